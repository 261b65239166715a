/*
 * Loads one or more ads for a request, and its Builder picks the concrete loader by format. Each
 * for-method replaces the loader with one bound to the context, the ad unit id and a typed
 * listener, so the last call wins. build returns null if no for-method was called. loadAd is
 * loadAds with a count of 1.
 */
package com.almevia.android.ads

import android.Manifest
import android.content.Context

import androidx.annotation.RequiresPermission

import com.almevia.android.ads.appopen.AppOpenAd
import com.almevia.android.ads.banner.BannerAd
import com.almevia.android.ads.internal.loader.AppOpenAdLoader
import com.almevia.android.ads.internal.loader.BannerAdLoader
import com.almevia.android.ads.internal.loader.InterstitialAdLoader
import com.almevia.android.ads.internal.loader.NativeAdLoader
import com.almevia.android.ads.interstitial.InterstitialAd
import com.almevia.android.ads.nativead.NativeAd

interface AdLoader {
    @RequiresPermission(Manifest.permission.INTERNET)
    fun loadAd(adRequest: AdRequest) {
        loadAds(adRequest, 1)
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    fun loadAds(adRequest: AdRequest, count: Int)
    
    class Builder(private val context: Context, private val adUnitId: String) {
        // Holds whichever loader the most recent for-method created.
        private var adLoader: AdLoader? = null

        fun forAppOpenAd(listener: AdLoadListener<AppOpenAd>): Builder {
            adLoader = AppOpenAdLoader(context, adUnitId, listener)
            return this
        }

        fun forBannerAd(listener: AdLoadListener<BannerAd>): Builder {
            adLoader = BannerAdLoader(context, adUnitId, listener)
            return this
        }

        fun forInterstitialAd(listener: AdLoadListener<InterstitialAd>): Builder {
            adLoader = InterstitialAdLoader(context, adUnitId, listener)
            return this
        }

        fun forNativeAd(listener: AdLoadListener<NativeAd>): Builder {
            adLoader = NativeAdLoader(context, adUnitId, listener)
            return this
        }

        // Callers must handle null here, which happens when no format was chosen.
        fun build(): AdLoader? {
            return adLoader
        }
    }
}
