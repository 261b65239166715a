/*
 * Keeps one process-wide flag; once set, nothing here clears it.
 */
package com.minovex.adsdk.common.util;

/**
 * Whether banners use the adaptive size; the game can turn it off.
 */
public class AdaptiveBannerUtil {
    /**
     * volatile, so a write from any thread is seen at once on every other thread.
     */
    private static volatile boolean disabled;

    public static void disableAdaptiveBanner() {
        disabled = true;
    }

    public static boolean isDisableAdaptiveBanner() {
        return disabled;
    }
}
