/*
 * Stand-in for the GDT (Tencent ads) SDK class com.qq.e.ads.splash.SplashAD (not served on Maven
 * Central). No ads here: fetchAndShowIn adds nothing to the container and answers the listener's
 * onNoAD on the main thread. With no ad loaded there is no network name, eCPM level or extra
 * data, so those stay null.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {

    /** eCPM level of the loaded ad (SplashActivity.kt reads it as ad.eCPMLevel); no ad, so null. */
    public String eCPMLevel;

    private final String posId;
    private final SplashADListener listener;

    /**
     * The activity, skipContainer and fetchDelay arguments are ignored in this stub. In the GDT
     * SDK, skipContainer is the custom skip view and fetchDelay limits how long the ad is fetched.
     * Here no fetch is made, so onNoAD is always posted at once.
     */
    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(1, "no ad: ads are not available in this build (position " + posId + ")"));
                }
            }
        });
    }

    public String getAdNetWorkName() {
        return null;
    }

    public Map<String, Object> getExt() {
        return null;
    }
}
