/*
 * Converts dp and sp to pixels using the display metrics of the given resources, and reads the
 * screen and status bar sizes.
 */
package com.pelrorio.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DimenUtils {

    public static float dp2px(Resources resources, int dp) {
        // The result is a float without rounding, e.g. 16 dp at density 2.75 gives 44.0 and at
        // density 1.5 gives 24.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static float dpToPx(Context context, int dp) {
        return dp2px(context.getResources(), dp);
    }

    public static int spToPx(Context context, float sp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values, e.g. 14 sp at
        // scale 1.5 gives 21, and at 1.75 gives 24.5 and so 25.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system status bar height (dimen "status_bar_height" of the android package), 0 if unknown.
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // The dimen is looked up by name at runtime. getIdentifier returns 0 when it is absent,
        // which gives a height of 0 here.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
