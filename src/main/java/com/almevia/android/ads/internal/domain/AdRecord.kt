/*
 * Holds the ad unit, ad and ad set ids for one ad.
 */
package com.almevia.android.ads.internal.domain

data class AdRecord(
        val adUnitId: String,
        val adId: String,
        val adSetId: String
)
