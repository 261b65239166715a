/*
 * Keeps one process-wide config type string, set through setConfigType, and reports whether it
 * equals "algorithm".
 */
package com.minovex.adsdk.common.util;

import android.text.TextUtils;

public class ConfigTypeUtils {

    public static final String ALGORITHM = "algorithm";

    /**
     * Starts empty, so isAlgorithmType returns false until setConfigType stores "algorithm".
     */
    private static String sConfigType = "";


    public static boolean isAlgorithmType() {
        return TextUtils.equals(sConfigType, ConfigTypeUtils.ALGORITHM);
    }

    public static void setConfigType(String configType) {
        ConfigTypeUtils.sConfigType = configType;
    }

}
