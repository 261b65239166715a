/*
 * Carries page index and scroll depth, with sequence and status defaulting to 0.
 */
package com.almevia.android.ads.internal.domain

data class BrowserExtras constructor(
        val seq: Int = 0,
        val status: Int = 0,
        val pageIndex: Int,
        val scrollDepth: Float
)
