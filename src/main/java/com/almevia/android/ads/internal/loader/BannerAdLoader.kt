/*
 * Loads banner ads for one ad unit straight from the network, with no cache. loadAds runs one
 * GetAdsTask sized to numberOfAds and turns each returned Ad into a BannerAdImpl bound to the
 * context and a fresh AdSession.
 */
package com.almevia.android.ads.internal.loader

import android.Manifest.permission
import android.content.Context

import androidx.annotation.RequiresPermission

import com.almevia.android.ads.AdError
import com.almevia.android.ads.AdFormat
import com.almevia.android.ads.AdLoadListener
import com.almevia.android.ads.AdLoader
import com.almevia.android.ads.AdRequest
import com.almevia.android.ads.banner.BannerAd
import com.almevia.android.ads.internal.AdErrorPool
import com.almevia.android.ads.internal.BannerAdImpl
import com.almevia.android.ads.internal.domain.Ad
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.Callback

class BannerAdLoader(
    private val context: Context,
    private val adUnitId: String,
    private val listener: AdLoadListener<BannerAd>
) : AdLoader {

    @RequiresPermission(permission.INTERNET)
    override fun loadAd(request: AdRequest) {
        super.loadAd(request)
    }

    override fun loadAds(adRequest: AdRequest, numberOfAds: Int) {
        GetAdsTask(
            context = context,
            adType = AdFormat.BANNER.name.lowercase(),
            adUnitId = adUnitId,
            adRequest = adRequest,
            numOfAds = numberOfAds
        ).getAds(callback = object : Callback<List<Ad>> {
            override fun onFailure(e: Throwable) {
                // The listener is called directly on the thread the callback runs on, with no
                // dispatcher switch. An AdError passes through unchanged, and any other failure is
                // wrapped as GENERAL_LOAD_ERROR.
                listener.onAdLoadFailed(if (e is AdError) e else AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e),)
            }

            override fun onSuccess(result: List<Ad>) {
                // Result order is kept, with one BannerAdImpl per Ad, and an empty list from
                // GetAdsTask is passed on as an empty success.
                listener.onAdLoaded(result.map {
                    BannerAdImpl(context, AdSession(adUnitId, adRequest, it))
                })
            }
        })
    }
}
