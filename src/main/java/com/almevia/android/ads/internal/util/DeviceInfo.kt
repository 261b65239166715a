/*
 * Produces a fresh random version-4 UUID string on each call.
 */
package com.almevia.android.ads.internal.util

import java.util.UUID

internal object DeviceInfo {
    fun generateUUID(): String = UUID.randomUUID().toString()
}
