/*
 * Keeps one process-wide flag that stays false until setNotFirstSession is called.
 */
package com.minovex.adsdk.common.util;

/**
 * Whether this run is not the app's first session (MergeManager decides it at init).
 */
public class SessionUtil {
    /**
     * volatile, so a value set during init is seen on every thread.
     */
    private static volatile boolean notFirstSession;

    public static boolean isNotFirstSession() {
        return notFirstSession;
    }

    public static void setNotFirstSession(boolean value) {
        notFirstSession = value;
    }
}
