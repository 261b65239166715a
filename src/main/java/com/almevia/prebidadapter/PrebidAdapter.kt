/*
 * Adapts the Prebid SDK to the AdNetworkAdapter contract for banner ads. initialize configures the
 * SDK from InitializationParameters and reports SUCCESS or FAILURE to the AdapterInitListener.
 * loadAdCreative renders a given bid in a Prebid BannerView, wraps it as a BannerAdView and passes
 * it to handleAdLoaded. Banner callbacks send impressions and clicks to the base-class handlers
 * and, when a MES host was configured, to MesTracker. Hide and report events use the same tracker,
 * and destroyAd releases the stored view.
 */
package com.almevia.prebidadapter

import android.content.Context

import ci.b_2

import com.almevia.mes.android.MesTracker
import com.almevia.mes.android.MesTrackerExt
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter
import com.almevia.msp.adapter.AdapterInitListener
import com.almevia.msp.adapter.AdapterInitStatus
import com.almevia.msp.adapter.InitializationParameters
import com.almevia.msp.api.AdListener
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.BannerAdView
import com.almevia.msp.api.NativeAd
import com.almevia.msp.util.buckets
import com.almevia.msp.util.getBidder

import org.prebid.mobile.api.rendering.BannerView

import vh.x_2

import ji.e_2

class PrebidAdapter: AdNetworkAdapter() {
    private var bannerView: BannerView?=null
    companion object{
        /**
         * Shared by every PrebidAdapter instance. The latest initialize call replaces it, and it
         * stays null when mesHostUrl is empty, which skips all MES tracking.
         */
        private var mesTracker: MesTracker? = null
    }

    /**
     * Replaces the literal text ${AUCTION_PRICE} with the price, so "p=${AUCTION_PRICE}" with 1.5
     * becomes "p=1.5". A null receiver stays null.
     */
    private fun String?.replaceMacroAuctionPrice(price: Double): String? {
        return this?.replace("\${AUCTION_PRICE}", price.toString())
    }

    /**
     * The listener is cleared before destroy. Both calls are skipped when no banner has been
     * created.
     */
    override fun destroyAd() {
        bannerView?.setBannerListener(null)
        bannerView?.destroy()
    }

    /**
     * Falls back to "unknown" when bidResponse is not a b_2 or any step of the chain yields null.
     */
    override val adNetworkName: String
        get() = (bidResponse as? b_2)?.g()?.r()?.let { getBidder(it) } ?: "unknown"


    override fun initialize(
        initParams: InitializationParameters,
        adapterInitListener: AdapterInitListener,
        context: Any?
    ) {
        val mesHostUrl = initParams.mesHostUrl
        mesTracker = if (mesHostUrl.isNotEmpty()) MesTracker.obtain(mesHostUrl) else null
        x_2.m(initParams.prebidAPIKey)

        val prebidTargetEnv = vh.k_2.CUSTOM
        prebidTargetEnv.d(initParams.prebidHostUrl)
        x_2.n(prebidTargetEnv)

        x_2.o(true)
        x_2.p(10000)

        // Initialize the Prebid SDK
        x_2.j(context as Context, object : e_2 {
            override fun onSdkInit() {
                // This code is run after the Prebid SDK has initialized.
                adapterInitListener.onComplete(
                    adNetwork = AdNetwork.Prebid,
                    status = AdapterInitStatus.SUCCESS,
                    reason = AdapterInitStatus.SUCCESS.message
                )
            }

            // The error argument is not forwarded; the reason is always the generic FAILURE
            // message.
            override fun onSdkFailedToInit(error: xh.b_2?) {
                adapterInitListener.onComplete(
                    adNetwork = AdNetwork.Prebid,
                    status = AdapterInitStatus.FAILURE,
                    reason = AdapterInitStatus.FAILURE.message
                )
            }
        })
    }

    override fun prepareViewForInteraction(nativeAd: NativeAd, nativeAdView: Any) {
        //Nothing to prepare
    }

