/*
 * Feeds a RecyclerView one flat list built from three optional sources: the user's own sign
 * orders, expert sign styles and user show posts. Each setter, like appendUserShows, replaces or
 * extends one source and then calls refreshItems, which rebuilds items in the fixed order user
 * signs, expert signs, user shows. getItemViewType picks a holder kind from each item's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the item to that
 * holder's bind. The two inner holders turn clicks into activity launches, dialogs or toasts and
 * record analytics events through UmengUtils.
 */
package com.pelrorio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrorio.model.SignListResponse;
import com.pelrorio.model.UserSignEntity;
import com.pelrorio.model.UserSignShowEntity;
import com.pelrorio.ui.activity.ArtSignPreviewActivity;
import com.pelrorio.ui.activity.ExpertSignDetailActivity;
import com.pelrorio.ui.activity.ImitateActivity;
import com.pelrorio.ui.activity.MarketGridActivity;
import com.pelrorio.ui.activity.ModifyActivity;
import com.pelrorio.ui.activity.SignPayActivity;
import com.pelrorio.ui.activity.SignProductPreviewActivity;
import com.pelrorio.ui.activity.VideoActivityV2;
import com.pelrorio.ui.dialog.CommentDetailDialog;
import com.pelrorio.ui.dialog.UserSignCommentDialog;
import com.pelrorio.ui.holder.UserShowHolder;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ExpertSignAdapterV2 extends RecyclerView.Adapter {
    private static final String TAG = "ExpertSignAdapterV2";

    /**
     * These view type codes are shared by getItemViewType, getSpanSize and onCreateViewHolder.
     */
    private static final int VIEW_TYPE_USER_SIGN = 0;
    private static final int VIEW_TYPE_EXPERT_SIGN = 1;
    private static final int VIEW_TYPE_USER_SHOW = 2;

    private Context context;
    /**
     * Mixed-class list whose index is the adapter position; the class of each entry alone decides
     * its view type.
     */
    private List<Object> items = new LinkedList<>();
    private List<SignListResponse.ResultEntity.ExpertSignsEntity> expertSignList; // 大神秀

    private List<UserSignEntity> userSignList;  // 我的定制

    private List<UserSignShowEntity> userShowList;  // 玩家秀

    public ExpertSignAdapterV2(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Rebuilt from scratch on every change, so setting one source never drops another, and a null
     * source adds nothing. Example: 2 user signs, 3 expert signs and no show list give positions
     * 0-1 for user signs and 2-4 for expert signs.
     */
    private void refreshItems() {
        items.clear();
        if (userSignList != null) {
            items.addAll(userSignList);
        }
        if (expertSignList != null) {
            items.addAll(expertSignList);
        }
        if (userShowList != null) {
            items.addAll(userShowList);
        }

        // A full refresh is used because the list is rebuilt wholesale and nothing records which
        // positions changed.
        notifyDataSetChanged();
    }

    /**
     * When no show list exists yet, the passed list object itself is adopted, so later appends add
     * into that same caller-owned list. Once a list exists, more is added to it, and a null more
     * would throw NullPointerException at addAll.
     */
    public void appendUserShows(List<UserSignShowEntity> more) {
        if (userShowList == null) {
            userShowList = more;
        } else {
            userShowList.addAll(more);
        }
        refreshItems();
    }

    /**
     * Gives span units for a grid span-size lookup: expert signs and user shows take 6, while user
     * signs and anything else take 12. With a 12-unit grid, two expert or show items share a row
     * and each user sign fills one.
     */
    public int getSpanSize(int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_EXPERT_SIGN || viewType == VIEW_TYPE_USER_SHOW) {
            return 6;
        } else {
            return 12;
        }
    }

    public void setExpertSigns(List<SignListResponse.ResultEntity.ExpertSignsEntity> expertSignList) {
        this.expertSignList = expertSignList;
        refreshItems();
    }

    public void setUserShows(List<UserSignShowEntity> userShowList) {
        this.userShowList = userShowList;
        refreshItems();
    }

    public void setUserSigns(List<UserSignEntity> userSignList) {
        this.userSignList = userSignList;
        refreshItems();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // UserSignShowEntity is tested first, and an item of any unrecognised class is also given
        // the user show type.
        Object item = items.get(position);
        if (item instanceof UserSignShowEntity) {
            return VIEW_TYPE_USER_SHOW;
        } else if (item instanceof UserSignEntity) {
            return VIEW_TYPE_USER_SIGN;
        } else if (item instanceof SignListResponse.ResultEntity.ExpertSignsEntity) {
            return VIEW_TYPE_EXPERT_SIGN;
        } else {
            return VIEW_TYPE_USER_SHOW;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object itemData = items.get(position);
        // bind runs only when both the holder kind and the item class match; any other pairing
        // leaves the holder untouched.
        if (holder instanceof UserShowHolder && itemData instanceof UserSignShowEntity) {
            ((UserShowHolder) holder).bind((UserSignShowEntity) itemData);
        } else if (holder instanceof UserSignHolder && itemData instanceof UserSignEntity) {
            ((UserSignHolder) holder).bind((UserSignEntity) itemData);
        } else if (holder instanceof ExpertSignHolder && itemData instanceof SignListResponse.ResultEntity.ExpertSignsEntity) {
            ((ExpertSignHolder) holder).bind((SignListResponse.ResultEntity.ExpertSignsEntity) itemData);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_USER_SIGN) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sign_user_v2, parent, false);
            return new ExpertSignAdapterV2.UserSignHolder(view);
        } else if (viewType == VIEW_TYPE_EXPERT_SIGN) {
            view = LayoutInflater.from(context).inflate(R.layout.expert_sign_item_v2, parent, false);
            return new ExpertSignAdapterV2.ExpertSignHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_user_sign_show, parent, false);
            return new UserShowHolder(context, view);
        }
    }


    /**
     * An inner class so that bind and the click handlers can reach the adapter's context.
     */
    class UserSignHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_preview)
        SimpleDraweeView productView;
        @BindView(R.id.tv_status)
        TextView statusView;
        @BindView(R.id.tv_sign_name)
        TextView signNameView;
        @BindView(R.id.tv_sign_category_name)
        TextView signExpertView;
        @BindView(R.id.tv_pay_time)
        TextView payView;
        @BindView(R.id.tv_finish_time)
        TextView finishView;
        @BindView(R.id.tv_extra)
        TextView extraView;
        @BindView(R.id.tv_comment_content)
        TextView commentView;
        @BindView(R.id.cl_function)
        ViewGroup functionView;

        /**
         * Set by bind and read by every click handler, so a click before the first bind finds null
         * here.
         */
        private UserSignEntity userSign;

        UserSignHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Status codes compared against getSign_status; bind treats any value other than 1 like a
         * finished sign.
         */
        private static final int STATUS_DESIGNING = 1;
        private static final int STATUS_FINISHED = 2;

        /**
         * Status 1 selects the designing text, the deadline label and a hidden function row.
         * Status 2, or any other value, selects the finish text, the finish-time label and a
         * visible row.
         */
        void bind(UserSignEntity data) {
            this.userSign = data;

            statusView.setText((data.getSign_status() == STATUS_DESIGNING)
                    ? R.string.designing : R.string.finish);
            productView.setImageURI(Uri.parse(data.getImage_url()));
            signNameView.setText(data.getSign_user_name());
            signExpertView.setText(context.getString(R.string.expert_type,
                    data.getExpert_sign__sign_name()));
            payView.setText(context.getString(R.string.pay_time_with,
                    StringUtils.formatTimestamp(data.getCreate_time_stamp(), "MM月dd日HH:mm")));
            // The same deadline timestamp fills the label whether it reads as a deadline or as a
            // finish time.
            String deadline = StringUtils.formatTimestamp(data.getDeadline_time_stamp(), "MM月dd日HH:mm");
            finishView.setText(context.getString((data.getSign_status() == STATUS_DESIGNING)
                    ? R.string.deadline_time : R.string.finish_time, deadline));

            String additionInfo = data.getAddition_content();
            // An empty addition is replaced with the no_extra_info text so that the extra_info
            // template always receives a value.
            if (StringUtils.isEmpty(additionInfo)) {
                additionInfo = context.getString(R.string.no_extra_info);
            }
            extraView.setText(context.getString(R.string.extra_info, additionInfo));
            functionView.setVisibility(data.getSign_status() == STATUS_DESIGNING ? View.GONE : View.VISIBLE);
            // With no comment the view shows a prompt to comment; otherwise the my_comment
            // template wraps the stored text.
            commentView.setText(StringUtils.isEmpty(data.getComment())
                    ? context.getString(R.string.to_comment) :
                    context.getString(R.string.my_comment, data.getComment()));
        }

        @OnClick(R.id.tv_modify)
        void onModify() {
            Intent intent = new Intent(context, ModifyActivity.class);
            intent.putExtra("IntentUserSignId", userSign.getUser_sign_id());
            ActivityUtils.startActivityWithAnim(context, intent);
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Modify);
        }

        @OnClick(R.id.sdv_preview)
        void onPreview() {
            if (userSign == null) {
                return;
            }

            // Opens the preview only for a finished sign that has an image URL, and shows a toast
            // for a sign still being designed. Any other case does nothing visible, but the click
            // is still logged below.
            if ((userSign.getSign_status() == STATUS_FINISHED)
                    && !StringUtils.isEmpty(userSign.getImage_url())) {
                Intent intent = new Intent(context, SignProductPreviewActivity.class);
                intent.putExtra("INTENT_ONLINE_IMAGE_URL", userSign.getImage_url());
                ActivityUtils.startActivityWithAnim(context, intent);
            } else if (userSign == null || userSign.getSign_status() == STATUS_DESIGNING) {
                DialogUtils.showShortToast(context, R.string.designing_your_name);
            }
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.UserSignPreview);
        }

        @OnClick(R.id.tv_share)
        void onShare() {
            UmengUtils.logPageSelect(context, TAG, UmengUtils.EventEnum.Share);
            Intent intent = new Intent(context, ArtSignPreviewActivity.class);
            intent.putExtra("font_path", userSign.getImage_url());
            ActivityUtils.startActivityWithAnim(context, intent);
        }

        @OnClick(R.id.tv_watch)
        void onVideo() {
            // With no video URL the user goes to SignPayActivity, flagged as a video add-on
            // purchase for this sign and its user sign id, and sees a long toast. Otherwise the
            // video opens at speed 0.5 with downloading allowed.
            if (TextUtils.isEmpty(userSign.getVideo_url())) {
                Intent intent = new Intent(context, SignPayActivity.class);
                intent.putExtra("INTENT_EXPERT_SIGN_ID", userSign.getExpert_sign());
                intent.putExtra("intent_name", userSign.getSign_user_name());
                intent.putExtra("intent_is_append_video", true);
                intent.putExtra("user_sign_id", userSign.getUser_sign_id());
                ActivityUtils.startActivityWithAnim(context, intent);

                DialogUtils.showLongToast(context, R.string.buy_video);
                UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.INeedVideo);
            } else if (userSign != null) {
                if (!StringUtils.isEmpty(userSign.getVideo_url())) {
                    String expertSignName = userSign.getExpert_sign__sign_name();
                    Intent intent = new Intent(context, VideoActivityV2.class);
                    intent.putExtra("INTENT_VIDEO_URL", userSign.getVideo_url());
                    intent.putExtra("INTENT_VIDEO_NAME", expertSignName);
                    intent.putExtra("IntentVideoSpeed", 0.5f);
                    intent.putExtra("INTENT_CAN_DOWNLOAD_VIDEO", true);
                    ActivityUtils.startActivityWithAnim(context, intent);
                    UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.WatchVideo);
                }
            }
        }


        @OnClick(R.id.tv_imitate)
        void onImitate() {
            // Uses the same gating as onPreview: only a finished sign with an image opens
            // ImitateActivity, and a sign still being designed gets the toast.
            if (userSign != null && userSign.getSign_status() == STATUS_FINISHED
                    && !StringUtils.isEmpty(userSign.getImage_url())) {
                Intent intent = new Intent(context, ImitateActivity.class);
                intent.putExtra("font_path", userSign.getImage_url());
                ActivityUtils.startActivityWithAnim(context, intent);
            } else if (userSign == null || userSign.getSign_status() == STATUS_DESIGNING) {
                DialogUtils.showShortToast(context, R.string.designing_your_name);
            }
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.StartImitate);
        }


        @OnClick(R.id.tv_copybook)
        void onCopybook() {
            Intent intent = new Intent(context, MarketGridActivity.class);
            // onCopybook and onStamp open the same grid activity and differ only in the IntentType
            // string.
            intent.putExtra("IntentType", "copybook");
            intent.putExtra("IntentUserSignId", userSign.getUser_sign_id());
            ActivityUtils.startActivityWithAnim(context, intent);
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Copybook);
        }

        @OnClick(R.id.tv_stamp)
        void onStamp() {
            Intent intent = new Intent(context, MarketGridActivity.class);
            intent.putExtra("IntentType", "stamp");
            intent.putExtra("IntentUserSignId", userSign.getUser_sign_id());
            ActivityUtils.startActivityWithAnim(context, intent);
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.Stamp);
        }

        @OnClick(R.id.tv_comment)
        void onComment() {
            // With no comment yet, a dialog opens to write one for this user sign id; otherwise
            // the existing comment is shown in a detail dialog.
            if (TextUtils.isEmpty(userSign.getComment())) {
                new UserSignCommentDialog(context, userSign.getUser_sign_id()).show();
            } else {
                CommentDetailDialog dialog = new CommentDetailDialog(context);
                dialog.setContent(userSign.getComment());
                dialog.show();
            }
            UmengUtils.logClick(context, TAG, UmengUtils.EventEnum.CommentSign);
        }
    }

    class ExpertSignHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_preview)
        SimpleDraweeView imageView;
        @BindView(R.id.tv_expert_sign_name)
        TextView signNameView;
        @BindView(R.id.tv_name)
        TextView nameView;
        @BindView(R.id.tv_feature)
        TextView featureView;
        @BindView(R.id.rb_identification)
        RatingBar identificationView;

        /**
         * Set by bind and read by onClick to build the detail intent and the analytics parameters.
         */
        private SignListResponse.ResultEntity.ExpertSignsEntity expertSign;

        ExpertSignHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(SignListResponse.ResultEntity.ExpertSignsEntity data) {
            this.expertSign = data;
            imageView.setImageURI(Uri.parse(data.getImage_url()));
            nameView.setText(data.getImage_name());
            signNameView.setText(data.getSign_name());
            featureView.setText(data.getFeature());
            // The rating is identification modulo numStars + 1, which keeps a non-negative value
            // between 0 and the star count. With 5 stars, 7 becomes 7 % 6 = 1, while 5 stays 5.
            identificationView.setRating(data.getIdentification() % (identificationView.getNumStars() + 1));
        }

        @OnClick(R.id.item_sign_container)
        void onClick() {
            // The id and both prices go to the detail screen as extras, and the id and sign name
            // are sent again as analytics parameters below.
            Intent intent = new Intent(context, ExpertSignDetailActivity.class);
            intent.putExtra("INTENT_EXPERT_SIGN_ID", expertSign.getExpert_sign_id());
            intent.putExtra("design_price", expertSign.getDesign_price());
            intent.putExtra("video_price", expertSign.getVideo_price());
            ActivityUtils.startActivityWithAnim(context, intent);

            HashMap<String, Object> params = new HashMap<>();
            params.put("expert_sign_id", expertSign.getExpert_sign_id());
            params.put("expert_sign_name", expertSign.getSign_name());
            UmengUtils.logClickWithObjectMap(context, TAG, UmengUtils.EventEnum.SignStyle, params);
        }
    }
}
