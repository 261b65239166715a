package com.almevia.android.ads.internal.data.entity

/**
 * One ad of the server's answer as it came in; raw is the ad's JSON, kept for the disk cache.
 */
data class AdEntity(
    val raw: String,
    val requestId: String,
    val adId: String,
    val adSetId: String,
    val creative: CreativeEntity,
    val price: Double,
    val startTimeMs: Long,
    val expirationMs: Long,
    val encryptedAdToken: String,
    val abConfig: Map<String, String>? = null
)
