/*
 * Holds the user-tag bridge's settings as compile-time constants behind package-private getters,
 * so the values are fixed at build time.
 */
package com.drarania.unity.usertag;

/**
 * The values the game sets for the user-tag SDK, read by LearningsUserTagBridge.init. An install
 * time of 0 leaves it to the SDK, which then takes the app's first install time.
 */
class BridgeSettings {

    private static final String PRODUCTION_ID = "1001";
    /**
     * A setting separate from PRODUCTION_ID even though both hold the same value here; each getter
     * returns its own constant.
     */
    private static final String LEARNINGS_ID = "1001";
    private static final long INSTALL_TIME = 0;
    private static final boolean DEBUG = false;
    private static final boolean SHOW_LOG = true;

    static String getProductionId() {
        return PRODUCTION_ID;
    }

    static String getLearningsId() {
        return LEARNINGS_ID;
    }

    static long getInstallTime() {
        return INSTALL_TIME;
    }

    static boolean isDebug() {
        return DEBUG;
    }

    static boolean isShowLog() {
        return SHOW_LOG;
    }
}