    override fun loadAdCreative(
        bidResponse: Any,
        adListener: AdListener,
        context: Any,
        adRequest: AdRequest
    ) {
        super.loadAdCreative(bidResponse, adListener, context, adRequest)
        // Without a b_2 bid and an Android Context, nothing is created and only onError is called.
        if (bidResponse is b_2 && context is Context) {
            val defaultAdSize = vh.a_2(320, 50)
            // Uses the request's width and height, or 320 by 50 when adRequest.adSize is null.
            val adSize =
                adRequest.adSize?.let { vh.a_2(it.width, it.height) }
                    ?: defaultAdSize

            val adUnit = BannerView(
                context,
                adRequest.placementId,
                adSize)
            bannerView = adUnit

            adUnit.setBidResponse(bidResponse)
            adUnit.setBannerListener(object : zh.a_2 {
                // mspAd inside these callbacks is the base-class property, not the local declared
                // below, so the timestamp is recorded only if that property is set when the
                // callback fires.
                override fun onAdLoaded(banner: BannerView?) {
                    mspAd?.adInfo?.put(
                        "ad_loaded_at",
                        System.currentTimeMillis()
                    )
                }

                // Left empty, like onAdClosed and onBidResponse, so these events reach neither
                // adListener nor the tracker.
                override fun onAdFailed(banner: BannerView?, adException: xh.a_2?) {
                }

                // The impression is tracked only when mspAd is set, and it is sent to MES only
                // when mesTracker is also non-null.
                override fun onAdDisplayed(banner: BannerView?) {
                    mspAd?.let { mspAd ->
                        mesTracker?.let { tracker ->
                            MesTrackerExt.trackAdImpression(
                                tracker,
                                adRequest,
                                bidResponse.g(),
                                mspAd,
                                bidResponse.b().b().buckets)
                        }

                        handleAdImpression(adListener, adRequest)
                    }
                }

                override fun onAdClicked(banner: BannerView?) {
                    handleAdClicked(adListener, adRequest)
                }

                override fun onAdClosed(banner: BannerView?) {
                }

                override fun onBidResponse(banner: BannerView?) {

                }

            })
            // handleAdLoaded below runs as soon as requestAd returns, not from the onAdLoaded
            // callback.
            adUnit.requestAd()
            val mspAd = BannerAdView(adUnit, this)
            bidResponse.g()?.let { mspAd.adInfo["price"] = it.w() }
            // The last two arguments are strings from g() with the auction-price macro replaced by
            // its w() value. They are null when g() is null.
            handleAdLoaded(
                mspAd,
                adListener,
                adRequest,
                adRequest.placementId,
                bidResponse.g()?.j() ?: "unknown",
                bidResponse.g()?.let { it.u().replaceMacroAuctionPrice(it.w()) },
                bidResponse.g()?.let { it.g().replaceMacroAuctionPrice(it.w()) }
            )
        } else {
            adListener.onError("Failed to load prebid Ad: bidResponse or context is missing")
        }
    }

    /**
     * Does nothing unless both mspAd and mesTracker are set. The g() and buckets arguments become
     * null when bidResponse is not a b_2.
     */
    override fun sendHideAdEvent(reason: String) {
        mspAd?.let { prebidMspAd ->
            mesTracker?.let { tracker ->
                MesTrackerExt.trackAdHide(
                    tracker,
                    adRequest,
                    (bidResponse as? b_2)?.g(),
                    prebidMspAd,
                    reason,
                    (bidResponse as? b_2)?.b()?.b().buckets
                )
            }
        }
    }

    /**
     * Follows the same null checks as sendHideAdEvent and also passes the optional details.
     */
    override fun sendReportAdEvent(reason: String, details: String?) {
        mspAd?.let { prebidMspAd ->
            mesTracker?.let { tracker ->
                MesTrackerExt.trackAdReport(
                    tracker,
                    adRequest,
                    (bidResponse as? b_2)?.g(),
                    prebidMspAd,
                    reason,
                    details,
                    (bidResponse as? b_2)?.b()?.b().buckets
                )
            }
        }
    }
}
