/*
 * Logs a user in with a phone number and a verify code. onPhone and onCode handle the keyboard
 * actions. onAuthCode asks for a code and onRegister sends the login, and both read the number
 * through checkPhone, which returns null after a toast for a bad number. Each request is an inner
 * BaseResponseCallback that enqueues itself in onFinish and resends on timeouts while retryCount
 * stays positive. The code button stays disabled from the code request until its answer or final
 * failure.
 */
package com.pelrorio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.network.BaseResponseCallback;
import app.network.RequestParams;
import app.network.RetrofitFactory;
import app.network.api.LoginApi;

import com.braroro.fonttypefacedemo.R;
import com.pelrorio.domain.SendAuthCodeResponse;
import com.pelrorio.model.AccreditLoginResponse;
import com.pelrorio.util.DialogUtils;
import com.pelrorio.util.SessionUtils;
import com.pelrorio.util.StringUtils;
import com.pelrorio.util.UmengUtils;
import com.tencent.android.tpush.XGPushManager;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Call;

/**
 * Phone login: the user enters a phone number, asks for a verify code, and logs in with the code.
 * A successful login is saved, RESULT_OK is set and the page closes. Views and handlers are wired
 * by UserLogInActivity_ViewBinding.
 */
public class UserLogInActivity extends BaseActivity {
    /**
     * Passed to saveLoginResult as the platform of this login.
     */
    private static final String PLATFORM_PHONE = "phone";

    /**
     * Left non-private so the generated UserLogInActivity_ViewBinding can assign them.
     */
    EditText mPhoneEditView;
    EditText mAuthCodeEt;
    TextView mGetAuthCodeBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_login;
    }

    /**
     * "Next" on the phone field moves to the code field once the number is valid.
     */
    boolean onPhone(int actionId) {
        // Returning false leaves any other action to the keyboard's default handling.
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        if (checkPhone() != null) {
            mAuthCodeEt.requestFocus();
        }
        // True even for an invalid number, so the action is consumed and focus stays on the phone
        // field while the toast shows.
        return true;
    }

    /**
     * "Done" on the code field logs in.
     */
    boolean onCode(int actionId) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // onRegister runs its own checks, so a bad number or an empty code gets a toast instead of
        // a request.
        onRegister();
        return true;
    }

    void onAuthCode() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickGetAuthCode);
        // Disabled while the request is under way.
        mGetAuthCodeBtn.setEnabled(false);
        Map<String, Object> params = RequestParams.buildParams(context);
        params.put("phone", phone);
        new SendCodeCallback(activity, params).onFinish();
    }

    void onRegister() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        // Only emptiness is checked here; the code's format is not.
        String code = mAuthCodeEt.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            DialogUtils.showShortToast(context, R.string.tip_input_verify_code);
            return;
        }
        UmengUtils.logEvent(context, UmengUtils.EventEnum.ClickLogin);
        Map<String, Object> params = RequestParams.buildParams(context);
        params.put("phone", phone);
        params.put("verify_code", code);
        new LoginCallback(activity, params).onFinish();
    }

    /**
     * Quick login (app market, WeChat, QQ) replaces this page.
     */
    void onAccreditLogin() {
        startActivityClass(AccreditLoginActivity.class);
        // Finishing after the start keeps this page out of the back stack, so going back from
        // quick login does not return here.
        finish();
    }

    void onPrivacy() {
        startActivityClass(SettingActivity.class);
    }

    /**
     * Returns the trimmed phone number, or null after a toast when it is not a valid number.
     */
    private String checkPhone() {
        // Trimmed so surrounding spaces do not make isPhoneNumber fail.
        String phone = mPhoneEditView.getText().toString().trim();
        if (!StringUtils.isPhoneNumber(phone)) {
            DialogUtils.showShortToast(context, R.string.tip_invalid_phone);
            return null;
        }
        return phone;
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.recordPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.recordResume(this);
    }

    private class SendCodeCallback extends BaseResponseCallback<SendAuthCodeResponse> {

        SendCodeCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            // Each call enqueues a new Retrofit call, which is what lets onFailure resend after a
            // timeout.
            RetrofitFactory.createService(LoginApi.class).sendVerifyCode(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<SendAuthCodeResponse> call, @NonNull SendAuthCodeResponse response) {
            DialogUtils.showShortToast(context, R.string.tip_verify_code_sent);
            // Focus moves to the code field, ready for the code just sent.
            mAuthCodeEt.requestFocus();
            mGetAuthCodeBtn.setEnabled(true);
        }

        @Override
        public void onFailure(Call<SendAuthCodeResponse> call, Throwable t) {
            // A timeout is resent while retryCount is positive and each resend lowers it; the
            // button stays disabled meanwhile.
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
                return;
            }
            super.onFailure(call, t);
            // Re-enabled only when no resend follows, so the user can ask for a code again.
            mGetAuthCodeBtn.setEnabled(true);
        }
    }

    private class LoginCallback extends BaseResponseCallback<AccreditLoginResponse> {

        LoginCallback(Context context, Map<String, Object> params) {
            super(context, params);
        }

        @Override
        protected void onFinish() {
            RetrofitFactory.createService(LoginApi.class).login(params).enqueue(this);
        }

        @Override
        protected void onSuccess(Call<AccreditLoginResponse> call, @NonNull AccreditLoginResponse response) {
            // Saved first, because the push account below is built from the phone read back from
            // the session.
            DialogUtils.showShortToast(context, R.string.login_success);
            SessionUtils.saveLoginResult(context, response.getResult(), PLATFORM_PHONE);
            XGPushManager.registerPush(context, StringUtils.concat("ArtSignPro", SessionUtils.getPhone(context)));
            // The starting activity can read RESULT_OK from its activity result.
            setResult(Activity.RESULT_OK);
            finish();
        }

        @Override
        public void onFailure(Call<AccreditLoginResponse> call, Throwable t) {
            if (t instanceof SocketTimeoutException && retryCount > 0) {
                retryCount--;
                onFinish();
                return;
            }
            // After a final failure the page stays open with both fields as they were.
            super.onFailure(call, t);
        }
    }
}
