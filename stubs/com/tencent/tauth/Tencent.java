/*
 * Stand-in for the QQ connect SDK class com.tencent.tauth.Tencent (not served on Maven Central).
 * QQ sign-in is not available here: there is never a valid session, and login() refuses by
 * calling the listener's onError on the main thread. The open id and token the app sets are not
 * kept: no QQ service reads them.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

    /** Error code passed to onError: QQ sign-in is not available in this build. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private final QQToken token;

    private Tencent() {
        token = new QQToken();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        refuse(listener, "QQ login");
        return ERROR_NOT_AVAILABLE;
    }

    /** No login screen is ever started, so no result belongs to QQ sign-in. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Answers listener.onError on the main thread. Also used by com.tencent.connect.UserInfo. */
    public static void refuse(final IUiListener listener, final String what) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_AVAILABLE, what + " is not available",
                        "QQ sign-in is not available in this build"));
            }
        });
    }
}
