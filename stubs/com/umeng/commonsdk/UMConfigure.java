/*
 * Stand-in for the Umeng common SDK class com.umeng.commonsdk.UMConfigure (not served on Maven
 * Central). Written from this app's calls only: it starts nothing; each call is recorded in
 * com.umeng.analytics.MobclickAgent.RECORDS with the values it was given.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
        MobclickAgent.record("UMConfigure.setLogEnabled", enabled);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        MobclickAgent.record("UMConfigure.init", appKey, channel, deviceType, pushSecret);
    }

    public static void setProcessEvent(boolean enabled) {
        MobclickAgent.record("UMConfigure.setProcessEvent", enabled);
    }
}
