/*
 * Connects Facebook Audience Network to the mediation adapter API. initialize sets data-processing
 * options, starts the Facebook SDKs, fetches a bidder token and then reports success.
 * loadAdCreative reads the bid response and picks a banner, interstitial or native loader. Each
 * loader loads a Facebook ad with the bid payload and, on success, wraps it in the mediation ad
 * type, fills adInfo and calls handleAdLoaded. SDK callbacks pass clicks, impressions, dismissals
 * and errors to the AdListener, and impressions also go to the shared tracker. Loaded SDK objects
 * stay in fields until destroyAd, and native view registration reads the stored native ad.
 */
package com.almevia.facebookadapter

import android.app.Activity
import android.content.Context
import android.view.View
import ci.a_2
import ci.b_2
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.AdSettings
import com.facebook.ads.AdView
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.biddingkit.bridge.BiddingKit
import com.almevia.mes.android.MesTracker
import com.almevia.mes.android.MesTrackerExt.trackAdHide
import com.almevia.mes.android.MesTrackerExt.trackAdImpression
import com.almevia.mes.android.MesTrackerExt.trackAdReport
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter
import com.almevia.msp.adapter.AdapterInitListener
import com.almevia.msp.adapter.AdapterInitStatus
import com.almevia.msp.adapter.InitializationParameters
import com.almevia.msp.api.AdFormat
import com.almevia.msp.api.AdListener
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.BannerAdView
import com.almevia.msp.api.NativeAdView
import com.almevia.msp.util.Logger
import com.almevia.msp.util.getBuckets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FacebookAdapter: AdNetworkAdapter() {

    companion object {
        /**
         * Held in the companion, so every adapter instance shares one tracker. Each initialize
         * call replaces it, and it is null whenever the last init had an empty host URL, which
         * turns all tracking calls into no-ops.
         */
        private var mesTracker: MesTracker? = null
    }

    override val adNetworkName: String = "facebook"
    override val metadata = Metadata("6.17.0")

    /**
     * Each of these three fields is set only inside its loader's onAdLoaded callback and is
     * cleared by destroyAd.
     */
    private var adView: AdView? = null
    private var nativeAd: NativeAd? = null
    private var interstitialAd: InterstitialAd? = null


    class FacebookInterstitialAd(facebookAdapter: FacebookAdapter,
        private val interstitialAd: InterstitialAd): com.almevia.msp.api.InterstitialAd(facebookAdapter) {
        /**
         * The activity argument is not used; the Facebook interstitial shows itself.
         */
        override fun show(activity: Activity) {
            interstitialAd.show()
        }

    }

    class FacebookNativeAd(
            facebookAdapter: FacebookAdapter, nativeAdBuilder: com.almevia.msp.api.NativeAd.Builder
    ) : com.almevia.msp.api.NativeAd(facebookAdapter, nativeAdBuilder) {
        class Builder(private val adNetworkAdapter: FacebookAdapter):
                com.almevia.msp.api.NativeAd.Builder(adNetworkAdapter) {
            override fun build(): com.almevia.msp.api.NativeAd {
                return FacebookNativeAd(
                        adNetworkAdapter,
                        this
                )
            }

        }

        /**
         * Delegates to the adapter, which registers the adapter's stored Facebook NativeAd rather
         * than anything held by this wrapper.
         */
        override fun prepareViewForInteraction(nativeAdView: Any) =
                adNetworkAdapter.prepareViewForInteraction(this, nativeAdView)

    }

    /**
     * Destroys and nulls all three ad kinds together, so after this call prepareViewForInteraction
     * has no native ad to register.
     */
    override fun destroyAd() {
        nativeAd?.destroy()
        nativeAd = null

        adView?.destroy()
        adView = null

        interstitialAd?.destroy()
        interstitialAd = null
    }


    suspend fun getBidderToken(context: Context): String {
        return BidderTokenProvider.getBidderToken(context)
    }

    override fun initialize(
        initParams: InitializationParameters,
        adapterInitListener: AdapterInitListener,
        context: Any?
    ) {
        val hostUrl = initParams.mesHostUrl
        val hasTrackerUrl = hostUrl.isNotEmpty()
        // An empty host URL sets the tracker to null, so no impression, hide or report events are
        // sent.
        mesTracker = if (hasTrackerUrl) MesTracker.obtain(hostUrl) else null

        // SDK setup and token fetch run off the caller's thread; init completes once the token is there
        CoroutineScope(Dispatchers.Default).launch {
            // The data-processing options are set before AudienceNetworkAds.initialize, so the SDK
            // starts with the current do-not-sell choice.
            updateFbCCPA(initParams.isDoNotSell)

            // When context is not an Android Context, the SDKs are not started and onComplete is
            // never called.
            if (context is Context) {
                AudienceNetworkAds.initialize(context)

                BiddingKit.init(context)

                // The logged duration is wall-clock milliseconds around the token fetch. The token
                // itself is only logged here.
                val startTime = System.currentTimeMillis()
                val fbToken = getBidderToken(context)
                Logger.info("FacebookAdapter. Got Facebook token: $fbToken")
                Logger.info("Time spent getting fb token: ${System.currentTimeMillis() - startTime}")
                adapterInitListener.onComplete(
                    AdNetwork.Facebook,
                    AdapterInitStatus.SUCCESS,
                    AdapterInitStatus.SUCCESS.message
                )
            }
        }
    }

    override fun loadAdCreative(
        bidResponse: Any,
        adListener: AdListener,
        context: Any,
        adRequest: AdRequest
    ) {
        // The superclass receives the bid response, listener and request before any branching.
        super.loadAdCreative(bidResponse, adListener, context, adRequest)

        // A response of any other type, or a non-Context context, goes straight to onError without
        // loading anything.
        if (bidResponse is b_2 && context is Context) {
            Logger.info("loadAdCreate for facebook Ads..... : ")
            val winnerBid = bidResponse.g()
            // When g() returns null, the elvis branch reports "No Winning bid returned".
            winnerBid?.let { wb ->
                val fbBid = FacebookBid(wb, wb.k())
                // The kind string decides the loader. For example, "banner" with adFormat
                // INTERSTITIAL loads an interstitial, "banner" with any other format loads a
                // banner, "native" loads a native ad, and any other string reports an unsupported
                // type.
                when (wb.v().k()) {
                    "banner" -> {
                        if (adRequest.adFormat == AdFormat.INTERSTITIAL) {
                            loadInterstitialAd(context, fbBid,wb, adListener, adRequest)
                        } else {
                            loadBannerAd(context, fbBid,wb, adListener, adRequest)
                        }
                    }
                    "native" -> {
                        loadNativeAd(context, fbBid, wb, adListener, adRequest)
                    }
                    else -> adListener.onError("Load FB Ad creative: Unsupported Ad type: ${wb.v().k()}")
                }
            } ?: adListener.onError("Load FB Ad creative: No Winning bid returned")
        } else {
            adListener.onError("Failed to load Facebook Ad: bidResponse or context is missing")
        }
    }

    private fun loadBannerAd(
            context: Context,
            bid: FacebookBid,
            winnerBid: a_2,
            listener: AdListener,
            request: AdRequest
    ) {
        // A constructor exception is printed and turned into null, so the run branch below reports
        // the failure to the listener instead of throwing.
        val adViewInstance: AdView? = try {
            AdView(context, bid.placementId,bid.payload)
        } catch (x: Exception) {
            x.printStackTrace()
            null
        }
        adViewInstance?.apply {
            val adListener = object : com.facebook.ads.AdListener {
                override fun onAdClicked(fbAd: Ad?) {
                    handleAdClicked(listener, request)
                }

                override fun onAdLoaded(fbAd: Ad?) {
                    Logger.info("successfully loaded facebook banner ads ...")
                    // this@apply is the AdView being loaded. It is stored only once the load
                    // succeeds, so a failed load leaves the previous field value in place.
                    adView = this@apply
                    val ad = BannerAdView(this@apply, this@FacebookAdapter)

                    ad.adInfo["price"] = winnerBid.w()
                    // Uses the callback's Ad placement ID when it is present, otherwise the
                    // AdView's own.
                    ad.adInfo["bidder_placement_id"] = fbAd?.placementId ?: this@apply.placementId
                    ad.adInfo["ad_loaded_at"] = System.currentTimeMillis()

                    handleAdLoaded(ad, listener, request,
                        fbAd?.placementId ?: this@apply.placementId, winnerBid.j())
                }

                override fun onError(fbAd: Ad?, adError: AdError) {
                    listener.onError("Failed to load Facebook Banner Ad: ${adError.errorMessage}")
                }
                
                override fun onLoggingImpression(fbAd: Ad?) {
                    // The tracker is called only when mspAd and mesTracker are both non-null.
                    // handleAdImpression runs either way. bidResponse here is the adapter's
                    // property, and a non-b_2 value passes null into getBuckets.
                    mspAd?.let {
                        mesTracker?.trackAdImpression(
                            request,
                            winnerBid,
                            it,
                            getBuckets((bidResponse as? b_2)?.b()?.b())
                        )
                    }
                    handleAdImpression(listener, request)
                }
            }
            // The bid payload goes both to the AdView constructor and to the load config.
            val adConfig = buildLoadAdConfig().withAdListener(adListener)
                .withBid(bid.payload)
                .build()
            loadAd(adConfig)
        } ?: kotlin.run {
            listener.onError("Failed to create Ad view for facebook Ads")
        }
    }

    private fun loadInterstitialAd(
            context: Context,
            bid: FacebookBid,
            winnerBid: a_2,
            listener: AdListener,
            request: AdRequest
    ) {
        val interAd = InterstitialAd(context, bid.placementId)
        val adListener = object : InterstitialAdListener {
            // For interstitials, impressions are counted when the ad is displayed.
            // onLoggingImpression below is left empty, so each display is reported once.
            override fun onInterstitialDisplayed(fbAd: Ad) {
                mspAd?.let {
                    mesTracker?.trackAdImpression(
                        request,
                        winnerBid,
                        it,
                        getBuckets((bidResponse as? b_2)?.b()?.b())
                    )
                }
                handleAdImpression(listener, request)
            }

            override fun onInterstitialDismissed(fbAd: Ad) {
                // Only interstitials forward a dismissal; the banner and native listeners have no
                // dismiss callback.
                handleAdDismissed(listener, request)
            }

            override fun onError(fbAd: Ad, adError: AdError) {
                listener.onError("Failed to load Facebook Interstitial Ad: ${adError.errorMessage}")
            }

            override fun onAdLoaded(fbAd: Ad) {
                Logger.info("successfully loaded facebook interstitial ads ...")
                // Stored only on success. FacebookInterstitialAd wraps the same interAd, so show()
                // and destroyAd act on one object.
                interstitialAd = interAd
                val ad = FacebookInterstitialAd(this@FacebookAdapter, interAd)

                ad.adInfo["price"] = winnerBid.w()
                ad.adInfo["bidder_placement_id"] = fbAd.placementId
                ad.adInfo["ad_loaded_at"] = System.currentTimeMillis()

                handleAdLoaded(ad, listener, request,
                    fbAd.placementId ?: interAd.placementId, winnerBid.j())
            }

            override fun onAdClicked(fbAd: Ad) {
                handleAdClicked(listener, request)
            }

            override fun onLoggingImpression(fbAd: Ad) {
            }

        }

        val adConfig = interAd.buildLoadAdConfig().withAdListener(adListener)
                .withBid(bid.payload)
                .build()
        interAd.loadAd(adConfig)
    }


    private fun loadNativeAd(
        context: Context,
        bid: FacebookBid,
        winnerBid: a_2,
        listener: AdListener,
        request: AdRequest
    ) {
        val nativeAdInstance = NativeAd(context, bid.placementId)
        val adListener = object : com.facebook.ads.NativeAdListener {
            override fun onAdClicked(fbAd: Ad?) {
                handleAdClicked(listener, request)
            }

            override fun onAdLoaded(fbAd: Ad?) {
                Logger.info("facebook native ad loaded ...")
                nativeAd = nativeAdInstance


                // Null text fields from the SDK become empty strings, so the builder always gets
                // non-null title, body, advertiser and call-to-action values.
                val builder = FacebookNativeAd.Builder(this@FacebookAdapter)
                    .title(nativeAdInstance.adHeadline?:"")
                    .body(nativeAdInstance.adBodyText?:"")
                    .advertiser(nativeAdInstance.advertiserName?:"")
                    .callToAction(nativeAdInstance.adCallToAction?:"")
                    .optionsView(AdOptionsView(context, nativeAdInstance, null))
                    .mediaView(MediaView(context))

                builder.build()?.also {
                    it.adInfo["price"] = winnerBid.w()
                    it.adInfo["bidder_placement_id"] = fbAd?.placementId ?: nativeAdInstance.placementId
                    it.adInfo["ad_loaded_at"] = System.currentTimeMillis()
                    // This flag is set only for Facebook native ads.
                    it.adInfo["media_view_bottom_margin"] = true

                    handleAdLoaded(it, listener, request,
                        fbAd?.placementId ?: nativeAdInstance.placementId, winnerBid.j())
                } ?: kotlin.run {
                    // Reached only if build() yields null, which is reported as a creation
                    // failure.
                    listener.onError("Failed to create FacebookNativeAd instance")
                }
            }

            override fun onError(fbAd: Ad?, adError: AdError?) {
                listener.onError("Failed to load FB native Ad: ${adError?.errorMessage}")
            }

            // Media download completion is ignored. Loading succeeds at onAdLoaded.
            override fun onMediaDownloaded(fbAd: Ad?) {
            }

            override fun onLoggingImpression(fbAd: Ad?) {
                // Like the banner, native impressions are tracked on onLoggingImpression, gated on
                // mspAd and mesTracker.
                mspAd?.let {
                    mesTracker?.trackAdImpression(
                        request,
                        winnerBid,
                        it,
                        getBuckets((bidResponse as? b_2)?.b()?.b())
                    )
                }
                handleAdImpression(listener, request)
            }
        }
        val adConfig = nativeAdInstance.buildLoadAdConfig().withAdListener(adListener)
                .withBid(bid.payload)
                .build()
        nativeAdInstance.loadAd(adConfig)
    }

    private fun updateFbCCPA(doNotSell: Boolean) {
        // When do-not-sell is set, this passes the "LDU" option with the fixed numeric arguments
        // shown. Otherwise an empty options array is set, which turns Limited Data Use off.
        if (doNotSell) {
            // enable Limited Data Use when the user opted out of data sale
            AdSettings.setDataProcessingOptions(arrayOf("LDU"), 1, 1000)
        } else {
            AdSettings.setDataProcessingOptions(arrayOf())
        }
    }

    override fun prepareViewForInteraction(nativeAd: com.almevia.msp.api.NativeAd, nativeAdView: Any) {
        // A view of any other type is ignored and nothing is registered.
        if (nativeAdView is NativeAdView) {
            nativeAd.apply {
                // Title, body, advertiser, call-to-action and media views are added in that order,
                // and each missing view is skipped. An all-null layout registers with an empty
                // clickable list.
                val clickableViews = mutableListOf<View>()
                nativeAdView.adTitleView?.let { clickableViews.add(it) }
                nativeAdView.adBodyView?.let { clickableViews.add(it) }
                nativeAdView.advertiserView?.let { clickableViews.add(it) }
                nativeAdView.adCallToActionView?.let { clickableViews.add(it) }
                nativeAdView.adMediaView?.let { clickableViews.add(it) }

                // Registers the adapter's stored Facebook NativeAd, not the wrapper passed in. If
                // no native ad has loaded, or destroyAd has run, the safe call makes this a no-op.
                // A mediaView that is not a Facebook MediaView is passed as null.
                this@FacebookAdapter.nativeAd?.registerViewForInteraction(
                    nativeAdView,
                    mediaView as? MediaView,
                    clickableViews
                )
            }
        }
    }

    override fun sendHideAdEvent(reason: String) {
        // Sends nothing unless mspAd and mesTracker are both set. The g() value and the buckets
        // are both null when bidResponse is not a b_2.
        mspAd?.let {
            mesTracker?.trackAdHide(
                adRequest,
                (bidResponse as? b_2)?.g(),
                it,
                reason,
                getBuckets((bidResponse as? b_2)?.b()?.b())
            )
        }
    }

    override fun sendReportAdEvent(reason: String, details: String?) {
        // Follows the same gating and null handling as sendHideAdEvent, and also forwards the
        // optional details string unchanged.
        mspAd?.let {
            mesTracker?.trackAdReport(
                adRequest,
                (bidResponse as? b_2)?.g(),
                it,
                reason,
                details,
                getBuckets((bidResponse as? b_2)?.b()?.b())
            )
        }
    }
}
