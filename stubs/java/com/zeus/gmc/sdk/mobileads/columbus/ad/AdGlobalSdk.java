// Stand-in for Xiaomi's "columbus" mobile-ads SDK (an ad service; not rebuilt): the consent and
// debug switches the app sets.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

public class AdGlobalSdk {
    private static boolean gdprConsent;
    private static boolean debugOn;

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
