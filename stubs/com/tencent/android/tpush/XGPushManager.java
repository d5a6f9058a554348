/*
 * Stand-in for the Tencent XG push SDK class com.tencent.android.tpush.XGPushManager (not served
 * on Maven Central). There is no push service here: registerPush keeps the account in
 * REGISTERED_ACCOUNTS (for tests to read) and no notification is ever clicked, so
 * onActivityStarted finds no click result.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XGPushManager {

    /** Accounts passed to registerPush, oldest first. */
    public static final List<String> REGISTERED_ACCOUNTS = Collections.synchronizedList(new ArrayList<String>());

    public static void registerPush(Context context, String account) {
        REGISTERED_ACCOUNTS.add(account);
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
