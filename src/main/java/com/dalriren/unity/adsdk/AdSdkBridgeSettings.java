/*
 * Holds fixed static values for the ad SDK bridge behind package-private getters. The fields are
 * private and this class has no setters, so every value stays as initialised here. The getters
 * include the product id, the default config asset name, the debug, log, test-mode and
 * config-switch flags, the algorithm timeout and the init callback receiver. Any change to a value
 * means editing its initialiser.
 */
package com.dalriren.unity.adsdk;

/**
 * The values the game sets for the ad SDK, read by AdSdkBridge.init, and the GameObject that gets
 * the init result. The built-in config is the asset that the config service's product falls back on.
 */
class AdSdkBridgeSettings {

    private static String productionId = "demo_game";
    private static String defaultConfigFileName = "ad_config_default.json";
    private static boolean debug = false;
    private static boolean showLog = false;
    /** Milliseconds the algorithm config may take. */
    private static long algorithmTimeOut = 5000;
    private static String secretKey = "demo-secret";
    private static boolean testMode = false;
    private static boolean switchConfig = true;
    private static String initListenerCallback = "AdSdkInitListener";

    static String getProductionId() {
        return productionId;
    }

    static String getDefaultConfigFileName() {
        return defaultConfigFileName;
    }

    static boolean isDebug() {
        return debug;
    }

    static boolean isShowLog() {
        return showLog;
    }

    static long getAlgorithmTimeOut() {
        return algorithmTimeOut;
    }

    static String getSecretKey() {
        return secretKey;
    }

    static boolean isTestMode() {
        return testMode;
    }

    static boolean isSwitchConfig() {
        return switchConfig;
    }

    static String getInitListenerCallback() {
        return initListenerCallback;
    }
}
