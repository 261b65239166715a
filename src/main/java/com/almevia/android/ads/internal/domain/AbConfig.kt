package com.almevia.android.ads.internal.domain

/**
 * The A/B test settings that came with the ad, as string pairs.
 */
data class AbConfig(val values: Map<String, String>)
