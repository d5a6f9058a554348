/*
 * Feeds one RecyclerView with three kinds of rows, all kept in a single list: signature orders,
 * introduction pictures and one privacy row at the end. Each setter replaces its list and calls
 * refreshItems, which rebuilds the list in that order and redraws every row. getItemViewType uses
 * an order's own status as its view type, onCreateViewHolder maps that type to a layout and a
 * holder, and onBindViewHolder passes the item to that holder's bind method. The holders are inner
 * classes, so they use the adapter's context to open the detail, imitate, preview and video
 * screens.
 */
package com.pelrorio.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrorio.model.CustomSignIntroResponse;
import com.pelrorio.model.CustomSignListResponse;
import com.pelrorio.ui.activity.CustomSignDetailActivity;
import com.pelrorio.ui.activity.ImitateActivity;
import com.pelrorio.ui.activity.SettingActivity;
import com.pelrorio.ui.activity.SignProductPreviewActivity;
import com.pelrorio.ui.activity.VideoActivityV2;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.util.LinkedList;
import java.util.List;

public class CustomSignAdapterV2 extends RecyclerView.Adapter {

    /**
     * These codes sit at 1000 and above, apart from the small order statuses that also serve as
     * view types. Because they are private final fields set to constants, they can be used as case
     * labels.
     */
    private final int viewTypeIntroduction = 1000;
    private final int viewTypeDefault = 1001;
    private final int viewTypePrivacy = 1002;
    private Context context;

    private List<CustomSignListResponse.ResultBean> signList;
    private List<CustomSignIntroResponse.ResultEntity.PicturesEntity> introductionList;

    /**
     * A flat list that positions index into directly: orders first, then pictures, then the
     * privacy marker.
     */
    private List<Object> items = new LinkedList<>();

    public CustomSignAdapterV2(@NonNull Context context) {
        this.context = context;
    }


    /**
     * The list is rebuilt from scratch each time, so repeated setter calls still leave exactly one
     * privacy row. Example: 2 orders and 3 pictures give 5 rows plus the marker, 6 positions in
     * all.
     */
    private void refreshItems() {
        items.clear();
        if (signList != null) items.addAll(signList);
        if (introductionList != null) items.addAll(introductionList);

        // 隐私协议
        items.add(R.string.private_policy);

        // Every row is redrawn, because a change in either list moves the positions of all the
        // rows after it.
        notifyDataSetChanged();
    }

    /**
     * The elements are copied into items, so later changes to the passed list appear only after
     * the next setter call; null just leaves no order rows.
     */
    public void setSignList(List<CustomSignListResponse.ResultBean> customSignList) {
        this.signList = customSignList;
        refreshItems();
    }

