/*
 * Shows one scrolling list of signature products: a header row, the user's own signs, a divider
 * row, then expert-made signs. getItemCount, getItemViewType and getItem all share one position
 * scheme (header at 0, user rows next, a divider only when both lists are non-empty, expert rows
 * last), so changing one requires changing the others. Bound view holders store each entity in
 * view tags, and their click handlers read those tags back to open detail, preview, imitation or
 * video screens. The user's name and input flag are set on the adapter and passed along as intent
 * extras when an expert sign is opened.
 */
package com.braroro.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braroro.fonttypefacedemo.R;
import com.braroro.model.SignListResponse;
import com.braroro.ui.activity.ExpertSignDetailActivityV2;
import com.braroro.ui.activity.ImitateActivity;
import com.braroro.ui.activity.SignProductPreviewActivity;
import com.braroro.ui.activity.VideoActivity;
import com.braroro.ui.widget.sticker.scroll.RecyclerWithHeaderAdapter;
import com.braroro.util.ActivityUtils;
import com.braroro.util.DialogUtils;
import com.braroro.util.SizeUtils;
import com.braroro.util.StringUtils;
import com.braroro.util.UmengUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerExpertSignAdapter extends RecyclerWithHeaderAdapter {

    /**
     * Row view-type codes, returned by getItemViewType and switched on in oncreateViewHolder; the
     * header's -1616 is not one of them.
     */
    private final int Type_User_Sign = 0;
    private final int Type_Expert_Sign = 2;
    private final int Type_Divider = 1;

    private final int Video_Yes = 2;
    private final int Video_No = 1;

    /**
     * Values of getSign_status() for user signs, 1 while the sign is still being designed and 2
     * once it is finished; attachData and the click handler both branch on them.
     */
    private final int Sign_Designing = 1;
    private final int Sign_Design_Finish = 2;

    /**
     * The context inflates rows, resolves strings and dp sizes, and starts every activity launched
     * from a click.
     */
    private Context mContext;
    private List<SignListResponse.ResultEntity.UserSignsEntity> mUserSignList;
    private List<SignListResponse.ResultEntity.ExpertSignsEntity> mExpertSignList;
    /**
     * Read only when an expert row is clicked, so calls to setName or setIsUserInput made after
     * binding still take effect for later clicks; mName starts as the default_name string.
     */
    private String mName;
    private boolean mIsUserInput;

    public StickerExpertSignAdapter(Context context) {
        mContext = context;
        mUserSignList = new ArrayList<>();
        mExpertSignList = new ArrayList<>();
        mName = context.getString(R.string.default_name);
    }

    /**
     * A null argument leaves that list's current contents untouched, while a non-null one replaces
     * them by copying into the adapter's own list; the whole list is then redrawn.
     */
    public void setSignList(List<SignListResponse.ResultEntity.UserSignsEntity> userSignsList, List<SignListResponse.ResultEntity.ExpertSignsEntity> expertSignsList) {
        if (userSignsList != null) {
            mUserSignList.clear();
            mUserSignList.addAll(userSignsList);
        }
        if (expertSignsList != null) {
            mExpertSignList.clear();
            mExpertSignList.addAll(expertSignsList);
        }
        notifyDataSetChanged();
    }

    public void addExpertSignList(List<SignListResponse.ResultEntity.ExpertSignsEntity> expertSignsList) {
        int originCount = getItemCount();
        // A null argument throws here. The rows after the old last row are notified as inserted,
        // with the divider when the expert list was empty before.
        mExpertSignList.addAll(expertSignsList);
        notifyItemRangeInserted(originCount, getItemCount() - originCount);
    }

    public void setName(String name) {
        mName = name;
    }

    public void setIsUserInput(boolean isUserInput) {
        mIsUserInput = isUserInput;
    }

    @Override
    public int getItemCount() {
        // Example: with 2 user signs and 3 expert signs the count is 5 + 1 divider + 1 header = 7,
        // with rows 0 header, 1-2 user, 3 divider and 4-6 expert.
        int count = mUserSignList.size() + mExpertSignList.size();
        if (mUserSignList.size() > 0 && mExpertSignList.size() > 0) {
            // 两组数据都不为空的情况, 添加一条分割信息
            count += 1;
        }
        count += 1; // 顶部 Header 占一条.
        return count;
    }

    @Override
    public RecyclerView.ViewHolder oncreateViewHolder(ViewGroup parent, int viewType) {
        // For any view type not listed here, including the header's -1616, this method returns
        // null.
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case Type_User_Sign:
                v = View.inflate(mContext, R.layout.item_sign_user, null);
                holder = new UserSignViewHolder(v);
                break;
            case Type_Expert_Sign:
                v = View.inflate(mContext, R.layout.item_sign_expert, null);
                holder = new ExpertSignViewHolder(v);
                break;
            case Type_Divider:
                v = View.inflate(mContext, R.layout.item_sign_divider, null);
                holder = new DividerViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // 第0个位置没有数据. 直接跳过
        if (position <= 0)
            return;
        // getItem gives null for the divider row, so neither branch runs and the divider holder is
        // never bound; a row binds only when its entity and holder types agree.
        Object object = getItem(position);
        if (object instanceof SignListResponse.ResultEntity.UserSignsEntity && holder instanceof UserSignViewHolder)
            ((UserSignViewHolder) holder).attachData((SignListResponse.ResultEntity.UserSignsEntity) object);
        if (object instanceof SignListResponse.ResultEntity.ExpertSignsEntity && holder instanceof ExpertSignViewHolder)
            ((ExpertSignViewHolder) holder).attachData((SignListResponse.ResultEntity.ExpertSignsEntity) object);
    }

    /**
     * item type
     *
     * @param position index
     * @return type
     */
    @Override
    public int getItemViewType(int position) {
        // When the user list is empty every row after the header is an expert row. The divider
        // branch is reachable only when the expert list also has items, because only then does
        // getItemCount count that extra row.
        if (position == 0) {
            // 第一个为 Header 信息
            return -1616;
        } else if (mUserSignList.size() > 0) {
            if (position - 1 < mUserSignList.size()) { // 用户的签名信息
                return Type_User_Sign;
            } else if (position - 1 == mUserSignList.size()) { // 隔离带
                return Type_Divider;
            }
        }
        // 专家制作的签名
        return Type_Expert_Sign;
    }

    /**
     * Converts an adapter position into its entity, or null for the divider. Callers must pass
     * positions of 1 or more, since position 0 with user signs present would index -1. Example
     * with 2 user signs: position 5 gives expert index 5 - 1 - 2 - 1 = 1.
     */
    public Object getItem(int position) {
        Object object = null;
        if (mUserSignList.size() > 0) {
            if (position - 1 < mUserSignList.size()) { // 用户的签名信息
                object = mUserSignList.get(position - 1);
            } else if (position - 1 == mUserSignList.size()) { // 隔离带
                object = null;
            } else {
                // Subtracts one for the header, the user rows, and one more for the divider, which
                // always exists on this path because an expert row is being requested.
                object = mExpertSignList.get(position - 1 - mUserSignList.size() - 1);
            }
        } else {
            object = mExpertSignList.get(position - 1);
        }
        return object;
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {

        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ExpertSignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View contentView;
        SimpleDraweeView productView;
        TextView nameView;
        TextView detailView;
        TextView ownerView;
        TextView priceView;
        TextView delayTimeView;
        TextView designView;


        public ExpertSignViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.ll_content);
            productView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_preview);
            nameView = (TextView) itemView.findViewById(R.id.tv_product_name);
            detailView = (TextView) itemView.findViewById(R.id.tv_sign_category_name);
            ownerView = (TextView) itemView.findViewById(R.id.tv_product_owner);
            delayTimeView = (TextView) itemView.findViewById(R.id.tv_delay_time);
            designView = (TextView) itemView.findViewById(R.id.tv_designing);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);

            // Both clickable views carry the entity in their tag, set by attachData, which onClick
            // reads back.
            contentView.setOnClickListener(this);
            designView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tag holds the entity stored by attachData for whichever row this holder last
            // bound, so a click always targets the currently shown sign.
            SignListResponse.ResultEntity.ExpertSignsEntity entity = (SignListResponse.ResultEntity.ExpertSignsEntity) v.getTag();
            Intent intent = null;
            // Both targets open the same expert detail screen with the same three extras; only the
            // design button also sends an analytics event carrying the sign name.
            switch (v.getId()) {
                case R.id.tv_designing:
                    intent = new Intent(mContext, ExpertSignDetailActivityV2.class);
                    intent.putExtra("INTENT_EXPERT_SIGN_ID", entity.getExpert_sign_id());
                    intent.putExtra("intent_name", mName);
                    intent.putExtra("isUserInput", mIsUserInput);
                    ActivityUtils.jump(mContext, intent);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", entity.getSign_name());
                    UmengUtils.onEvent(mContext, UmengUtils.EventEnum.ClickListDesignToPay, map);
                    break;
                case R.id.ll_content:
                    intent = new Intent(mContext, ExpertSignDetailActivityV2.class);
                    intent.putExtra("INTENT_EXPERT_SIGN_ID", entity.getExpert_sign_id());
                    intent.putExtra("intent_name", mName);
                    intent.putExtra("isUserInput", mIsUserInput);
                    ActivityUtils.jump(mContext, intent);
                    break;
            }
        }

        public void attachData(SignListResponse.ResultEntity.ExpertSignsEntity entity) {
            contentView.setTag(entity);
            // The image address is built by passing the media base URL and the sign's image path
            // to StringUtils.getString.
            productView.setImageURI(Uri.parse(StringUtils.getString("http://static.app.example/media/", entity.getSign_img_url())));
            nameView.setText(entity.getSign_name());
            // An is_video value of 1 shows "design draft" only, and any other value shows "design
            // draft plus design tutorial".
            String category = entity.getIs_video() == 1 ? "设计稿" : "设计稿+设计教程";
            detailView.setText(category);
            ownerView.setText(entity.getSign_designer__designer_name());
            priceView.setText(StringUtils.getPrice(entity.getPrice()));
            // delay_time is inserted into the delay_time string resource as a format argument.
            delayTimeView.setText(mContext.getString(R.string.delay_time, entity.getDelay_time()));
            designView.setTag(entity);
        }

    }

    public class UserSignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View contentView;
        SimpleDraweeView productView;
        TextView nameView;
        TextView detailView;
        TextView ownerView;
        TextView imitateView;
        TextView watchView;
        TextView designView;
        TextView signNameView;

        public UserSignViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.ll_content);
            productView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_preview);
            nameView = (TextView) itemView.findViewById(R.id.tv_product_name);
            detailView = (TextView) itemView.findViewById(R.id.tv_sign_category_name);
            ownerView = (TextView) itemView.findViewById(R.id.tv_product_owner);
            imitateView = (TextView) itemView.findViewById(R.id.tv_imitate);
            watchView = (TextView) itemView.findViewById(R.id.tv_watch);
            designView = (TextView) itemView.findViewById(R.id.tv_designing);
            signNameView = (TextView) itemView.findViewById(R.id.tv_sign_name);

            // Only the preview, imitate and watch views get this listener, so the design label in
            // a user row does nothing when tapped.
            productView.setOnClickListener(this);
            imitateView.setOnClickListener(this);
            watchView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            SignListResponse.ResultEntity.UserSignsEntity entity = (SignListResponse.ResultEntity.UserSignsEntity) v.getTag();
            switch (v.getId()) {
                case R.id.sdv_preview:
                    // A finished sign opens its full image in the preview screen. A null tag, set
                    // by attachData while the sign is being designed, shows a toast saying the
                    // signature is still being designed. Any other status does nothing.
                    if (entity != null && entity.getSign_status() == Sign_Design_Finish) {
                        String imagePath = StringUtils.getString("http://static.app.example/media/", entity.getSign_image());
                        intent = new Intent(mContext, SignProductPreviewActivity.class);
                        intent.putExtra("INTENT_ONLINE_IMAGE_URL", imagePath);
                        mContext.startActivity(intent);
                    } else if (entity == null || entity.getSign_status() == Sign_Designing) {
                        DialogUtils.showShortPromptToast(mContext, "您的签名还在设计中.");
                    }
                    break;
                case R.id.tv_imitate:
                    // Works on the assumption that the tag is the entity, which attachData sets
                    // only for finished signs; while a sign is being designed this button is
                    // shrunk to zero width and tagged with an empty string.
                    String imagePath = entity.getSign_image();
                    intent = new Intent(mContext, ImitateActivity.class);
                    intent.putExtra("intent_is_online_sign", true);
                    intent.putExtra("font_path", StringUtils.getString("http://static.app.example/media/", imagePath));
                    mContext.startActivity(intent);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("name", entity.getExpert_sign__sign_name());
                    UmengUtils.onEvent(mContext, UmengUtils.EventEnum.ClickExpertImitate, map);
                    break;
                case R.id.tv_watch:
                    // The button's visibility is decided from getSign_video in attachData, but
                    // launching depends on getVideo_url being non-empty; when that value is empty
                    // the tap does nothing.
                    String videoUrl = entity.getVideo_url();
                    String name = entity.getExpert_sign__sign_name();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        intent = new Intent(mContext, VideoActivity.class);
                        intent.putExtra("INTENT_VIDEO_URL", videoUrl);
                        intent.putExtra("INTENT_VIDEO_NAME", name);
                        intent.putExtra("INTENT_CAN_DOWNLOAD_VIDEO", true);
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }

        public void attachData(SignListResponse.ResultEntity.UserSignsEntity entity) {
            // Only statuses 1 and 2 are handled. Any other status leaves backgrounds, button
            // widths and tags as a previous bind left them on this recycled holder.
            switch (entity.getSign_status()) {
                case Sign_Designing:
                    contentView.setBackgroundResource(R.drawable.bg_item_sign_gray);
                    signNameView.setBackgroundResource(R.drawable.bg_item_sign_name_gray);
                    // setBackgroundResource can replace the view's padding with the drawable's
                    // own, so the 5dp horizontal and 10dp vertical padding is applied after the
                    // background in both branches.
                    signNameView.setPadding((int) SizeUtils.dp2Px(mContext, 5), (int) SizeUtils.dp2Px(mContext, 10),
                            (int) SizeUtils.dp2Px(mContext, 5), (int) SizeUtils.dp2Px(mContext, 10));
                    showButton(false, imitateView);
                    imitateView.setTag("");
                    showButton(false, watchView);
                    watchView.setTag("");
                    showButton(true, designView);
                    // A null tag is what makes a preview tap show the still-being-designed toast
                    // rather than open the image.
                    productView.setTag(null);
                    break;
                case Sign_Design_Finish:
                    contentView.setBackgroundResource(R.drawable.bg_item_sign_blue);
                    signNameView.setBackgroundResource(R.drawable.bg_item_sign_name_blue);
                    signNameView.setPadding((int) SizeUtils.dp2Px(mContext, 5), (int) SizeUtils.dp2Px(mContext, 10),
                            (int) SizeUtils.dp2Px(mContext, 5), (int) SizeUtils.dp2Px(mContext, 10));
                    showButton(true, imitateView);
                    imitateView.setTag(entity);
                    productView.setTag(entity);
                    // The watch button appears only when the sign has a video; otherwise it is
                    // collapsed and tagged with an empty string like the designing case.
                    if (TextUtils.isEmpty(entity.getSign_video())) {
                        showButton(false, watchView);
                        watchView.setTag("");
                    } else {
                        showButton(true, watchView);
                        watchView.setTag(entity);
                    }
                    showButton(false, designView);
                    break;
            }
            // Fixes the preview's width-to-height ratio at 1.33, about 4:3, for every user row.
            productView.setAspectRatio(1.33f);
            productView.setImageURI(Uri.parse(StringUtils.getString("http://static.app.example/media/", entity.getSign_image())));
            nameView.setText(entity.getExpert_sign__sign_name());
            signNameView.setText(entity.getSign_user_name());
            // Here the category comes from whether sign_video is empty, while expert rows use the
            // is_video flag.
            String category = TextUtils.isEmpty(entity.getSign_video()) ? "设计稿" : "设计稿+设计教程";
            detailView.setText(category);
            ownerView.setText(entity.getSign_source());
        }

        /**
         * 隐藏或显示控件
         *
         * @param enable 是否显示
         * @param view   目标控件
         */
        private void showButton(boolean enable, View view) {
            // Hides or shows a button by collapsing its width rather than changing visibility:
            // 80dp wide with a 4dp right margin when shown, 0 for both when hidden. The view's
            // layout params must be RelativeLayout.LayoutParams for the cast to succeed.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = (int) SizeUtils.dp2Px(mContext, (enable ? 80 : 0));// 隐藏时宽度为 0
            layoutParams.setMargins((int) SizeUtils.dp2Px(mContext, 0),
                    (int) SizeUtils.dp2Px(mContext, 0),
                    (int) SizeUtils.dp2Px(mContext, (enable ? 4 : 0)),
                    (int) SizeUtils.dp2Px(mContext, 0));
            view.setLayoutParams(layoutParams);
        }

    }
}
