/*
 * Displays one recommended user sign in a list and handles its three taps. bind keeps the entity
 * for the click handlers and fills the name label, the sign image from its URL, and a video badge
 * shown only when a video URL exists. Taps, wired by the generated binding, open the sign preview
 * in check-only mode, the video player at speed 0.5 with download allowed, or the pay screen for
 * the same expert sign. Each then logs a click event carrying the user sign id, expert sign id and
 * expert sign name as strings.
 */
package com.pelrorio.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrorio.model.UserSignShowEntity;
import com.pelrorio.ui.activity.SignPayActivity;
import com.pelrorio.ui.activity.SignProductPreviewActivity;
import com.pelrorio.ui.activity.VideoActivityV2;
import com.pelrorio.util.ActivityUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.util.HashMap;
import java.util.Map;

public class UserShowHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "UserShowHolder";

    /**
     * The context given to the constructor, used to start every activity from this holder.
     */
    private Context context;
    /**
     * Null until bind runs; the click handlers read the latest bound entity.
     */
    private UserSignShowEntity signEntity;

    @BindView(R.id.tv_sign_user_name_style)
    TextView nameView;
    @BindView(R.id.iv_sign)
    SimpleDraweeView imageView;
    @BindView(R.id.iv_stamp)
    ImageView videoView;

    public UserShowHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Binding in the constructor sets the three view fields and the click listeners once per
        // holder; bind only updates their content.
        ButterKnife.bind(this, itemView);
    }

    public void bind(UserSignShowEntity entity) {
        signEntity = entity;
        // The label joins the user's name and the expert sign name with "--" between them.
        nameView.setText(StringUtils.concat(entity.getSign_user_name(), "--",
                entity.getExpert_sign__sign_name()));
        imageView.setImageURI(Uri.parse(entity.getImage_url()));
        videoView.setVisibility(StringUtils.isEmpty(entity.getVideo_url()) ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.iv_sign)
    void onPreview() {
        // Guards taps that arrive before any bind.
        if (signEntity == null) {
            return;
        }
        //签名详情
        Intent intent = new Intent(context, SignProductPreviewActivity.class);
        intent.putExtra("INTENT_ONLINE_IMAGE_URL", signEntity.getImage_url());
        // Opens the preview only for viewing, keyed by the expert sign and showing the user's
        // image URL.
        intent.putExtra("INTENT_ONLY_CHECK", true);
        intent.putExtra("INTENT_EXPERT_SIGN_ID", signEntity.getExpert_sign());
        ActivityUtils.startActivityWithAnim(context, intent);
        // The same three analytics fields are built in each handler; only the event type differs.
        Map<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("user_sign_id", String.valueOf(signEntity.getUser_sign_id()));
        objectHashMap.put("expert_sign_id", String.valueOf(signEntity.getExpert_sign()));
        objectHashMap.put("expert_sign_name", String.valueOf(signEntity.getExpert_sign__sign_name()));
        UmengUtils.logClickWithObjectMap(context, TAG, UmengUtils.EventEnum.SignPreview, objectHashMap);
    }

    @OnClick(R.id.iv_stamp)
    void onVideo() {
        // The badge is hidden when there is no video URL, and this check also ignores a tap in
        // that case.
        if (StringUtils.isEmpty(signEntity.getVideo_url())) {
            //无视频
            return;
        }
        Intent intent = new Intent(context, VideoActivityV2.class);
        intent.putExtra("INTENT_VIDEO_URL", signEntity.getVideo_url());
        intent.putExtra("INTENT_VIDEO_NAME", signEntity.getExpert_sign__sign_name());
        intent.putExtra("IntentVideoSpeed", 0.5f);
        intent.putExtra("INTENT_CAN_DOWNLOAD_VIDEO", true);
        ActivityUtils.startActivityWithAnim(context, intent);
        Map<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("user_sign_id", String.valueOf(signEntity.getUser_sign_id()));
        objectHashMap.put("expert_sign_id", String.valueOf(signEntity.getExpert_sign()));
        objectHashMap.put("expert_sign_name", String.valueOf(signEntity.getExpert_sign__sign_name()));
        UmengUtils.logClickWithObjectMap(context, TAG, UmengUtils.EventEnum.VideoPreview, objectHashMap);
    }

    @OnClick(R.id.tv_design)
    void onDesign() {
        if (signEntity == null) {
            return;
        }
        //我要设计同款
        Intent intent = new Intent(context, SignPayActivity.class);
        intent.putExtra("INTENT_EXPERT_SIGN_ID", signEntity.getExpert_sign());
        intent.putExtra("intent_name", "");
        ActivityUtils.startActivityWithAnim(context, intent);
        Map<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("user_sign_id", String.valueOf(signEntity.getUser_sign_id()));
        objectHashMap.put("expert_sign_id", String.valueOf(signEntity.getExpert_sign()));
        objectHashMap.put("expert_sign_name", String.valueOf(signEntity.getExpert_sign__sign_name()));
        UmengUtils.logClickWithObjectMap(context, TAG, UmengUtils.EventEnum.INeedSign, objectHashMap);
    }
}
