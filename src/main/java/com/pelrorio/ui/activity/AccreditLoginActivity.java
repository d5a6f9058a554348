/*
 * Offers sign-in by phone, an app-market account, QQ or WeChat, and closes itself once a session
 * exists. QQ and market sign-in both end in a QuickLoginCallback, which posts the platform
 * identity to the quick-login endpoint. When that succeeds, onLoginSuccess stores the session,
 * registers push and finishes with RESULT_OK; for "qq" it also fetches the QQ profile and uploads
 * it through UpdateUserInfoCallback. The tencent instance and qqLoginListener are created on the
 * first QQ tap and then shared with onActivityResult and the later callbacks. WeChat sign-in only
 * sends an authorization request from here.
 */
package com.pelrorio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.OnClick;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.app.SignApplication;
import com.pelrorio.model.AccreditLoginResponse;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.LogUtils;
import com.pelrorio.util.PlatformSdk;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.LoginApi;
import app.core.login.LoginManager;

import java.net.SocketTimeoutException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AccreditLoginActivity extends BaseActivity {
    private static final String TAG = AccreditLoginActivity.class.getSimpleName();

    /**
     * Created on the first QQ login and reused afterwards; QuickLoginCallback reads its QQ token,
     * so it must exist before a "qq" quick login succeeds.
     */
    private Tencent tencent;
    /**
     * Kept as a field so onActivityResult can hand the SDK the same listener that started the
     * login; it is null until loginWithQq first runs.
     */
    private QqLoginListener qqLoginListener;

    @Override
    protected void initViews() {
        View phoneLoginView = findViewById(R.id.tv_phone_login);
        View marketLoginView = findViewById(R.id.market_login);
        View wechatLoginView = findViewById(R.id.wechat_login);
        View qqLogInView = findViewById(R.id.qq_login);
        // The market option shows only when LoginManager reports it available for this context;
        // otherwise it is GONE and takes no layout space.
        marketLoginView.setVisibility(LoginManager.getInstance().isAvailable(context) ? View.VISIBLE : View.GONE);
        // onClick below switches on these four ids.
        setClickListeners(phoneLoginView, marketLoginView, wechatLoginView, qqLogInView);
    }

    @Override
    protected void onStateReset() {
        hasExitAnim = false;
    }

    /**
     * 已经登录过了，则关闭当前页
     */
    @Override
    protected void onResumed() {
        super.onResumed();
        // Unlike onLoginSuccess, this path closes the screen without setting a result.
        if (SessionUtils.isLoggedIn(context)) {
            finish();
            overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ SDK delivers its login outcome through activity results, and this call passes it
        // on to QqLoginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_login:
                // RESULT_OK is set before finish() so the caller receives it.
                setResult(RESULT_OK);
                // Phone login hands off to UserLogInActivity and closes this screen at once, so
                // that flow does not come back here.
                startActivityClassForResult(UserLogInActivity.class, SessionUtils.REQUEST_LOGIN);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
                break;
            case R.id.market_login:
                LogUtils.info(null, TAG, "market login");
                // The platform name is read once, at click time, so the request and the branch in
                // QuickLoginCallback.onSuccess both use the same value.
                LoginManager.getInstance().requestUserInfo(context, new MarketLoginCallback(LoginManager.getInstance().getPlatform()));
                break;
            case R.id.qq_login:
                LogUtils.info(null, TAG, "qq login");
                DialogUtils.showShortToast(context, R.string.tip_quick_login);
                loginWithQq();
                break;
            case R.id.wechat_login:
                LogUtils.info(null, TAG, "wechat login");
                DialogUtils.showShortToast(context, R.string.tip_quick_login);
                loginWithWechat();
                break;
            default:
                // Ids not listed here go to the base class handler.
                super.onClick(v);
                break;
        }
    }

    //应用市场登录，获取到用户信息后回调
    private class MarketLoginCallback implements PlatformSdk.UserInfoCallback {
        /**
         * Used both to build the request parameters and to choose the branch in
         * QuickLoginCallback.onSuccess.
         */
        private final String platform;

        private MarketLoginCallback(String platform) {
            this.platform = platform;
        }

        @Override
        public void onUserInfo(PlatformSdk.UserInfo userInfo) {
            Map<String, Object> params = RequestParams.buildPlatformParams(context, platform, userInfo);
            // onFinish is overridden in QuickLoginCallback to enqueue the quick-login call, so
            // this line starts the network request.
            new QuickLoginCallback(activity, params, platform).onFinish();
        }
    }

    private void loginWithQq() {
        String appId = StringUtils.getMetaData(context, "QQ_APPID");
        // Both objects are created lazily; later taps reuse the same instance and listener.
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, getApplicationContext());
        }
        if (qqLoginListener == null) {
            qqLoginListener = new QqLoginListener();
        }
        // Both branches start the same login with scope "all"; only the log message differs.
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", qqLoginListener);
            LogUtils.info(context, TAG, "Not SessionValid");
        } else {
            LogUtils.info(context, TAG, "SessionValid");
            tencent.login(this, "all", qqLoginListener);
        }
    }

    /**
     * QQ登录回调，返回access_token、expires_in和openid
     */
    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            JSONObject json = (JSONObject) o;
            LogUtils.info(null, TAG, "qq login complete");
            // If a key is missing, JSONException is only printed, so no request is sent and no
            // message is shown.
            try {
                // The token is stored on the tencent instance so QuickLoginCallback can later
                // build UserInfo from getQQToken().
                tencent.setOpenId(json.getString("openid"));
                tencent.setAccessToken(json.getString("access_token"), json.getString("expires_in"));
                // Only the openid goes into the quick-login request, tagged with platform "qq".
                Map<String, Object> params = RequestParams.buildQuickLoginParams(context, "qq", json.getString("openid"));
                new QuickLoginCallback(activity, params, "qq").onFinish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWarning(int i) {
            LogUtils.debug(context, TAG, i);
        }

        @Override
        public void onCancel() {
            LogUtils.error(context, TAG, "user cancel");
            // Cancelling shows the login tip and leaves the screen open for another attempt.
            DialogUtils.showLongToast(context, R.string.tip_login);
        }

        @Override
        public void onError(UiError e) {
            LogUtils.error(context, TAG, e.errorCode, e.errorDetail, e.errorMessage);
            DialogUtils.showLongToast(context, R.string.error_retry);
            // The same code, detail and message are also reported to Umeng as one string.
            UmengUtils.reportErrorMessage(context, StringUtils.concat("UserInfo[" + e.errorCode + "]:" + e.errorDetail + "-" + e.errorMessage));
        }
    }

    //快捷登录请求回调
    private class QuickLoginCallback extends BaseResponseCallback<AccreditLoginResponse> {
        /**
         * Selects the branch in onSuccess: "qq" from QQ login, or the name LoginManager gave for
         * market login.
         */
        private final String platform;

        QuickLoginCallback(Activity activity, Map<String, Object> params, String platform) {
            super(activity, params);
            this.platform = platform;
        }

        @Override
        protected void onSuccess(Call<AccreditLoginResponse> call, @NonNull AccreditLoginResponse response) {
            switch (platform) {
                case "qq":
                    // tencent is set here because only QqLoginListener passes "qq". The ids handed
                    // on come from the server response, not from the QQ reply.
                    UserInfo userInfo = new UserInfo(getApplicationContext(), tencent.getQQToken());
                    String openId = response.getResult().getInfo().getOpen_id();
                    String accessToken = response.getResult().getInfo().getToken();
                    userInfo.getUserInfo(new QqUserInfoListener(openId, accessToken, platform));
                    // Login completes without waiting for the profile fetch; QqUserInfoListener
                    // uploads its result on its own.
                    onLoginSuccess(response, platform);
                    break;
                case "huawei":
                    onLoginSuccess(response, platform);
                    break;
                // Any other platform value gets no handling here, so the screen stays open.
                default:
                    break;
            }
        }

        @Override
        protected void onFinish() {
            // Each call builds the service and enqueues a fresh request with the same params;
            // onFailure calls it again to retry.
            RetrofitFactory.createService(LoginApi.class).quickLogin(params).enqueue(this);
        }

        @Override
        public void onFailure(Call<AccreditLoginResponse> call, Throwable t) {
            // Only socket timeouts are retried, one per remaining retryCount; e.g. with retryCount
            // 2, three timeouts in a row give two retries and then the network toast.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
            } else {
                super.onFailure(call, t);
                // Every failure that is not retried shows this toast after the base handler runs.
                DialogUtils.showShortToast(context, R.string.network_not_available);
            }
        }
    }

    /**
     * 获取QQ用户信息后上传
     */
    private class QqUserInfoListener implements IUiListener {
        /**
         * openId and accessToken come from the quick-login response and are sent with the QQ
         * profile.
         */
        private final String openId;
        private final String accessToken;
        private final String origin;

        private QqUserInfoListener(String openId, String accessToken, String origin) {
            this.openId = openId;
            this.accessToken = accessToken;
            this.origin = origin;
        }

        @Override
        public void onComplete(Object o) {
            JSONObject json = (JSONObject) o;
            LogUtils.info(null, TAG, json.toString());
            try {
                // The QQ profile JSON goes to the server together with the server's own open id
                // and token.
                Map<String, Object> params = RequestParams.buildUserInfoParams(context, "qq", openId, accessToken, json);
                new UpdateUserInfoCallback(context, params).onFinish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onWarning(int i) {
        }

        @Override
        public void onCancel() {
            LogUtils.error(context, TAG, "user cancel");
        }

        @Override
        public void onError(UiError e) {
            LogUtils.error(context, TAG, e.errorCode, e.errorDetail, e.errorMessage);
            UmengUtils.reportErrorMessage(context, StringUtils.concat("UserInfo[" + e.errorCode + "]:" + e.errorDetail + "-" + e.errorMessage));
        }
    }

    private class UpdateUserInfoCallback extends BaseResponseCallback<AccreditLoginResponse> {
        UpdateUserInfoCallback(Context context, Map<String, Object> params) {
            // Built with a plain Context, not the Activity that QuickLoginCallback uses.
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(LoginApi.class).updateV2(params).enqueue(this);
        }

        @Override
        public void onFailure(Call<AccreditLoginResponse> call, Throwable t) {
            // Same timeout retry rule as QuickLoginCallback, but a final failure shows no toast.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
            } else {
                super.onFailure(call, t);
            }
        }

        @Override
        protected void onSuccess(Call<AccreditLoginResponse> call, @NonNull AccreditLoginResponse response) {
            LogUtils.info(context, TAG, "update user info success");
        }
    }

    private void loginWithWechat() {
        SignApplication application = (SignApplication) getApplication();
        // If the WeChat app is not installed, only a toast is shown and no request is made.
        if (application.wxApi.isWXAppInstalled()) {
            final SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for the scope that includes the user's profile.
            req.scope = "snsapi_userinfo";
            req.state = "random_session";
            // The request goes through the app-wide wxApi held by SignApplication; this method
            // returns without waiting for a reply.
            application.wxApi.sendReq(req);
        } else {
            DialogUtils.showShortToast(context, R.string.no_wechat);
        }
    }

    private void onLoginSuccess(AccreditLoginResponse response, String platform) {
        DialogUtils.showShortToast(activity, R.string.login_success);
        // The session is saved under the platform name before the push account is built from
        // SessionUtils.getPhone on the next line.
        SessionUtils.saveLoginResult(activity, response.getResult(), platform);
        XGPushManager.registerPush(activity, StringUtils.concat("ArtSignPro", SessionUtils.getPhone(activity)));
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
    }

    @OnClick(R.id.tv_privacy)
    void onPrivacy() {
        // Bound through the view binding class instead of onClick.
        startActivityClass(SettingActivity.class);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page tracking is paired: pause here, resume in onResume.
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accredit_login;
    }
}
