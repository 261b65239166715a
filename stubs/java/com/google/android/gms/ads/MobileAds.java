// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the SDK's start and settings.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    static boolean appMuted;

    private MobileAds() {
    }

    /** Completes on the main thread. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /**
     * A fixed string; the real SDK reports its own version as a VersionInfo.
     */
    public static String getVersion() {
        return "23.0.0";
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }
}
