// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): the SDK's start.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        // Only sets a flag; the SDK starts its services here.
        initialized = true;
    }
}
