/*
 * Stand-in for the GDT (Tencent ads) SDK view com.qq.e.ads.banner2.UnifiedBannerView (not served
 * on Maven Central). No ads here: the view stays empty and loadAD() answers the listener's
 * onNoAD on the main thread.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** No ad is ever shown, so there is nothing to refresh. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(1, "no ad: ads are not available in this build (position " + posId + ")"));
                }
            }
        });
    }
}
