/*
 * Holds at most one loaded ad per placement in a process-wide map. Every access locks the AdCache
 * object, so loader and app threads can share it.
 */
package com.almevia.msp

import com.almevia.msp.api.MSPAd

/**
 * Loaded ads kept per placement id until the app takes them: [peakAd] looks without taking,
 * [getAd] takes the ad out, so each loaded ad is handed out once.
 */
object AdCache {
    /**
     * A plain map; it is touched only inside the synchronized methods.
     */
    private val ads = mutableMapOf<String, MSPAd>()

    /**
     * A newer ad for the same placement replaces the older one.
     */
    @Synchronized
    fun saveAd(placementId: String, ad: MSPAd) {
        ads[placementId] = ad
    }

    /**
     * Leaves the ad in place, so a later getAd still returns it.
     */
    @Synchronized
    fun peakAd(placementId: String): MSPAd? = ads[placementId]

    @Synchronized
    fun getAd(placementId: String): MSPAd? = ads.remove(placementId)
}
