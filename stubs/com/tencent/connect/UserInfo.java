/*
 * Stand-in for the QQ connect SDK class com.tencent.connect.UserInfo (not served on Maven
 * Central). QQ sign-in is not available here, so the profile request is refused: the listener's
 * onError is called on the main thread.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.refuse(listener, "QQ user info");
    }
}
