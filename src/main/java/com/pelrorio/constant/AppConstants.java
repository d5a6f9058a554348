package com.pelrorio.constant;

public class AppConstants {

    /**
     * 桌面图标key
     */
    public static final String DESKTOP_ICON_KEY = "desktop_icon";

    public static final String LAUNCH_TIME_KEY = "launch_time";

    /**
     * This key's value is uppercase, unlike the others; changing it loses the stored agreement.
     */
    public static final String PRIVACY_AGREED_KEY = "AGREE_PRIVACY";
}
