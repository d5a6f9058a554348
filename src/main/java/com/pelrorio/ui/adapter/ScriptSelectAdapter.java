/*
 * Shows the scripts of a custom sign as a grid grouped by process, and lets the user pick up to a
 * limit of them. The constructor flattens the processes into one list of String titles and script
 * beans, and getItemViewType chooses a title or a script row from the element's type.
 * enableSelection and clearSelected switch between editing and idle. While editing, the script
 * holders show check images, and a tap toggles the script's id and image in mSelectedStates and
 * reports the map to the SelectListener. setHideFooter adds or removes the trailing empty title
 * row.
 */
package com.pelrorio.ui.adapter;

import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.model.CustomSignDetail;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holders use the RecyclerView.ViewHolder base type so both row kinds fit one adapter;
 * onBindViewHolder casts back according to the view type.
 */
public class ScriptSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Section titles and the footer are full-width rows (the host's grid widens type 0); each
     * script takes one cell.
     */
    public static final int TYPE_SECTION = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Holds String section titles and ScriptBean cells; getItemViewType tells them apart by type
     * alone, so nothing else may be added.
     */
    private List<Object> mScriptLineData;
    private final int STATE_IDLE = 0;
    private final int STATE_EDITING = 1;
    /**
     * In the idle state the check image is gone, so no tap can reach onClick and nothing can be
     * selected.
     */
    private int mEditeState = STATE_IDLE;

    /**
     * Maps script id to image; a script counts as selected only while its entry holds a non-empty
     * string.
     */
    private Map<Integer, String> mSelectedStates = new HashMap<>();

    private SelectListener mEditListener;
    private int mMaxSelectedCount;

    /**
     * The footer is an empty title row after the last script, so the last cells can scroll clear
     * of the host's bottom bar; it is dropped when that bar is hidden.
     */
    private static final String FOOTER = "";
    /**
     * Mirrors whether the footer is in mScriptLineData, so setHideFooter adds or removes it only
     * on a real change.
     */
    private boolean mHideFooter;

    /**
     * Flattens each process into a title followed by its scripts, in order; three scripts give
     * title, script 0, script 1, script 2, laid out two per grid row by the host.
     */
    public ScriptSelectAdapter(CustomSignDetail customSignDetail) {
        mScriptLineData = new ArrayList<>();

        List<CustomSignDetail.ResultBean.ProcessBean> process = customSignDetail.getResult().getProcess();
        for (int i = 0; i < process.size(); i++) {
            CustomSignDetail.ResultBean.ProcessBean processBean = process.get(i);
            // The title is a String, and that alone marks it as a section row in getItemViewType.
            mScriptLineData.add(StringUtils.concat("第", processBean.getProcess(), "稿"));

            // The scripts are added unchanged; a process with no scripts leaves a title with no
            // cells under it.
            mScriptLineData.addAll(processBean.getScript());
        }
        // Starts with the footer present, matching mHideFooter's false default.
        mScriptLineData.add(FOOTER);
    }

    public void setHideFooter(boolean hideFooter) {
        if (hideFooter != mHideFooter) {
            mHideFooter = hideFooter;
            if (hideFooter) {
                // Only this method changes the list after the constructor, and it appends only the
                // footer, so the footer is always the last element.
                mScriptLineData.remove(mScriptLineData.size() - 1);
            } else {
                mScriptLineData.add(FOOTER);
            }
            notifyDataSetChanged();
        }
    }

    public void setSelectListener(SelectListener editListener) {
        mEditListener = editListener;
    }

    /**
     * Read only when a new script is added; changing it does not trim the current selection.
     */
    public void setSelectLimit(int maxSelectedCount) {
        mMaxSelectedCount = maxSelectedCount;
    }

    public int getLimit() {
        return mMaxSelectedCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields these two types, so the null is never returned for them.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SECTION:
                // Inflated without a parent, so the root layout params from the row layout file
                // are not applied.
                holder = new SectionViewHolder(View.inflate(parent.getContext(), R.layout.item_custom_title, null));
                break;
            case TYPE_NORMAL:
                holder = new ScriptViewHolder(View.inflate(parent.getContext(), R.layout.item_custom_detail_script, null));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the element, so it matches the holder that
        // onCreateViewHolder made for it.
        switch (getItemViewType(position)) {
            case TYPE_SECTION:
                ((SectionViewHolder) holder).attachData(position);
                break;
            case TYPE_NORMAL:
                ((ScriptViewHolder) holder).attatchData(position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is an empty String, so it also counts as a section row.
        if (mScriptLineData.get(position) instanceof String) {
            return TYPE_SECTION;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return mScriptLineData == null ? 0 : mScriptLineData.size();
    }

    /**
     * Both state changes clear the selection and rebind every row so checkboxes show or hide
     * together.
     */
    public void clearSelected() {
        mEditeState = STATE_IDLE;
        mSelectedStates.clear();
        notifyDataSetChanged();
    }

    public void enableSelection() {
        mEditeState = STATE_EDITING;
        mSelectedStates.clear();
        notifyDataSetChanged();
    }

    /**
     * This is the live map, so a caller that changes it changes the adapter's selection.
     */
    public Map<Integer, String> getSelected() {
        return mSelectedStates;
    }

    private class ScriptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView sdvScript;

        private ImageView mCheckImage;

        public ScriptViewHolder(View itemView) {
            super(itemView);
            sdvScript = (SimpleDraweeView) itemView.findViewById(R.id.sdv_script);

            mCheckImage = (ImageView) itemView.findViewById(R.id.cb_img_script);
        }

        public void attatchData(int position) {
            CustomSignDetail.ResultBean.ProcessBean.ScriptBean script =
                    (CustomSignDetail.ResultBean.ProcessBean.ScriptBean) mScriptLineData.get(position);
            // Uri.parse needs a non-null image string.
            sdvScript.setImageURI(Uri.parse(script.getImage()));

            // The id and image travel on the view so onClick can act without the position.
            mCheckImage.setTag(R.id.tag_script_id, script.getId());
            mCheckImage.setTag(R.id.tag_script_img, script.getImage());
            mCheckImage.setOnClickListener(this);

            // Outside edit mode the check image is hidden further down, so its drawable is left as
            // it is.
            if (mEditeState == STATE_EDITING) {
                int scriptId = script.getId();
                if (TextUtils.isEmpty(mSelectedStates.get(scriptId))) {
                    mCheckImage.setImageResource(R.drawable.icon_checkbox_unchecked);
                } else {
                    mCheckImage.setImageResource(R.drawable.icon_checkbox_checked);
                }
            }

            // Holders are recycled, so visibility must be set both ways on every bind.
            if (mEditeState == STATE_IDLE) {
                mCheckImage.setVisibility(View.GONE);
            } else {
                mCheckImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // setTag boxed the int id, so this cast to Integer holds.
            int scriptId = (Integer) v.getTag(R.id.tag_script_id);
            String scriptImage = (String) v.getTag(R.id.tag_script_img);

            // Selection is read from the map by the tagged id, not from the holder, so a recycled
            // holder reflects the script it now shows.
            if (TextUtils.isEmpty(mSelectedStates.get(scriptId))) {
                // The limit is checked only when adding; until setSelectLimit is called it is 0
                // and every new selection is refused. Removing is always allowed.
                if (mSelectedStates.size() == mMaxSelectedCount) {
                    // With a limit of 3 and scripts 5, 8 and 9 picked, tapping a fourth calls
                    // onSelectionLimit(3) and leaves the map and the check image unchanged.
                    if (mEditListener != null) {
                        mEditListener.onSelectionLimit(mMaxSelectedCount);
                    }
                    // Returning here skips onSelectionChanged and the analytics event, since the
                    // selection did not change.
                    return;
                }

                // Storing the image with the id gives getSelected's callers both values for every
                // pick.
                mSelectedStates.put(scriptId, scriptImage);
                // mCheckImage is the tapped view, since attatchData sets this listener on it.
                mCheckImage.setImageResource(R.drawable.icon_checkbox_checked);
            } else {
                // Removing the entry instead of blanking it keeps the map's size equal to the
                // number of picks, which the limit check depends on.
                mSelectedStates.remove(scriptId);
                mCheckImage.setImageResource(R.drawable.icon_checkbox_unchecked);
            }

            // The listener gets the live map after every successful toggle.
            if (mEditListener != null) {
                mEditListener.onSelectionChanged(mSelectedStates);
            }

            // Logged on both select and deselect.
            UmengUtils.logEvent(v.getContext(), UmengUtils.EventEnum.ClickCustomDetailSelectScript);
        }
    }

    private class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;

        public SectionViewHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_process_section);
        }

        public void attachData(int position) {
            // The cast holds because this holder is bound only for String elements.
            String title = (String) mScriptLineData.get(position);
            mTitleTv.setText(title);
        }
    }

    /**
     * onSelectionChanged follows each toggle; onSelectionLimit fires when a new selection is
     * refused at the limit.
     */
    public interface SelectListener {
        void onSelectionChanged(Map<Integer, String> scriptMap);

        void onSelectionLimit(int maxSelectedCount);
    }
}
