/*
 * Renders one feedback question per row, taking the text from R.array.feedback_ques by position. A
 * red or gray check icon shows the Boolean at the same index of the caller's list. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.braroro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;

import java.util.List;

/**
 * Description：用户反馈界面的ListView的Adapter
 */
public class FeedBackAdapter extends BaseAdapter {

    /**
     * The caller's list, not a copy; changes to it show on the next redraw.
     */
    private List<Boolean> list;
    private Context context;
    private String[] feedback_ques;

    public FeedBackAdapter(Context activity, List<Boolean> list) {
        context = activity;
        this.list = list;
        feedback_ques = activity.getResources().getStringArray(R.array.feedback_ques);
    }

    @Override
    public int getCount() {
        // The row count comes from the string array, not from the Boolean list.
        return feedback_ques == null ? 0 : feedback_ques.length;
    }

    @Override
    public Object getItem(int i) {
        // No data object is returned per row; callers work with the row position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but without attaching gives the row its layout params from
            // the ListView.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_item_feedback, parent, false);
            holder.tv_content = convertView.findViewById(R.id.tv_content);
            holder.iv_status = convertView.findViewById(R.id.iv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_content.setText(feedback_ques[position]);

        // Requires the list to have at least getCount() entries.
        if (list.get(position)) {
            holder.iv_status.setImageResource(R.drawable.icon_right_red);
        } else {
            holder.iv_status.setImageResource(R.drawable.icon_right_gray);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_content;
        ImageView iv_status;
    }

}
