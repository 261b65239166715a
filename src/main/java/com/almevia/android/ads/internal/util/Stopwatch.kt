/*
 * Accumulates running time across start and stop pairs using SystemClock.elapsedRealtime, which
 * keeps counting through deep sleep.
 */
package com.almevia.android.ads.internal.util

import android.os.SystemClock

/**
 * Adds up the time between each start and stop; start while running and stop while stopped do
 * nothing.
 */
internal class Stopwatch {
    /**
     * -1 means stopped; any other value is the elapsedRealtime of the last start.
     */
    private var startedAt = -1L
    private var elapsed = 0L

    fun start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime()
        }
    }

    fun stop() {
        if (startedAt >= 0) {
            elapsed += SystemClock.elapsedRealtime() - startedAt
            startedAt = -1L
        }
    }

    fun reset() {
        startedAt = -1L
        elapsed = 0L
    }

    /**
     * Counts the open interval while running: 300 ms banked plus 200 ms since start gives 500.
     */
    fun elapsedMills(): Long = elapsed + if (startedAt >= 0) SystemClock.elapsedRealtime() - startedAt else 0L
}
