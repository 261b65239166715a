/*
 * Gates each Log call by comparing logLevel to the priority constants, which rise from VERBOSE to
 * ERROR.
 */
package com.almevia.msp.util

import android.util.Log

/**
 * MSP's log: a message is written when its android.util.Log priority is at least [logLevel].
 */
object Logger {
    private const val TAG = "MSP"

    /**
     * The INFO default keeps debug silent; set it to Log.DEBUG or lower to see debug messages.
     */
    var logLevel: Int = Log.INFO

    fun debug(message: String) {
        if (logLevel <= Log.DEBUG) Log.d(TAG, message)
    }

    fun info(message: String) {
        if (logLevel <= Log.INFO) Log.i(TAG, message)
    }

    fun error(message: String) {
        if (logLevel <= Log.ERROR) Log.e(TAG, message)
    }
}
