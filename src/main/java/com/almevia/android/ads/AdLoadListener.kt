package com.almevia.android.ads

/**
 * T & Any keeps the delivered ads non-null even when T is nullable.
 */
interface AdLoadListener<T> {
    /**
     * To be overridden to add your own behavior for when an ad is successfully loaded
     */
    fun onAdLoaded(ads: List<T & Any>)
    fun onAdLoadFailed(error: AdError)

}
