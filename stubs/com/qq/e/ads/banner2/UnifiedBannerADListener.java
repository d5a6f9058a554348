/*
 * Stand-in for the GDT (Tencent ads) SDK interface com.qq.e.ads.banner2.UnifiedBannerADListener
 * (not served on Maven Central). The callbacks BannerAds.BannerAdListener implements.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
