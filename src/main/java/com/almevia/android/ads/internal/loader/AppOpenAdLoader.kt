/*
 * Loads app-open ads for one ad unit by answering from a local ad cache first and then refilling
 * that cache from the network. loadAds reads up to the requested number of cached ads on the IO
 * dispatcher. It then reports them to the listener as AppOpenAdImpl objects, or reports an error
 * when none are cached. After either outcome it starts a network fetch whose results are written
 * back to the cache. Listener calls are posted to the main dispatcher, while cache reads and
 * writes run on IO.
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
import com.almevia.android.ads.appopen.AppOpenAd
import com.almevia.android.ads.internal.AdErrorPool
import com.almevia.android.ads.internal.AppOpenAdImpl
import com.almevia.android.ads.internal.data.cache.AdCacheImpl
import com.almevia.android.ads.internal.domain.Ad
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.Callback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppOpenAdLoader(
    private val context: Context,
    private val adUnitId: String,
    private val listener: AdLoadListener<AppOpenAd>
) : AdLoader {
    /**
     * The cache is keyed by adUnitId on both read and write, so ads saved by a refresh are the
     * ones a later loadAds call returns.
     */
    private val cache = AdCacheImpl(context, "nova-ads")

    @RequiresPermission(permission.INTERNET)
    override fun loadAd(request: AdRequest) {
        super.loadAd(request)
    }

    override fun loadAds(adRequest: AdRequest, numberOfAds: Int) {
        loadAdsLegacy(adRequest, numberOfAds)
    }

    // Serves cached ads first, then refreshes the cache from the network either way.
    private fun loadAdsLegacy(adRequest: AdRequest, numberOfAds: Int) {
        // This is kept as a lambda so that both cache outcomes start the same refresh after the
        // listener has been notified. Its request size is fixed at 3 rather than numberOfAds, and
        // its result reaches only the cache, never the listener.
        val loadAdsFromNetworkToCache = {
            loadAdsFromNetwork(adRequest, 3, object : Callback<List<Ad>> {
                override fun onFailure(e: Throwable) {
                }

                override fun onSuccess(result: List<Ad>) {
                    saveAdsToCache(result)
                }
            })
        }
        loadAdsFromCache(numberOfAds, object : Callback<List<Ad>> {
            override fun onFailure(e: Throwable) {
                // An AdError, such as the one an empty cache produces, is passed through
                // unchanged; any other Throwable is wrapped as GENERAL_LOAD_ERROR through
                // toAdError(e).
                notifyAdLoadFailed(if (e is AdError) e else AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e),)
                loadAdsFromNetworkToCache()
            }

            override fun onSuccess(result: List<Ad>) {
                // Each cached Ad gets its own AdSession carrying this ad unit and the caller's
                // request. Example: with numberOfAds 2 and one cached ad, the listener gets a list
                // of one, and the refresh then tops up the cache for the next call.
                notifyAdLoaded(result.map { AppOpenAdImpl(AdSession(adUnitId, adRequest, it)) })
                loadAdsFromNetworkToCache()
            }
        })
    }

    private fun loadAdsOptimization(adRequest: AdRequest, numberOfAds: Int) {
        if (adRequest.requestOptions.onlyRetrieveFromCache) {
            loadAdsFromCache(numberOfAds, object : Callback<List<Ad>> {
                override fun onFailure(e: Throwable) {
                    notifyAdLoadFailed(if (e is AdError) e else AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e),)
                }

                override fun onSuccess(result: List<Ad>) {
                    notifyAdLoaded(result.map { AppOpenAdImpl(AdSession(adUnitId, adRequest, it)) })
                }
            })
        } else {
            loadAdsFromNetwork(adRequest, numberOfAds, object : Callback<List<Ad>> {
                override fun onFailure(e: Throwable) {
                    notifyAdLoadFailed(if (e is AdError) e else AdErrorPool.GENERAL_LOAD_ERROR.toAdError(e),)
                }

                override fun onSuccess(result: List<Ad>) {
                    saveAdsToCache(result)
                    notifyAdLoaded(result.map { AppOpenAdImpl(AdSession(adUnitId, adRequest, it)) })
                }
            })
        }
    }

    private fun loadAdsFromCache(maxNumberOfAds: Int, callback: Callback<List<Ad>>) {
        // Runs on the IO dispatcher, so callback methods are invoked on an IO thread; that is why
        // the notify methods post to Main.
        CoroutineScope(Dispatchers.IO).launch {

            val ads = cache.getAds(adUnitId, maxNumberOfAds)
            // A miss is reported as a failure rather than an empty success, so the cache path
            // never hands the listener an empty list.
            if (ads.isEmpty()) {
                callback.onFailure(AdErrorPool.GENERAL_LOAD_ERROR.toAdError())
            } else {
                callback.onSuccess(ads)
            }
        }
    }


    private fun loadAdsFromNetwork(
        adRequest: AdRequest,
        maxNumberOfAds: Int,
        callback: Callback<List<Ad>>
    ) {

            // The format is passed in lowercase, so APP_OPEN becomes "app_open".
            GetAdsTask(
                context, AdFormat.APP_OPEN.name.lowercase(), adUnitId, adRequest, maxNumberOfAds
            ).getAds(callback)

    }

    private fun notifyAdLoaded(ads: List<AppOpenAd>) {
        CoroutineScope(Dispatchers.Main).launch {

            listener.onAdLoaded(ads)
        }
    }

    private fun notifyAdLoadFailed(exception: AdError) {
        CoroutineScope(Dispatchers.Main).launch {

            listener.onAdLoadFailed(exception)
        }
    }


    private fun saveAdsToCache(ads: List<Ad>) {
        // The write is asynchronous, so a loadAds call made right after may not yet see these ads.
        CoroutineScope(Dispatchers.IO).launch {

            cache.putAds(adUnitId, ads)
        }
    }
}
