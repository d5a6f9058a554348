/*
 * Base activity for screens that receive WeChat SDK callbacks during WeChat login. onCreate passes
 * the launching intent to the application's WeChat API object, which calls back onResp or onReq on
 * this activity. A successful authorization response carries a code. That code is sent to the
 * login API by an inner callback, which saves the session, registers for push and finishes with
 * RESULT_OK. On a network failure, the callback retries timeouts while retryCount is above zero.
 * Otherwise it shows a toast and finishes without a result.
 */
package com.pelrorio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.LoginApi;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.app.SignApplication;
import com.pelrorio.model.AccreditLoginResponse;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.LogUtils;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

/**
 * Abstract class to handle wechat response when quick login by wechat.
 */
public abstract class WechatBaseActivity extends AppCompatActivity implements IWXAPIEventHandler {
    private static final String TAG = "WechatBaseActivity";
    private static final int SEND_AUTH_TYPE = 1;
    private static final String PLATFORM_WECHAT = "wechat";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SignApplication application = (SignApplication) getApplication();
        // The SDK is expected to call onResp with the result while handling this intent.
        application.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful response whose type equals SEND_AUTH_TYPE is handled, which the cast
        // to SendAuth.Resp relies on. Other responses are ignored and do not finish the activity.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp.getType() == SEND_AUTH_TYPE) {
            String authCode = ((SendAuth.Resp) resp).code;
            // The code itself is not logged; a placeholder is logged instead.
            LogUtils.info(null, TAG, "get wechat response code:", "<hidden>");
            Map<String, Object> params = RequestParams.getAccreditLoginParams(this, PLATFORM_WECHAT, authCode);
            // onFinish in this callback sends the login request; the reply arrives later on the
            // callback.
            new AuthLoginCallback(this, params).onFinish();
        }
    }

    private class AuthLoginCallback extends BaseResponseCallback<AccreditLoginResponse> {
        /**
         * Kept as the host activity so that the toasts, session storage and push registration use
         * it as their context.
         */
        private Context hostContext;

        AuthLoginCallback(Activity activity, Map<String, Object> params) {
            super(activity, params);
            this.hostContext = activity;
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(LoginApi.class).quickLogin(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<AccreditLoginResponse> call, @NonNull AccreditLoginResponse resp) {
            DialogUtils.showShortToast(hostContext, R.string.login_success);

            // Saving the login result comes first, because the push alias below reads the phone
            // number from the saved session.
            SessionUtils.saveLoginResult(hostContext, resp.getResult(), PLATFORM_WECHAT);

            XGPushManager.registerPush(hostContext, StringUtils.concat("ArtSignPro", SessionUtils.getPhone(hostContext)));

            // The caller receives RESULT_OK only on success, and overridePendingTransition(0, 0)
            // closes the activity with no animation.
            WechatBaseActivity.this.setResult(RESULT_OK);
            WechatBaseActivity.this.finish();
            WechatBaseActivity.this.overridePendingTransition(0, 0);
        }

        @Override
        public void onFailure(Call<AccreditLoginResponse> call, Throwable t) {
            // A timeout re-sends the same request and uses up one retry; once the retries run out,
            // the normal failure path runs.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                --retryCount;
                onFinish();
                return;
            }
            super.onFailure(call, t);
            // Every failure that is not retried ends this activity without setting RESULT_OK.
            DialogUtils.showShortToast(hostContext, R.string.network_not_available);
            WechatBaseActivity.this.finish();
            WechatBaseActivity.this.overridePendingTransition(0, 0);
        }
    }

    /**
     * Requests sent from WeChat to this activity are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }
}
