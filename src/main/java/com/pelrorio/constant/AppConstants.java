/*
 * Holds shared string keys, a lookup of the app-specific attachment directory, and the coupon
 * spend-type codes with their string values.
 */
package com.pelrorio.constant;

import android.content.Context;

import java.io.File;

public class AppConstants {

    /**
     * 桌面图标key
     */
    public static final String DESKTOP_ICON_KEY = "desktop_icon";

    public static final String LAUNCH_TIME_KEY = "launch_time";

    public static final String PRIVACY_AGREED_KEY = "AGREE_PRIVACY";

    /**
     * 拍照、裁剪等附件的目录；没有外部存储时为 null
     */
    public static String getAttachPath(Context context) {
        File dir = context.getExternalFilesDir("attach");
        return dir == null ? null : dir.getPath();
    }

    /**
     * 优惠券可用于的消费类型
     */
    public enum COUPON_SPEND_TYPE {
        METHOD_UNIVERSAL("universal"),
        METHOD_CUSTOM_SIGN("custom_sign"),
        METHOD_EXPERT_SIGN("expert_sign");

        /**
         * The lowercase code each constant carries, e.g. METHOD_EXPERT_SIGN gives "expert_sign";
         * it differs from name(), so use getSpendMethod when the string code is needed.
         */
        private final String spendMethod;

        COUPON_SPEND_TYPE(String spendMethod) {
            this.spendMethod = spendMethod;
        }

        public String getSpendMethod() {
            return spendMethod;
        }
    }
}
