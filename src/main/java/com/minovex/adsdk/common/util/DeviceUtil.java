/*
 * Reads the screen size class and width from the context's current resources.
 */
package com.minovex.adsdk.common.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts the adapters size their ads by.
 */
public class DeviceUtil {
    public static boolean isTabletDevice(Context context) {
        // True for the large and xlarge size classes, since the masked size values rise with
        // screen size.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidthPx(Context context) {
        // Width in the current orientation, so it changes when the device rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
