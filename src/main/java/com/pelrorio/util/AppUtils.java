/*
 * Decides from one stored config string whether the app should skip asking the user for a rating.
 */
package com.pelrorio.util;

import android.content.Context;

public class AppUtils {

    /**
     * True unless the server config (flag "is_comment", stored by SplashActivity) turns the rating
     * prompt on with "true".
     */
    public static boolean shouldSkipComment(Context context) {
        return !"true".equals(SpUtils.getString(context, "is_comment"));
    }
}
