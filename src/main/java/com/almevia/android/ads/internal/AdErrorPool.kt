/*
 * Turns a fixed code and message into an AdError. For example, a cause with message "timeout"
 * gives "Failed to load ad: timeout".
 */
package com.almevia.android.ads.internal

import com.almevia.android.ads.AdError

/**
 * The errors that load listeners get; a cause adds its message to the error's.
 */
internal enum class AdErrorPool(private val code: Int, private val message: String) {
    GENERAL_LOAD_ERROR(1, "Failed to load ad");

    fun toAdError(cause: Throwable? = null): AdError =
        AdError(code, if (cause == null) message else "$message: ${cause.message}", cause)
}
