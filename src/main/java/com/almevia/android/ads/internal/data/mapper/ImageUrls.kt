/*
 * Turns a non-empty URL into a zero-sized Image, and null or empty into null.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.domain.Image

internal fun String?.toImage(): Image? {
    if (this.isNullOrEmpty()) return null
    return Image(url = this, width = 0, height = 0)
}
