/*
 * Domain ad whose expiry check compares expirationMs with the current time unless a time is passed
 * in.
 */
package com.almevia.android.ads.internal.domain

/**
 * One loaded ad. startTimeMs and expirationMs are epoch milliseconds; an expirationMs of 0 never
 * expires.
 */
data class Ad(
    val raw: String,
    val requestId: String,
    val adId: String,
    val adSetId: String,
    val creative: Creative,
    val price: Double,
    val startTimeMs: Long,
    val expirationMs: Long,
    val encryptedAdToken: String,
    val abConfig: AbConfig
) {
    /**
     * The range is 1..now, so 0 or any negative value never expires. With now 1000, expirationMs
     * 500 is expired and 1500 is not.
     */
    fun isExpired(now: Long = System.currentTimeMillis()): Boolean = expirationMs in 1..now
}
