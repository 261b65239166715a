/*
 * Common contract for ad formats: read-only identity, price and config data, an availability flag,
 * and extras callers can add or replace.
 */
package com.almevia.android.ads

import com.almevia.android.ads.internal.domain.AbConfig

interface BaseAd {
    val adId: String
    val adUnitId: String
    val price: Double
    val requestId: String
    val adSetId: String
    fun addExtra(key: String, value: Any?)
    fun setExtras(extras: Map<String, Any?>?)
    val abConfig: AbConfig
    val shareLink: String
    val isAvailable: Boolean
}
