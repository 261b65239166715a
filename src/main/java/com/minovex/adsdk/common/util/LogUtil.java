/*
 * Wraps android.util.Log so that every call does nothing unless BaseMinovexAd.isShowLog() is true.
 * Info messages longer than 4000 characters are printed as consecutive chunks, while error and
 * warning messages are passed to Log in one piece.
 */
package com.minovex.adsdk.common.util;

import android.util.Log;

import com.minovex.adsdk.common.BaseMinovexAd;

public class LogUtil {

    private final static int MAX_LOG_LENGTH = 4000;

    public static void e(String tag, String msg) {

        if (!BaseMinovexAd.isShowLog()) {
            return;
        }

        Log.e(tag, msg);

    }
    /**
     * Only this info path splits long text; e and w pass the message through unchanged.
     */
    public static void i(String tag, String msg) {

        if (!BaseMinovexAd.isShowLog()) {
            return;
        }

        logLongMessage(tag,msg);

    }

    public static boolean isShowLog(){
        return BaseMinovexAd.isShowLog();
    }

    /**
     * A null msg throws at length(). For example, a 9000-character message prints as substrings
     * 0–4000, 4000–8000 and 8000–9000, and a message of exactly 4000 characters prints once.
     */
    private static void logLongMessage(String tag, String msg) {
        int length = msg.length();

        // 如果消息长度超过最大日志长度，则分批打印
        if (length > MAX_LOG_LENGTH) {
            for (int i = 0; i < length; i += MAX_LOG_LENGTH) {
                int end = Math.min(i + MAX_LOG_LENGTH, length);
                Log.i(tag, msg.substring(i, end));
            }
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {

        if (!BaseMinovexAd.isShowLog()) {
            return;
        }

        Log.w(tag, msg);

    }

    public static void e(String tag, String msg, Throwable tr) {

        if (!BaseMinovexAd.isShowLog()) {
            return;
        }

        Log.e(tag, msg, tr);

    }

}
