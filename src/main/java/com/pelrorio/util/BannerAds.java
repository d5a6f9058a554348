/*
 * Turns each callback of a unified banner ad into one debug log line and one analytics event, both
 * labelled with the tag given to the listener. The listener keeps only the context and tag it was
 * built with. Each callback builds a fresh map whose "gdt_result" entry is that callback's own
 * name. It then passes the map to UmengUtils.logResultWithMap under the Advertisement event, so
 * one banner's whole lifecycle can be followed through that single key.
 */
package com.pelrorio.util;

import android.content.Context;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class BannerAds {
    /**
     * The tag given here labels every log line and event this listener sends, so banners created
     * with different tags can be told apart in the reports.
     */
    public static class BannerAdListener implements UnifiedBannerADListener {
        private Context context;
        private String tag;
        public BannerAdListener(Context context, String tag) {
            this.context = context;
            this.tag = tag;
        }

        /**
         * Every callback below follows the same log-then-report steps; only the gdt_result value
         * differs.
         */
        @Override
        public void onADReceive() {
            LogUtils.debug(context, tag, "onADReceive");
            // A new map is made per call, so no two events share entries.
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("gdt_result", "onADReceive");
            UmengUtils.logResultWithMap(context, tag, UmengUtils.EventEnum.Advertisement, parameters);
        }

        @Override
        public void onADExposure() {
            LogUtils.debug(context, tag, "onADExposure");
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("gdt_result", "onADExposure");
            UmengUtils.logResultWithMap(context, tag, UmengUtils.EventEnum.Advertisement, parameters);
        }

        @Override
        public void onADClosed() {
            LogUtils.debug(context, tag, "onADClosed");
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("gdt_result", "onADClosed");
            UmengUtils.logResultWithMap(context, tag, UmengUtils.EventEnum.Advertisement, parameters);
        }

        @Override
        public void onADLeftApplication() {
            LogUtils.debug(context, tag, "onADLeftApplication");
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("gdt_result", "onADLeftApplication");
            UmengUtils.logResultWithMap(context, tag, UmengUtils.EventEnum.Advertisement, parameters);
        }

        @Override
        public void onADOpenOverlay() {
            LogUtils.debug(context, tag, "onADOpenOverlay");
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("gdt_result", "onADOpenOverlay");
            UmengUtils.logResultWithMap(context, tag, UmengUtils.EventEnum.Advertisement, parameters);
        }

        @Override
        public void onADCloseOverlay() {
            LogUtils.debug(context, tag, "onADCloseOverlay");
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("gdt_result", "onADCloseOverlay");
            UmengUtils.logResultWithMap(context, tag, UmengUtils.EventEnum.Advertisement, parameters);
        }

        @Override
        public void onADClicked() {
            LogUtils.debug(context, tag, "onADClicked");
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("gdt_result", "onADClicked");
            UmengUtils.logResultWithMap(context, tag, UmengUtils.EventEnum.Advertisement, parameters);
        }

        @Override
        public void onNoAD(AdError adError) {
            // A failed load is the only callback that records more than gdt_result. The SDK's
            // error code and message go under two extra keys.
            LogUtils.debug(context, tag, "onNoAD[", adError.getErrorCode(), "]:", adError.getErrorMsg());
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("gdt_result", "onNoAD");
            // The map holds only strings, so the numeric error code goes through StringUtils.join
            // to become a String value.
            parameters.put("gdt_error_code", StringUtils.join(adError.getErrorCode()));
            parameters.put("gdt_error_message", StringUtils.join(adError.getErrorMsg()));
            UmengUtils.logResultWithMap(context, tag, UmengUtils.EventEnum.Advertisement, parameters);
        }
    }

}
