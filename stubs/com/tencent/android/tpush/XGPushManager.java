/*
 * Stand-in for the Tencent XG push SDK class com.tencent.android.tpush.XGPushManager (not served
 * on Maven Central). There is no push service here: registerPush registers nothing and no
 * notification is ever clicked, so onActivityStarted finds no click result.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context, String account) {
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
