package com.minovex.adsdk.common;

/**
 * Base of the ad SDK's entry point: the process-wide log and test-mode switches.
 */
public class BaseMinovexAd {

    private static volatile boolean showLog;

    private static volatile boolean testMode;

    public static boolean isShowLog() {
        return showLog;
    }

    public static void setIsShowLog(boolean isShowLog) {
        showLog = isShowLog;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setIsTestMode(boolean isTestMode) {
        testMode = isTestMode;
    }
}
