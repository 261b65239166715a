/*
 * Loads interstitials through GetAdsTask with the type "interstitial". Each returned ad is wrapped
 * in its own AdSession and InterstitialAdImpl before the list goes to the listener, and both
 * listener calls arrive on the main thread.
 */
package com.almevia.android.ads.internal.loader

import android.content.Context
import com.almevia.android.ads.AdError
import com.almevia.android.ads.AdFormat
import com.almevia.android.ads.AdLoadListener
import com.almevia.android.ads.AdLoader
import com.almevia.android.ads.AdRequest
import com.almevia.android.ads.internal.AdErrorPool
import com.almevia.android.ads.internal.InterstitialAdImpl
import com.almevia.android.ads.internal.domain.Ad
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.Callback
import com.almevia.android.ads.interstitial.InterstitialAd

/**
 * Loads interstitials from the network, like banners.
 */
internal class InterstitialAdLoader(
    private val context: Context,
    private val adUnitId: String,
    private val listener: AdLoadListener<InterstitialAd>
) : AdLoader {

    override fun loadAds(adRequest: AdRequest, count: Int) {
        GetAdsTask(
            context = context,
            adType = AdFormat.INTERSTITIAL.name.lowercase(),
            adUnitId = adUnitId,
            adRequest = adRequest,
            numOfAds = count
        ).getAds(object : Callback<List<Ad>> {
            override fun onFailure(e: Throwable) {
                // An AdError is passed on as it is; any other failure is wrapped as the general
                // load error, keeping the cause.
                listener.onAdLoadFailed((e as? AdError) ?: AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e))
            }

            override fun onSuccess(result: List<Ad>) {
                // An empty result still calls onAdLoaded, with an empty list.
                listener.onAdLoaded(result.map { InterstitialAdImpl(AdSession(adUnitId, adRequest, it)) })
            }
        })
    }
}
