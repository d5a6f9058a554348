/*
 * Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent (not served on
 * Maven Central). Written from this app's calls only: nothing is sent anywhere; every call is
 * kept in RECORDS (in call order) so tests can read what the app reported.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /**
     * One recorded call: the method name and its arguments (Context left out, maps copied).
     */
    public static final class Record {
        public final String method;
        public final List<Object> args;

        Record(String method, Object... args) {
            this.method = method;
            this.args = Collections.unmodifiableList(Arrays.asList(args));
        }

        @Override
        public String toString() {
            return method + args;
        }
    }

    /** Every analytics call made through this class and UMConfigure, oldest first. */
    public static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<Record>());

    public static void record(String method, Object... args) {
        RECORDS.add(new Record(method, args));
    }

    private static Map<String, Object> copy(Map<String, ?> map) {
        return map == null ? null : Collections.unmodifiableMap(new HashMap<String, Object>(map));
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode", mode);
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        record("setScenarioType", type);
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        record("setCatchUncaughtExceptions", enabled);
    }

    public static void onPageStart(String pageName) {
        record("onPageStart", pageName);
    }

    public static void onPageEnd(String pageName) {
        record("onPageEnd", pageName);
    }

    public static void onResume(Context context) {
        record("onResume", context == null ? null : context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause", context == null ? null : context.getClass().getName());
    }

    public static void reportError(Context context, String error) {
        record("reportError", error);
    }

    public static void reportError(Context context, Throwable error) {
        record("reportError", error);
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("onEvent", eventId, copy(attributes));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        record("onEventObject", eventId, copy(attributes));
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        record("onEventValue", eventId, copy(attributes), value);
    }
}
