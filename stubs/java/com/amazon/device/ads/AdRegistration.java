// Stand-in for Amazon Publisher Services (APS, an ad service; not rebuilt): the app's registration
// with its APS app key. Bid requests (DTBAdRequest) need it.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    static String appKey;
    static Context context;
    private static boolean testing;
    private static boolean logging;
    private static DTBAdNetworkInfo networkInfo;
    private static String[] mraidVersions;
    private static MRAIDPolicy mraidPolicy;

    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    /**
     * Returns nothing in this stub; APS's getInstance returns the AdRegistration it sets up.
     */
    public static void getInstance(String key, Context appContext) {
        appKey = key;
        context = appContext.getApplicationContext();
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        networkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
