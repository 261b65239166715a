/*
 * Wraps android.util.Log under one tag. A static flag gates debug, info and warning output, and
 * errors are written whatever the flag says.
 */
package com.drarania.auth.utils;

import android.util.Log;

/**
 * LxAuth's log: errors always, the rest only after setShowLog(true) (LxAuth.init sets it from
 * AuthInitConfig.isShowLog).
 */
public class LogUtil {
    private static final String TAG = "LxAuth";
    /**
     * Stays off until setShowLog(true), so nothing below error level appears before that call.
     */
    private static boolean showLog = false;

    public static void d(String msg) {
        if (showLog) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (showLog) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (showLog) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        // Unlike the other levels, this is written even while showLog is false.
        Log.e(TAG, msg);
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void setShowLog(boolean showLog) {
        LogUtil.showLog = showLog;
    }
}
