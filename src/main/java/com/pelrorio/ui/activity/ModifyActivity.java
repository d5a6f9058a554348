/*
 * Lets the user submit a modification request for a user sign. Each onResumed fetches the sign's
 * detail, plays its video when it has a URL, hiding the player otherwise, and shows its image. The
 * request text is trimmed into suggestion on every change. The modify button then warns about an
 * empty suggestion, posts the suggestion while the sign still allows modification, or opens
 * SignPayActivity to pay for one, and it logs which branch ran to UmengUtils.
 */
package com.pelrorio.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.annotation.NonNull;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.SignApi;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.braroro.fonttypefacedemo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelrorio.model.UserSignDetailResponse;
import com.pelrorio.model.UserSignEntity;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 修改要求
 */

public class ModifyActivity extends BaseActivity {

    public static final String EXTRA_USER_SIGN_ID = "IntentUserSignId";
    private static final String TAG = "ModifyActivity";
    private int userSignId;
    private UserSignEntity userSign;

    @BindView(R.id.vv_video)
    VideoView mVideoView;
    @BindView(R.id.sdv_image)
    SimpleDraweeView mImageView;
    @BindView(R.id.et_request)
    EditText mRequestView;
    /**
     * Trimmed text of the request field, kept current by onRequest; input that is only whitespace
     * counts as empty.
     */
    private String suggestion;

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(context);
    }

    @Override
    protected void onResumed() {
        // The detail is fetched again on every call rather than once.
        Map<String, Object> params = RequestParams.getCommonParams(context);
        params.put("user_sign_id", userSignId);
        new DetailTask(context, params).onFinish();
    }

    @OnClick(R.id.tv_modify)
    void onModify() {
        // Does nothing until the detail request has filled userSign.
        if (userSign == null) return;

        HashMap<String, Object> map = new HashMap<>();
        // The map records which of the three outcomes ran, so the click log tells them apart.
        if (StringUtils.isEmpty(suggestion)) {
            DialogUtils.showLongToast(context, R.string.hint_no_modify_suggestion);
            mRequestView.requestFocus();
            map.put("on_modify", "no suggestion");
        } else if (userSign.isCan_modify()) {
            Map<String, Object> params = RequestParams.getCommonParams(context);
            params.put("user_sign_id", userSignId);
            params.put("content", suggestion);
            new ModifyTask(context, params).onFinish();
            map.put("on_modify", "with suggestion");
        } else {
            // Opens the payment screen with the expert sign, user name, user sign id, a modify
            // flag and the suggestion text as extras.
            Intent intent = new Intent(context, SignPayActivity.class);
            intent.putExtra("INTENT_EXPERT_SIGN_ID", userSign.getExpert_sign());
            intent.putExtra("intent_name", userSign.getSign_user_name());
            intent.putExtra("user_sign_id", userSign.getUser_sign_id());
            intent.putExtra("INTENT_IS_MODIFY", true);
            intent.putExtra("INTENT_Content", suggestion);
            startActivityWithAnim(intent);
            DialogUtils.showLongToast(context, R.string.buy_modify);
            map.put("on_modify", "without modify count");
        }
        UmengUtils.logClickWithObjectMap(context, TAG, UmengUtils.EventEnum.Modify, map);
    }

    @OnTextChanged(value = R.id.et_request, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onRequest(CharSequence s) {
        suggestion = s.toString().trim();
    }

    class DetailTask extends BaseResponseCallback<UserSignDetailResponse> {

        DetailTask(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(SignApi.class).getUserSignDetailsV2(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<UserSignDetailResponse> call, @NonNull UserSignDetailResponse response) {
            // Storing the sign also enables onModify, which returns early while it is null.
            userSign = response.getResult().getUser_sign();
            if (StringUtils.isEmpty(userSign.getVideo_url())) {
                mVideoView.setVisibility(View.GONE);
            } else {
                mVideoView.setVisibility(View.VISIBLE);
                // Reads the URL from the response again; it is the same value
                // userSign.getVideo_url() returned above.
                mVideoView.setVideoPath(response.getResult().getUser_sign().getVideo_url());
                mVideoView.findFocus();
                mVideoView.start();
            }
            mImageView.setImageURI(userSign.getSign_image());
        }

        @Override
        public void onFailure(Call<UserSignDetailResponse> call, Throwable t) {
            // A timeout retries by calling onFinish again while retryCount is positive,
            // decrementing it each time; other errors go to the base handling.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                --retryCount;
                onFinish();
            } else {
                super.onFailure(call, t);
            }
        }
    }

    class ModifyTask extends BaseResponseCallback<UserSignDetailResponse> {

        ModifyTask(Context context, Map<String, Object> params) {
            super(context, params);
            // Set negative; this task's onFailure defers to the base handler without a retry check
            // of its own.
            retryCount = -100;
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(SignApi.class, RetrofitFactory.MAX_TIMEOUT).modifyUserSign(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<UserSignDetailResponse> call, @NonNull UserSignDetailResponse response) {
            DialogUtils.showLongToast(context, R.string.commit_modify_success);
            // On success the screen closes after the toast.
            ModifyActivity.this.activity.finish();
        }

        @Override
        public void onFailure(Call<UserSignDetailResponse> call, Throwable t) {
            super.onFailure(call, t);
        }
    }

    @Override
    protected void getIntentData() {
        // A missing id gives 0, which is still sent in the detail request.
        userSignId = getIntent().getIntExtra(EXTRA_USER_SIGN_ID, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify;
    }


}
