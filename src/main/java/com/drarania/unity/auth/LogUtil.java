/*
 * Wraps android.util.Log under one tag. d, i and w write only after setShowLog(true), which
 * AndroidAuthBridge.init sets from the config's log flag, while e always writes.
 */
package com.drarania.unity.auth;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "Auth_SDK_Unity";
    /**
     * Starts false, so debug, info and warning output stays silent until init sets it.
     */
    private static boolean showLog = false;

    public static void d(String msg) {
        if (showLog){
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (showLog){
            Log.i(TAG, msg);
        }
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void setShowLog(boolean showLog) {
        LogUtil.showLog = showLog;
    }

    public static void w(String msg) {
        if (showLog){
            Log.w(TAG, msg);
        }
    }
}
