/*
 * Holds the GRT bridge's settings as compile-time constants behind package-private getters. To
 * change a setting, edit a constant here and rebuild.
 */
package com.drarania.unity.grt;

/**
 * The values the game sets for the GRT SDK, read by LearningsGrtBridge.init.
 */
class BridgeSettings {

    private static final String PRODUCTION_ID = "1001";
    private static final long INSTALL_TIME = 0;
    private static final boolean DEBUG = false;
    private static final boolean SHOW_LOG = true;

    static String getProductionId() {
        return PRODUCTION_ID;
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
