package com.pelrorio.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.braroro.fonttypefacedemo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ActivityUtils {
    private static final String TAG = "ActivityUtils";
    /**
     * Allow-list of store package names. openPreferredMarket scans it in order, so earlier entries
     * win when several listed stores are installed.
     */
    private static String[] MARKET_PACKAGES = {"com.oppo.market", "com.xiaomi.market", "com.tencent.android.qqdownloader",
            "com.baidu.appsearch", "com.qihoo.appstore", "com.wandoujia.phoenix2", "cn.goapk.market",
            "com.dragon.android.pandaspace", "com.bbk.appstore", "com.meizu.mstore"};

    /**
     * Returns true only when at least one activity that resolves the market link belongs to a
     * package in MARKET_PACKAGES. Other handlers of the link do not count, and an empty query
     * result gives false.
     */
    public static boolean canOpenInMarket(Context context, String packageName) {
        Uri uri = Uri.parse(StringUtils.concat("market://details?id=", packageName));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits the query to activities that declare the default category,
        // which is the set an implicit startActivity can reach.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : list) {
            if (Arrays.asList(MARKET_PACKAGES).contains(info.activityInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches processes by name against the package name, so only a process named exactly after
     * the package counts.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcess = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not in the foreground.
        if (appProcess != null) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcess) {
                if (runningAppProcessInfo.processName.equals(packageName) && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false for a null intent and for an intent with no default-category handler.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() > 0;
    }

    /**
     * Nothing is caught here, so a failed start reaches the caller. The transition call must come
     * right after startActivityForResult to apply to that launch.
     */
    public static void startActivityForResultWithAnim(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public static void startActivityForResultToClass(Activity activity, Class<?> activityClass, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, activityClass);
        ActivityUtils.startActivityForResultWithAnim(activity, intent, requestCode);
    }

    /**
     * Any exception from startActivity is reported and replaced by a short message, so callers get
     * no failure signal. The slide transition is applied only when the context is an Activity.
     */
    public static void startActivityWithAnim(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        } catch (Exception e) {
            UmengUtils.reportThrowable(context, e);
            DialogUtils.showShortToast(context, R.string.cannot_open_activity);
        }
    }

    public static void startActivityToClass(Context context, Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        ActivityUtils.startActivityWithAnim(context, intent);
    }

    /**
     * Resolves the intent before starting it. With no handler it shows not_app_market. If a
     * handler disappears between the check and the start, it shows cannot_open_app_market instead.
     */
    public static void openAppMarket(Context context, String packageName) {
        Uri uri = Uri.parse(StringUtils.concat("market://details?id=", packageName));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (canResolveIntent(context, intent)) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                DialogUtils.showShortToast(context, R.string.cannot_open_app_market);
            }
        } else {
            DialogUtils.showShortToast(context, R.string.not_app_market);
        }
    }

    /**
     * Pins the intent to the first store, in MARKET_PACKAGES order, that can handle the link. For
     * example, if handlers come from the third and seventh entries, the third is chosen. With no
     * match the intent stays implicit and the system picks the handler.
     */
    public static void openPreferredMarket(Context context, String packageName) {
        Uri uri = Uri.parse(StringUtils.concat("market://details?id=", packageName));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // These are parallel lists: the package at each index goes with the class name at the same
        // index, and the ComponentName built below depends on that pairing.
        List<String> packageNames = new ArrayList<>();
        List<String> classNames = new ArrayList<>();
        for (ResolveInfo info : list) {
            packageNames.add(info.activityInfo.packageName);
            classNames.add(info.activityInfo.name);
        }
        for (String market : MARKET_PACKAGES) {
            if (packageNames.contains(market)) {
                // indexOf returns the first handler when one store package exposes several
                // matching activities.
                int index = packageNames.indexOf(market);
                intent.setComponent(new ComponentName(packageNames.get(index), classNames.get(index)));
                HashMap<String, String> map = new HashMap<>();
                map.put("name", packageNames.get(index));
                map.put("class", classNames.get(index));
                // Logs the chosen store's package and class under the Market event. Nothing is
                // logged when no listed store matched.
                UmengUtils.logResultWithMap(context, TAG, UmengUtils.EventEnum.Market, map);
                break;
            }
        }
        // Start failures are only reported here; no message is shown to the user.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            UmengUtils.reportThrowable(context, e);
        } catch (NullPointerException e) {
            e.printStackTrace();
            UmengUtils.reportThrowable(context, e);
        }
    }
}
