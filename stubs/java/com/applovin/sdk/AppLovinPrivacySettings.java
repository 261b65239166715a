// Stand-in for the AppLovin MAX SDK (see AppLovinSdk): the user's privacy choices.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static boolean hasUserConsent;
    private static boolean doNotSell;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    static String describe() {
        return "user consent: " + hasUserConsent + "\ndo not sell: " + doNotSell;
    }
}
