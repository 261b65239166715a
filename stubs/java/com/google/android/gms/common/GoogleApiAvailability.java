// Stand-in for play-services-base's GoogleApiAvailability: the stand-in device has Google Play
// services (its stand-ins in stubs/). Called members only.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS; the library checks the device.
        return ConnectionResult.SUCCESS;
    }
}
