/*
 * Width and height of an ad, with flags for the adaptive banner kinds.
 */
package com.almevia.msp.api

data class AdSize(
    val width: Int,
    val height: Int,
    val isInlineAdaptiveBanner: Boolean,
    val isAnchorAdaptiveBanner: Boolean
)