    /**
     * Setting this list keeps the existing order rows, since refreshItems reads both fields.
     */
    public void setIntroductionList(List<CustomSignIntroResponse.ResultEntity.PicturesEntity> introductionList) {
        this.introductionList = introductionList;
        refreshItems();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order: picture, order, Integer. Any other object gets
        // viewTypeDefault.
        Object item = items.get(position);

        if (item instanceof CustomSignIntroResponse.ResultEntity.PicturesEntity) {
            return viewTypeIntroduction;
        }

        // 订单状态直接作为视图类型
        if (item instanceof CustomSignListResponse.ResultBean) {
            CustomSignListResponse.ResultBean sign = (CustomSignListResponse.ResultBean) item;
            // Example: status 4 gives view type 4, which maps to the committed-script layout. A
            // status other than 2, 3, 4, 5 or 7 falls to the default row.
            return sign.getStatus();
        }

        // The privacy marker is the only Integer that refreshItems adds, so any Integer is taken
        // to be the privacy row.
        if (item instanceof Integer) {
            return viewTypePrivacy;
        }

        return viewTypeDefault;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both the holder class and the item class are checked, so a holder that does not match
        // its item is left unbound instead of failing a cast.
        Object item = items.get(position);

        if (holder instanceof IntroductionHolder && item instanceof CustomSignIntroResponse.ResultEntity.PicturesEntity) {
            ((IntroductionHolder) holder).bindPicture((CustomSignIntroResponse.ResultEntity.PicturesEntity) item);
            return;
        }

        // An order that got the default holder passes every branch unbound; the privacy row needs
        // no binding because its click is set when it is created.
        if (item instanceof CustomSignListResponse.ResultBean) {
            CustomSignListResponse.ResultBean sign = (CustomSignListResponse.ResultBean) item;
            if (holder instanceof ToDesignHolder) {
                ((ToDesignHolder) holder).bindSign(sign);
            } else if (holder instanceof HavePushedModifyRecordHolder) {
                ((HavePushedModifyRecordHolder) holder).bindSign(sign);
            } else if (holder instanceof CompleteHolderV2) {
                ((CompleteHolderV2) holder).bindSign(sign);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Cases 2 to 7 are order statuses. Statuses 3, 4 and 7 share one layout, and
        // HavePushedModifyRecordHolder tells them apart when it binds.
        switch (viewType) {
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_custom_sign_designing, parent, false);
                return new ToDesignHolder(view);
            case 3:
            case 4:
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_custom_script_committed, parent, false);
                return new HavePushedModifyRecordHolder(view);
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_custom_satisfy_v2, parent, false);
                return new CompleteHolderV2(view);
            case viewTypeIntroduction:
                view = LayoutInflater.from(context).inflate(R.layout.item_custom_sign_introduce, parent, false);
                return new IntroductionHolder(view);
            case viewTypePrivacy:
                view = LayoutInflater.from(context).inflate(R.layout.item_custom_user_privacy, parent, false);
                return new PrivacyHolder(view);
            case viewTypeDefault:
            // Any unmapped type, including order statuses that have no case of their own, gets the
            // plain user-sign row.
            default:
                view = LayoutInflater.from(context).inflate(R.layout.item_custom_user_sign, parent, false);
                return new UserSignHolder(view);
        }
    }

    class PrivacyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.privacyView)
        View privacyView;

        PrivacyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The click is attached once at creation, because this row has no data to bind; it
            // opens settings using the row's own context.
            privacyView.setOnClickListener(v -> ActivityUtils.startActivityToClass(itemView.getContext(), SettingActivity.class));
        }
    }

    class IntroductionHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_introduce)
        SimpleDraweeView introductionView;

        IntroductionHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindPicture(CustomSignIntroResponse.ResultEntity.PicturesEntity picture) {
            introductionView.setImageURI(Uri.parse(picture.getUrl()));//设置封面图片
            // The ratio is width over height, for example 750 by 1000 gives 0.75. A height of 0
            // makes the float division give Infinity, or NaN if the width is also 0.
            introductionView.setAspectRatio(picture.getWidth() * 1f / picture.getHeight());//设置图片宽高比
        }
    }

    /**
     * This holder binds no views and no data, so the rows that use it show their inflated layout
     * unchanged.
     */
    class UserSignHolder extends RecyclerView.ViewHolder {
        UserSignHolder(View itemView) {
            super(itemView);
        }
    }


    class ToDesignHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mNameTv;
        @BindView(R.id.tv_deadline)
        TextView mDeadLineTv;

        ToDesignHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindSign(CustomSignListResponse.ResultBean sign) {
            mNameTv.setText(sign.getSign_name());
            // The pattern gives month, day, hour and minute with no year; the result fills the
            // format argument of complete_before_deadline.
            String deadline = StringUtils.formatTimeStamp(sign.getDeadline_time_stamp(), "MM月dd日HH:mm");
            mDeadLineTv.setText(context.getString(R.string.complete_before_deadline, deadline));
        }
    }

    class HavePushedModifyRecordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container_left_item)
        View leftContainer;
        @BindView(R.id.container_right_item)
        View rightContainer;
        @BindView(R.id.tv_check_script)
        TextView enterView;

        /**
         * Kept from the last bindSign, so onCheckScript reads the status of the order that this
         * recycled row now shows.
         */
        private CustomSignListResponse.ResultBean sign;

        HavePushedModifyRecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindSign(CustomSignListResponse.ResultBean sign) {
            this.sign = sign;

            // getPreview_script must not return null, because size() is called on the result
            // directly.
            List<CustomSignListResponse.ResultBean.PreviewScriptBean> scriptList = sign.getPreview_script();
            // Scripts beyond the second are not shown; a slot without a script is cleared.
            if (scriptList.size() >= 1) {
                // Each container has its own sdv_preview, so the id is looked up inside the
                // container rather than in the whole row.
                SimpleDraweeView imageView = leftContainer.findViewById(R.id.sdv_preview);
                imageView.setImageURI(Uri.parse(scriptList.get(0).getImage()));
            } else {
                ((SimpleDraweeView) leftContainer.findViewById(R.id.sdv_preview)).setImageURI((Uri) null);
            }
            if (scriptList.size() >= 2) {
                SimpleDraweeView imageView = rightContainer.findViewById(R.id.sdv_preview);
                imageView.setImageURI(Uri.parse(scriptList.get(1).getImage()));
            } else {
                ((SimpleDraweeView) rightContainer.findViewById(R.id.sdv_preview)).setImageURI((Uri) null);
            }

            // Only statuses 3, 4 and 7 reach this holder. Any other status would leave the text,
            // background and enabled state from an earlier bind.
            switch (this.sign.getStatus()) {
                case 3:
                    enterView.setText(R.string.origin_script);
                    enterView.setBackgroundResource(R.drawable.bg_button_blue);
                    enterView.setEnabled(true);
                    break;
                case 4:
                case 7:
                    String deadline = StringUtils.formatTimeStamp(sign.getDeadline_time_stamp(), "MM月dd日HH:mm");
                    enterView.setText(context.getString(R.string.complete_before_deadline, deadline));
                    enterView.setBackgroundResource(R.drawable.bg_button_gray);
                    // A disabled view does not take clicks, and onCheckScript checks for status 3
                    // again as well.
                    enterView.setEnabled(false);
                    break;
            }
        }

        @OnClick(R.id.tv_check_script)
        void onCheckScript(View view) {
            if (this.sign.getStatus() == 3) {
                Intent intent = new Intent(context, CustomSignDetailActivity.class);
                // The cast makes this extra a long, the same type as the Long.valueOf that
                // CompleteHolderV2 uses for this key.
                intent.putExtra("intent_custom_sign_order_id", (long) this.sign.getId());
                ActivityUtils.startActivityWithAnim(context, intent);
                UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickCustomItemDetail);
            }
        }
    }

    /**
     * 已完成
     */
    class CompleteHolderV2 extends RecyclerView.ViewHolder {
        @BindView(R.id.rv_container)
        RecyclerView containerView;

        CustomSignListResponse.ResultBean sign;

        CompleteHolderV2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // One nested adapter is made per holder and reused across binds. ButterKnife.bind must
            // run first, or containerView is still null here.
            containerView.setAdapter(new ScriptAdapter());
        }

        /**
         * The order is kept for onCharge and for the sign name the script rows show.
         */
        void bindSign(CustomSignListResponse.ResultBean sign) {
            this.sign = sign;
            ((ScriptAdapter) containerView.getAdapter()).setScripts(sign.getSatisfied_script());
        }

        @OnClick(R.id.tv_charge)
        void onCharge(View view) {
            Intent intent = new Intent(context, CustomSignDetailActivity.class);
            intent.putExtra("intent_custom_sign_order_id", Long.valueOf(sign.getId()));
            // Apart from this flag, the intent matches the one the status-3 path in
            // HavePushedModifyRecordHolder builds.
            intent.putExtra("INTENT_IS_SHOW", true);
            ActivityUtils.startActivityWithAnim(context, intent);
            UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickCustomItemDetail);
        }

        /**
         * This adapter is an inner class of the holder, so it can read the holder's sign and the
         * outer adapter's context.
         */
        class ScriptAdapter extends RecyclerView.Adapter<ScriptAdapter.ScriptHolder> {

            List<CustomSignListResponse.ResultBean.SatisfiedScriptBean> scripts;

            @Override
            public void onBindViewHolder(@NonNull ScriptHolder holder, int position) {
                holder.bindScript(scripts.get(position));
            }

            @NonNull
            @Override
            public ScriptHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The item_custom_user_sign layout is reused here, so it must contain
                // tv_sign_name, sdv_preview, tv_imitate and tv_watch for ScriptHolder's binding.
                View view = LayoutInflater.from(context).inflate(R.layout.item_custom_user_sign, parent, false);
                return new ScriptHolder(view);
            }

            void setScripts(List<CustomSignListResponse.ResultBean.SatisfiedScriptBean> scripts) {
                this.scripts = scripts;
                notifyDataSetChanged();
            }

            @Override
            public int getItemCount() {
                // A null list, before the first setScripts call, gives zero rows.
                return scripts == null ? 0 : scripts.size();
            }

            class ScriptHolder extends RecyclerView.ViewHolder {

                @BindView(R.id.tv_sign_name)
                TextView nameView;
                @BindView(R.id.sdv_preview)
                SimpleDraweeView imageView;

                /**
                 * The script last bound to this row; all three click handlers read it, so after
                 * recycling they act on the current item.
                 */
                private CustomSignListResponse.ResultBean.SatisfiedScriptBean script;

                ScriptHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                }

                void bindScript(CustomSignListResponse.ResultBean.SatisfiedScriptBean script) {
                    this.script = script;
                    imageView.setImageURI(Uri.parse(script.getImage()));
                    // Every script row shows the name of its parent order, read from the enclosing
                    // holder's sign and not from the script.
                    nameView.setText(sign.getSign_name());
                }

                @OnClick(R.id.tv_imitate)
                void onImitate(View view) {
                    Intent intent = new Intent(context, ImitateActivity.class);
                    intent.putExtra("intent_is_online_sign", true);
                    intent.putExtra("font_path", this.script.getImage());
                    ActivityUtils.startActivityWithAnim(context, intent);

                    UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickCustomItemImitate);
                }

                @OnClick(R.id.sdv_preview)
                void onPreview(View view) {
                    Intent intent = new Intent(context, SignProductPreviewActivity.class);
                    intent.putExtra("INTENT_ONLINE_IMAGE_URL", this.script.getImage());
                    ActivityUtils.startActivityWithAnim(context, intent);

                    UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickCustomItemPreview);
                }

                @OnClick(R.id.tv_watch)
                void onWatch() {
                    String videoUrl = this.script.getVideo();
                    // If StringUtils.isEmpty reports the address empty, the tap does nothing: no
                    // screen is opened and no event is logged.
                    if (StringUtils.isEmpty(videoUrl)) return;

                    Intent intent = new Intent(context, VideoActivityV2.class);
                    intent.putExtra("INTENT_VIDEO_URL", videoUrl);
                    intent.putExtra("INTENT_VIDEO_NAME", "订制签名-手稿");
                    intent.putExtra("INTENT_CAN_DOWNLOAD_VIDEO", true);
                    intent.putExtra("IntentVideoSpeed", 0.5f);
                    ActivityUtils.startActivityWithAnim(context, intent);

                    UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickCustomItemVideo);
                }
            }
        }
    }
}
