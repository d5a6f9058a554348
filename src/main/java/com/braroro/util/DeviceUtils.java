/*
 * Reads the device language from the current resources configuration.
 */
package com.braroro.util;

import android.content.Context;

public class DeviceUtils {

    /**
     * The language of the phone's current configuration, e.g. "zh" or "en".
     */
    public static String getLanguage(Context context) {
        // Configuration.locale is deprecated since API 24 but still gives the primary locale.
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
