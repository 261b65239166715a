/*
 * Loads native ads for one ad unit by handing a request to GetAdsTask and turning its asynchronous
 * Callback into AdLoadListener events. Each loadAds call builds a fresh callback, so several loads
 * report to the same listener independently.
 */
package com.almevia.android.ads.internal.loader

import android.content.Context

import com.almevia.android.ads.AdError
import com.almevia.android.ads.AdFormat
import com.almevia.android.ads.AdLoadListener
import com.almevia.android.ads.AdLoader
import com.almevia.android.ads.AdRequest
import com.almevia.android.ads.internal.AdErrorPool
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.domain.Ad
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.Callback
import com.almevia.android.ads.nativead.NativeAd

internal class NativeAdLoader(
        private val context: Context,
        private val adUnitId: String,
        private val listener: AdLoadListener<NativeAd>
) : AdLoader {

    override fun loadAds(adRequest: AdRequest, count: Int) {

        val callback = object : Callback<List<Ad>> {

            override fun onFailure(e: Throwable) {
                // A Throwable that is already an AdError is passed through unchanged, and any
                // other failure is wrapped through the general load error from AdErrorPool.
                listener.onAdLoadFailed((e as? AdError) ?: AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e))
            }

            override fun onSuccess(result: List<Ad>) {
                // Each returned Ad gets its own AdSession holding the ad unit and the originating
                // request, so a list of three ads yields three NativeAdImpl objects.
                listener.onAdLoaded(result.map { NativeAdImpl(AdSession(adUnitId, adRequest, it)) })
            }
        }

        GetAdsTask(
                context = context,
                adType = AdFormat.NATIVE.name.lowercase(),
                adUnitId = adUnitId,
                adRequest = adRequest,
                numOfAds = count
        ).getAds(callback)
    }
}
