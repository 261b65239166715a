/*
 * Connects the Nova ad SDK to the mediation layer's AdNetworkAdapter. initialize starts the SDK
 * and sets up an optional MesTracker shared by all instances. loadAdCreative checks the bid
 * response and sends it to one of three loaders, and each loader wraps the SDK's loaded ad and
 * reports it through the base-class handlers. Loaded SDK ads stay in per-format fields that
 * prepareViewForInteraction and destroyAd read later. Impression, hide and report events reach the
 * tracker only after initialize has set it.
 */
package com.almevia.novaadapter

import android.app.Activity
import android.content.Context

import ci.a_2
import ci.b_2

import com.almevia.android.ads.AdError
import com.almevia.android.ads.AdLoadListener
import com.almevia.android.ads.AdLoader
import com.almevia.android.ads.NovaSdk
import com.almevia.android.ads.banner.BannerAd
import com.almevia.android.ads.banner.BannerAdListener
import com.almevia.android.ads.interstitial.InterstitialAd
import com.almevia.android.ads.interstitial.InterstitialAdListener
import com.almevia.android.ads.nativead.MediaView
import com.almevia.android.ads.nativead.NativeAd
import com.almevia.android.ads.nativead.NativeAdListener
import com.almevia.mes.android.MesTracker
import com.almevia.mes.android.MesTrackerExt
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter
import com.almevia.msp.adapter.AdapterInitListener
import com.almevia.msp.adapter.AdapterInitStatus
import com.almevia.msp.adapter.InitializationParameters
import com.almevia.msp.api.AdFormat
import com.almevia.msp.api.AdListener
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.BannerAdView
import com.almevia.msp.util.Logger
import com.almevia.msp.util.buckets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class NovaAdapter : AdNetworkAdapter() {
    override val adNetworkName = "nova"
    override val metadata = Metadata(
        NovaSdk.version,
    )

    /**
     * Each field holds the most recent ad of its format for this adapter instance; a later load of
     * the same format overwrites it.
     */
    private var interstitialAd: InterstitialAd? = null
    private var bannerAd: BannerAd? = null
    private var nativeAd: NativeAd? = null

    companion object {
        // Reads ext.nova.ad_unit_id from the winning bid's extension JSON
        fun getOriginalNovaAdUnitId(winner: a_2): String? {
            try {
                // The JSONObject constructor throws JSONException on malformed text, which is
                // caught below and turned into a null result.
                val json = JSONObject(winner.r())
                // optJSONObject returns null when the key is absent or not an object, so a missing
                // "ext" or "nova" short-circuits to null without throwing.
                val ext = json.optJSONObject("ext")?.optJSONObject("nova")
                // With org.json, a "nova" object that lacks ad_unit_id yields an empty string, which
                // is turned into null, so the caller reports a parse failure.
                return ext?.optString("ad_unit_id")?.takeIf { it.isNotEmpty() }
            } catch (_: JSONException) {
            }

            return null
        }

        /**
         * Lives in the companion, so every NovaAdapter shares one tracker; the latest initialize
         * call replaces it, and listeners of already-loaded ads read the new value at impression
         * time.
         */
        private var mesTracker: MesTracker? = null
    }

    /**
     * Only the native ad gets destroy(); the banner and interstitial references are just dropped.
     * After this, prepareViewForInteraction finds no native ad and skips setNativeAd.
     */
    override fun destroyAd() {
        nativeAd?.destroy()
        nativeAd = null
        bannerAd = null
        interstitialAd = null
    }

    override fun initialize(
        initParams: InitializationParameters,
        adapterInitListener: AdapterInitListener,
        context: Any?
    ) {
        // An empty host URL leaves the tracker null, for example "" gives null, so all tracking
        // calls below are skipped.
        mesTracker = initParams.mesHostUrl.takeIf { it.isNotEmpty() }?.let { MesTracker.obtain(it) }

        // initialize returns without waiting for the SDK; the listener is told later from the
        // SDK's completion callback. context must be a Context, since it is cast without a check.
        CoroutineScope(Dispatchers.IO).launch {
            NovaSdk.initialize(
                context as Context, initParams.novaServerApiHost
            ) {
                // SUCCESS is the only status sent from here, whenever the SDK's completion
                // callback runs.
                adapterInitListener.onComplete(
                    AdNetwork.Nova,
                    AdapterInitStatus.SUCCESS,
                    AdapterInitStatus.SUCCESS.message
                )
            }
        }
    }

    /**
     * Wraps the SDK interstitial as the mediation InterstitialAd, so show() from the mediation
     * side reaches the SDK ad.
     */
    class NovaInterstitialAd(
        novaAdapter: NovaAdapter,
        private val interstitialAd: InterstitialAd
    ) : com.almevia.msp.api.InterstitialAd(novaAdapter) {
        override fun show(activity: Activity) {
            interstitialAd.show(activity)
        }
    }

    private fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        winnerBid: a_2,
        adRequest: AdRequest,
        adListener: AdListener,
    ) {
        // If build() returns null, the safe call below sends no request and adListener hears
        // neither a load nor an error.
        val loader = AdLoader.Builder(context, adUnitId)
            .forInterstitialAd(object : AdLoadListener<InterstitialAd> {
                override fun onAdLoaded(ads: List<InterstitialAd>) {
                    Logger.info("successfully loaded nova interstitial ads ...")
                    // Only the first ad in the list is kept. The call on the next line resolves to
                    // the private overload below by its InterstitialAd parameter, not back to this
                    // method.
                    interstitialAd = ads[0]
                    onAdLoaded(interstitialAd!!)
                }

                private fun onAdLoaded(ad: InterstitialAd) {
                    // The wrapper is created before the SDK listener is set, so the impression
                    // closure can pass this same object to the tracker.
                    val novaAd = NovaInterstitialAd(this@NovaAdapter, ad)

                    ad.setAdListener(object : InterstitialAdListener {
                        override fun onAdImpressed() {
                            mesTracker?.let {
                                MesTrackerExt.trackAdImpression(
                                    it,
                                    adRequest,
                                    winnerBid,
                                    novaAd,
                                    (bidResponse as? b_2)?.b()?.b().buckets
                                )
                            }

                            // Tracking runs before the base-class impression handler, and only
                            // when a tracker exists.
                            handleAdImpression(adListener, adRequest)
                        }

                        override fun onAdClicked() {
                            handleAdClicked(adListener, adRequest)
                        }

                        override fun onAdDismissed() {
                            handleAdDismissed(adListener, adRequest)
                        }
                    })
                    // These adInfo entries are written before handleAdLoaded, so anything notified
                    // of the load already sees them; ad_loaded_at is wall-clock milliseconds.
                    novaAd.adInfo["price"] = winnerBid.w()
                    novaAd.adInfo["bidder_placement_id"] = adUnitId
                    novaAd.adInfo["ad_loaded_at"] = System.currentTimeMillis()
                    handleAdLoaded(novaAd, adListener, adRequest, adUnitId, winnerBid.j())
                }

                override fun onAdLoadFailed(error: AdError) {
                    // Unlike the banner and native paths, this failure is reported without a log
                    // line.
                    adListener.onError("Failed to load Nova interstitial Ad: ${error.message}")
                }
            })
            .build()

        loader?.loadAd(
            com.almevia.android.ads.AdRequest.Builder(winnerBid.p())
                .setAdSize(adRequest.adSize?.let {
                    com.almevia.android.ads.AdSize(it.width, it.height)
                })
                .setAdString(winnerBid.c())
                .build()
        )
    }

    private fun loadBannerAd(
        context: Context,
        adUnitId: String,
        winnerBid: a_2,
        adRequest: AdRequest,
        adListener: AdListener,
    ) {
        val loader = AdLoader.Builder(context, adUnitId)
            .forBannerAd(object : AdLoadListener<BannerAd> {
                override fun onAdLoaded(ads: List<BannerAd>) {
                    Logger.info("successfully loaded nova banner ads ...")
                    bannerAd = ads[0]
                    // The banner's SDK view is wrapped in a BannerAdView; the banner listener has
                    // no dismiss callback, unlike the interstitial one.
                    val novaAd = BannerAdView(bannerAd!!.adView, this@NovaAdapter)

                    bannerAd!!.setAdListener(object : BannerAdListener {
                        override fun onAdImpressed() {
                            mesTracker?.let {
                                MesTrackerExt.trackAdImpression(
                                    it,
                                    adRequest,
                                    winnerBid,
                                    novaAd,
                                    (bidResponse as? b_2)?.b()?.b().buckets
                                )
                            }
                            handleAdImpression(adListener, adRequest)
                        }

                        override fun onAdClicked() {
                            handleAdClicked(adListener, adRequest)
                        }
                    })
                    novaAd.adInfo["price"] = winnerBid.w()
                    novaAd.adInfo["bidder_placement_id"] = adUnitId
                    novaAd.adInfo["ad_loaded_at"] = System.currentTimeMillis()
                    handleAdLoaded(novaAd, adListener, adRequest, adUnitId, winnerBid.j())
                }

                override fun onAdLoadFailed(error: AdError) {
                    // Logs first, then reports the same SDK message to adListener.
                    Logger.info("failed to load nova banner ads ..." + error.message)
                    adListener.onError("Failed to load Nova Ad: ${error.message}")
                }
            })
            .build()

        loader?.loadAd(
            com.almevia.android.ads.AdRequest.Builder(winnerBid.p())
                .setAdSize(adRequest.adSize?.let {
                    com.almevia.android.ads.AdSize(it.width, it.height)
                })
                .setAdString(winnerBid.c())
                .build()
        )
    }

    private fun loadNativeAd(
        context: Context,
        adUnitId: String,
        winnerBid: a_2,
        adRequest: AdRequest,
        adListener: AdListener,
    ) {
        val loader = AdLoader.Builder(context, adUnitId)
            .forNativeAd(object : AdLoadListener<NativeAd> {
                override fun onAdLoaded(ads: List<NativeAd>) {
                    Logger.info("successfully loaded nova native ads ...")
                    nativeAd = ads[0]

                    // Null SDK text fields become empty strings, e.g. a missing advertiser gives
                    // "", so the builder always gets non-null values.
                    val mspAd = NovaNativeAd.Builder(this@NovaAdapter)
                        .title(nativeAd!!.headline ?: "")
                        .body(nativeAd!!.body ?: "")
                        .advertiser(nativeAd!!.advertiser ?: "")
                        .callToAction(nativeAd!!.callToAction ?: "")
                        .mediaView(MediaView(context))
                        .mediaController(NovaMediaController().also {
                            // The same NovaMediaController instance goes to the builder and is
                            // registered as the SDK ad's media listener, so SDK media events reach
                            // the controller the mediation ad holds.
                            nativeAd!!.mediaListener = it
                        })
                        .build()

                    mspAd.adInfo["price"] = winnerBid.w()
                    mspAd.adInfo["bidder_placement_id"] = adUnitId
                    mspAd.adInfo["ad_loaded_at"] = System.currentTimeMillis()
                    // isVideo is true only for the VIDEO creative type; any other type, or a null
                    // field, gives false.
                    mspAd.adInfo["isVideo"] =
                        nativeAd?.creativeType == NativeAd.CreativeType.VIDEO

                    // The listener is attached after adInfo is filled and before handleAdLoaded,
                    // matching the other formats.
                    nativeAd!!.setAdListener(object : NativeAdListener {
                        override fun onAdImpressed() {
                            mesTracker?.let {
                                MesTrackerExt.trackAdImpression(
                                    it,
                                    adRequest,
                                    winnerBid,
                                    mspAd,
                                    (bidResponse as? b_2)?.b()?.b().buckets
                                )
                            }
                            handleAdImpression(adListener, adRequest)
                        }

                        override fun onAdClicked() {
                            handleAdClicked(adListener, adRequest)
                        }
                    })

                    handleAdLoaded(mspAd, adListener, adRequest, adUnitId, winnerBid.j())
                }

                override fun onAdLoadFailed(error: AdError) {
                    Logger.info("failed to load nova native ads ..." + error.message)
                    adListener.onError("Failed to load Nova native Ad: ${error.message}")
                }
            })
            .build()

        // Unlike the banner and interstitial requests, no ad size is set for native.
        loader?.loadAd(
            com.almevia.android.ads.AdRequest.Builder(winnerBid.p())
                .setAdString(winnerBid.c())
                .build()
        )
    }

    override fun loadAdCreative(
        bidResponse: Any,
        adListener: AdListener,
        context: Any,
        adRequest: AdRequest
    ) {
        // The base call runs before the guards, so it happens even when a check below ends the
        // load with an error.
        super.loadAdCreative(bidResponse, adListener, context, adRequest)
        // Each failing guard calls onError once and returns, so a call ends either in exactly one
        // error or in exactly one loader.
        if (bidResponse !is b_2 || context !is Context) {
            adListener.onError("Failed to load Nova Ad: bidResponse or context is missing")
            return
        }

        // When g() returns null there is nothing to load, and the method stops here.
        val winnerBid = bidResponse.g() ?: run {
            adListener.onError("Failed to load Nova Ad: No Winning bid returned")
            return
        }

        // Null covers malformed JSON, a missing ext or nova object, and an empty ad_unit_id alike.
        val adUnitId = getOriginalNovaAdUnitId(winnerBid) ?: run {
            adListener.onError("Failed to load Nova Ad: failed to parse original ad unit id")
            return
        }

        // The request's INTERSTITIAL format takes precedence over the bid's format string. For
        // example, a "banner" bid under an interstitial request loads an interstitial, while a
        // non-interstitial request with format "video" ends with "Unsupported Ad type: video".
        if (adRequest.adFormat == AdFormat.INTERSTITIAL) {
            loadInterstitialAd(context, adUnitId, winnerBid, adRequest, adListener)
        } else when (val adFormat = winnerBid.v().k()) {
            "banner" ->
                loadBannerAd(
                    context,
                    adUnitId,
                    winnerBid,
                    adRequest,
                    adListener
                )
            "native" ->
                loadNativeAd(
                    context,
                    adUnitId,
                    winnerBid,
                    adRequest,
                    adListener
                )
            else -> adListener.onError("Failed to load Nova Ad: Unsupported Ad type: $adFormat")
        }
    }

    /**
     * Quietly does nothing unless nativeAdView is the mediation NativeAdView; otherwise it builds
     * an SDK NativeAdView around the existing asset views.
     */
    override fun prepareViewForInteraction(nativeAd: com.almevia.msp.api.NativeAd, nativeAdView: Any) {
        if (nativeAdView !is com.almevia.msp.api.NativeAdView) return

        val novaAdView = com.almevia.android.ads.nativead.NativeAdView(nativeAdView.context)

        novaAdView.advertiserView = nativeAdView.advertiserView
        novaAdView.headlineView = nativeAdView.adTitleView
        novaAdView.bodyView = nativeAdView.adBodyView
        // The safe cast leaves mediaView null when the mediation ad holds something other than an
        // SDK MediaView.
        novaAdView.mediaView = nativeAd.mediaView as? MediaView
        novaAdView.callToActionView = nativeAdView.adCallToActionView
        // The asset views are assigned first, then children are moved over and novaAdView is added
        // under nativeAdView, so the SDK view sits inside the mediation view.
        Utils.moveChildren(nativeAdView, novaAdView)
        nativeAdView.addView(novaAdView)
        // Binds the adapter's stored SDK native ad, not the nativeAd parameter, so it uses the
        // most recently loaded native ad and is skipped after destroyAd.
        this.nativeAd?.let { novaAdView.setNativeAd(it) }
    }

    override fun sendHideAdEvent(reason: String) {
        // mspAd, adRequest and bidResponse are base-class members; the event is dropped without
        // notice if mspAd or the tracker is null.
        mspAd?.let { mspAd ->
            mesTracker?.let {
                // The g() result is null when bidResponse is not a b_2, and it is passed to the
                // tracker as null in that case.
                MesTrackerExt.trackAdHide(
                    it,
                    adRequest,
                    (bidResponse as? b_2)?.g(),
                    mspAd,
                    reason,
                    (bidResponse as? b_2)?.b()?.b().buckets
                )
            }
        }
    }

    override fun sendReportAdEvent(reason: String, details: String?) {
        // The same guards apply as for hide events; details may be null.
        mspAd?.let { mspAd ->
            mesTracker?.let {
                // reason and details go to the tracker unchanged, with the same bucket value used
                // for impressions.
                MesTrackerExt.trackAdReport(
                    it,
                    adRequest,
                    (bidResponse as? b_2)?.g(),
                    mspAd,
                    reason,
                    details,
                    (bidResponse as? b_2)?.b()?.b().buckets
                )
            }
        }
    }
}
