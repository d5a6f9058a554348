package com.braroro.ui.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.braroro.model.CustomScriptLine;
import com.braroro.model.CustomSignDetail;
import com.braroro.util.StringUtils;
import com.braroro.util.UmengUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_SECTION = 0;
    public static final int TYPE_NORMAL = 1;

    /**
     * Holds String section titles and CustomScriptLine rows; getItemViewType tells them apart by
     * type alone, so nothing else may be added.
     */
    private List<Object> mScriptLineData;
    private final int STATE_IDLE = 0;
    private final int STATE_EDITING = 1;
    private int mEditeState = STATE_IDLE;

    /**
     * Maps script id to image; a script counts as selected only while its entry holds a non-empty
     * string.
     */
    private Map<Integer, String> mSelectedStates = new HashMap<>();

    private OnEditScriptListener mEditListener;
    private int mMaxSelectedCount;

    /**
     * Flattens each process into a title followed by its rows, in order; three scripts give title,
     * row (0, 1), row (2).
     */
    public CustomDetailAdapter(CustomSignDetail customSignDetail) {
        mScriptLineData = new ArrayList<>();

        List<CustomSignDetail.ResultBean.ProcessBean> process = customSignDetail.getResult().getProcess();
        for (int i = 0; i < process.size(); i++) {
            CustomSignDetail.ResultBean.ProcessBean processBean = process.get(i);
            mScriptLineData.add(StringUtils.getString("第", processBean.getProcess(), "稿"));

            // Scripts are shown two per row; an odd last script gets a row of its own
            List<CustomSignDetail.ResultBean.ProcessBean.ScriptBean> scriptBeens = processBean.getScript();
            // Integer division pairs only full rows; five scripts give rows (0, 1) and (2, 3)
            // here.
            for (int j = 0; j < scriptBeens.size() / 2; j++) {
                CustomScriptLine scriptLine = new CustomScriptLine();
                scriptLine.mLeftScript = scriptBeens.get(j * 2);
                scriptLine.mRightScript = scriptBeens.get(j * 2 + 1);
                mScriptLineData.add(scriptLine);
            }

            if (scriptBeens.size() % 2 == 1) {
                CustomScriptLine scriptLine = new CustomScriptLine();
                scriptLine.mLeftScript = scriptBeens.get(scriptBeens.size() - 1);
                mScriptLineData.add(scriptLine);
            }
        }
    }

    public void setEditListener(OnEditScriptListener editListener) {
        mEditListener = editListener;
    }

    public void setMaxSelectedCount(int maxSelectedCount) {
        mMaxSelectedCount = maxSelectedCount;
    }

    public int getMaxSelectedCount() {
        return mMaxSelectedCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields these two types, so the null is never returned for them.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SECTION:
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
    public void resetState() {
        mEditeState = STATE_IDLE;
        mSelectedStates.clear();
        notifyDataSetChanged();
    }

    public void setEditState() {
        mEditeState = STATE_EDITING;
        mSelectedStates.clear();
        notifyDataSetChanged();
    }

    /**
     * This is the live map, so a caller that changes it changes the adapter's selection.
     */
    public Map<Integer, String> getSelectedStates() {
        return mSelectedStates;
    }

    private class ScriptViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView sdvleft;
        private SimpleDraweeView sdvright;
        private View mRightContainer;

        private ImageView mLeftCheckImage;
        private ImageView mRightCheckImage;

        public ScriptViewHolder(View itemView) {
            super(itemView);
            sdvleft = (SimpleDraweeView) itemView.findViewById(R.id.sdv_script_left);
            sdvright = (SimpleDraweeView) itemView.findViewById(R.id.sdv_script_right);
            mRightContainer = itemView.findViewById(R.id.container_right_item);

            mLeftCheckImage = (ImageView) itemView.findViewById(R.id.cb_img_left);
            mRightCheckImage = (ImageView) itemView.findViewById(R.id.cb_img_right);
        }

        public void attatchData(int position) {
            CustomScriptLine customScriptLine = (CustomScriptLine) mScriptLineData.get(position);
            sdvleft.setImageURI(Uri.parse(customScriptLine.mLeftScript.getImage()));

            // The id and image travel on the view so onClick can act without the position.
            mLeftCheckImage.setTag(R.id.tag_script_id, customScriptLine.mLeftScript.getId());
            mLeftCheckImage.setTag(R.id.tag_script_img, customScriptLine.mLeftScript.getImage());
            mLeftCheckImage.setOnClickListener(this);

            // Outside edit mode the check images are hidden further down, so their drawables are
            // left as they are.
            if (mEditeState == STATE_EDITING) {
                int leftScriptId = customScriptLine.mLeftScript.getId();
                if (TextUtils.isEmpty(mSelectedStates.get(leftScriptId))) {
                    mLeftCheckImage.setImageResource(R.drawable.icon_checkbox_unchecked);
                } else {
                    mLeftCheckImage.setImageResource(R.drawable.icon_checkbox_checked);
                }

                // A single-script row has no right id, so its right checkbox is left untouched and
                // hidden with its container.
                if (customScriptLine.mRightScript != null) {
                    int rightScriptId = customScriptLine.mRightScript.getId();
                    if (TextUtils.isEmpty(mSelectedStates.get(rightScriptId))) {
                        mRightCheckImage.setImageResource(R.drawable.icon_checkbox_unchecked);
                    } else {
                        mRightCheckImage.setImageResource(R.drawable.icon_checkbox_checked);
                    }
                }
            }

            // Holders are recycled, so visibility must be set both ways on every bind.
            if (customScriptLine.mRightScript == null) {
                mRightContainer.setVisibility(View.GONE);
            } else {
                mRightContainer.setVisibility(View.VISIBLE);
                sdvright.setImageURI(Uri.parse(customScriptLine.mRightScript.getImage()));

                mRightCheckImage.setTag(R.id.tag_script_id, customScriptLine.mRightScript.getId());
                mRightCheckImage.setTag(R.id.tag_script_img, customScriptLine.mRightScript.getImage());
                mRightCheckImage.setOnClickListener(this);
            }

            if (mEditeState == STATE_IDLE) {
                mLeftCheckImage.setVisibility(View.GONE);
                mRightCheckImage.setVisibility(View.GONE);
            } else {
                mLeftCheckImage.setVisibility(View.VISIBLE);
                mRightCheckImage.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.cb_img_left:
                    // setTag boxed the int id, so this cast to Integer holds.
                    int leftScriptId = (Integer) v.getTag(R.id.tag_script_id);
                    String leftScriptImage = (String) v.getTag(R.id.tag_script_img);

                    if (TextUtils.isEmpty(mSelectedStates.get(leftScriptId))) {
                        // The limit is checked only when adding; until setMaxSelectedCount is
                        // called it is 0 and every new selection is refused. Removing is always
                        // allowed.
                        if (mSelectedStates.size() == mMaxSelectedCount) {
                            if (mEditListener != null) {
                                mEditListener.onScriptUpLitmit(mMaxSelectedCount);
                            }
                            // Returning here skips onScriptEdit and the analytics event, since the
                            // selection did not change.
                            return;
                        }

                        mSelectedStates.put(leftScriptId, leftScriptImage);
                        mLeftCheckImage.setImageResource(R.drawable.icon_checkbox_checked);
                    } else {
                        mSelectedStates.remove(leftScriptId);
                        mLeftCheckImage.setImageResource(R.drawable.icon_checkbox_unchecked);
                    }

                    // The listener gets the live map after every successful toggle.
                    if (mEditListener != null) {
                        mEditListener.onScriptEdit(mSelectedStates);
                    }

                    UmengUtils.onEvent(v.getContext(), UmengUtils.EventEnum.ClickCustomDetailSelectScript);
                    break;

                case R.id.cb_img_right:
                    // Mirrors the left case; both must keep the same limit and notification rules.
                    int rightScriptId = (Integer) v.getTag(R.id.tag_script_id);
                    String rightScriptImage = (String) v.getTag(R.id.tag_script_img);

                    if (TextUtils.isEmpty(mSelectedStates.get(rightScriptId))) {
                        if (mSelectedStates.size() == mMaxSelectedCount) {
                            if (mEditListener != null) {
                                mEditListener.onScriptUpLitmit(mMaxSelectedCount);
                            }
                            return;
                        }

                        mSelectedStates.put(rightScriptId, rightScriptImage);
                        mRightCheckImage.setImageResource(R.drawable.icon_checkbox_checked);
                    } else {
                        mSelectedStates.remove(rightScriptId);
                        mRightCheckImage.setImageResource(R.drawable.icon_checkbox_unchecked);
                    }

                    if (mEditListener != null) {
                        mEditListener.onScriptEdit(mSelectedStates);
                    }
                    UmengUtils.onEvent(v.getContext(), UmengUtils.EventEnum.ClickCustomDetailSelectScript);
                    break;
            }
        }
    }

    private class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;

        public SectionViewHolder(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.tv_process_section);
        }

        public void attachData(int position) {
            String title = (String) mScriptLineData.get(position);
            mTitleTv.setText(title);
        }
    }

    /**
     * onScriptEdit follows each toggle; onScriptUpLitmit fires when a new selection is refused at
     * the limit.
     */
    public interface OnEditScriptListener {
        void onScriptEdit(Map<Integer, String> scriptMap);

        void onScriptUpLitmit(int maxSelectedCount);
    }
}
