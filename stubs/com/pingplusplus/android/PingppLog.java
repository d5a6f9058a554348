/*
 * Stand-in for the Ping++ payment SDK class com.pingplusplus.android.PingppLog (not served on
 * Maven Central). Debug logging for the com.pingplusplus.android.a channel handlers.
 */
package com.pingplusplus.android;

import android.util.Log;

public class PingppLog {
    private static final String TAG = "PING++";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
