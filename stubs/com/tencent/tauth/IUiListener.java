/*
 * Stand-in for the QQ connect SDK interface com.tencent.tauth.IUiListener (not served on Maven
 * Central). The callbacks AccreditLoginActivity implements.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
