/*
 * One process-wide flag, volatile so that a value set on one thread is seen by loads running on
 * another.
 */
package com.minovex.adsdk.common;

/**
 * Whether ads play muted; the networks read it when they start and load.
 */
public class AdMute {
    private static volatile boolean muted;

    public static void muteAd(boolean mute) {
        muted = mute;
    }

    public static boolean isMuteAd() {
        return muted;
    }
}
