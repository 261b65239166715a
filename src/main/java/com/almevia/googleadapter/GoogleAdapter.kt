/*
 * Loads Google Ad Manager creatives for a winning bid and wraps them as platform ads.
 * loadAdCreative picks the winner from the bid response and routes it by its type string to the
 * banner, interstitial or native loader. Each loader reads the Google ad unit id from the bid's
 * JSON, sends the bid's string as the request's ad string, and on load tags the wrapped ad with
 * price, placement id and load time before calling handleAdLoaded. The loaded Google objects are
 * kept in instance fields so prepareViewForInteraction can bind the native ad and destroyAd can
 * release everything. initialize should run first, because it sets the companion's tracker that
 * impression, hide and report events use.
 */
package com.almevia.googleadapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import ci.a_2 as Bid
import ci.b_2 as BidResponse
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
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
import com.almevia.msp.api.InterstitialAd
import com.almevia.msp.api.MSPAd
import com.almevia.msp.api.NativeAdView
import com.almevia.msp.util.Logger
import com.almevia.msp.util.getBuckets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

@Keep
class GoogleAdapter : AdNetworkAdapter() {

    /**
     * Reports the version string of the Google Mobile Ads SDK that is linked into the app.
     */
    override val metadata: Metadata = Metadata(MobileAds.getVersion().toString())

    override val adNetworkName: String = "google"

    /**
     * Holds the last banner view loaded by either banner path, so destroyAd can destroy it.
     */
    private var adManagerAdView: AdManagerAdView? = null

    /**
     * Holds the last loaded interstitial; destroyAd clears its callback so no further events reach
     * the listener.
     */
    private var interstitialAd: AdManagerInterstitialAd? = null

    /**
     * Holds the last loaded Google native ad; prepareViewForInteraction binds it to the app's
     * view, and destroyAd destroys it.
     */
    private var nativeAd: NativeAd? = null

    override fun initialize(initParams: InitializationParameters, adapterInitListener: AdapterInitListener, context: Any?) {
        // An empty host URL leaves the tracker null, which turns off impression, hide and report
        // tracking. The tracker lives in the companion, so every adapter instance shares it, and
        // the latest initialize call replaces it.
        mesTracker = initParams.mesHostUrl.takeIf { it.isNotEmpty() }?.let { MesTracker.obtain(it) }

        CoroutineScope(Dispatchers.IO).launch {
            // SUCCESS is reported from the SDK's completion callback, not when initialize returns.
            MobileAds.initialize(
                context as Context
            ) {
                adapterInitListener.onComplete(AdNetwork.Google, AdapterInitStatus.SUCCESS, AdapterInitStatus.SUCCESS.message)
            }

            // This runs right after initialize returns inside the coroutine and does not wait for
            // the completion callback.
            MobileAds.setAppMuted(true)
        }

    }

    override fun loadAdCreative(
        bidResponse: Any,
        adListener: AdListener,
        context: Any,
        adRequest: AdRequest
    ) {
        super.loadAdCreative(bidResponse, adListener, context, adRequest)

        // Both arguments are typed Any, so an unexpected type ends the load with an error and
        // nothing is requested.
        if (bidResponse !is BidResponse || context !is Context) {
            adListener.onError("Failed to load Google Ad: bidResponse or context is missing")
            return
        }

        val winner = bidResponse.g()
        if (winner == null) {
            adListener.onError("Load Google Ad creative: No Winning bid returned")
            return
        }

        // The type string and the requested format together pick the loader. For example, "banner"
        // with an INTERSTITIAL format loads a full-screen interstitial, "banner" with any other
        // format loads a 320x50 view, and "native" uses the multi-format native loader.
        when (winner.v().k()) {
            "banner" -> {
                if (adRequest.adFormat == AdFormat.INTERSTITIAL) {
                    loadInterstitialAd(context, winner, adListener, adRequest)
                } else {
                    loadBannerAd(context, winner, adListener, adRequest)
                }
            }

            "native" -> {
                loadNativeAd(context, winner, adListener, adRequest)
            }

            else -> {
                adListener.onError("Load Google Ad creative: Unsupported Ad type: ${winner.v().k()}")
            }
        }
    }

    private fun loadBannerAd(context: Context, winnerBid: Bid, adListener: AdListener, adRequest: AdRequest) {

        // The view is kept locally and stored in the field only after onAdLoaded, so a failed load
        // leaves the previous banner in place.
        val adView = AdManagerAdView(context)
        adView.setAdSizes(AdSize.BANNER)

        val adString: String? = winnerBid.c()


        // Without a Google ad unit id no request can be built, so the load fails with an error
        // before any listener is attached.
        val placementId: String? = getOriginalGoogleAdUnitId(winnerBid)
        if (placementId != null) {
            adView.adUnitId = placementId
        } else {
            adListener.onError("Load Google Ad creative: failed to parse original placementId")
            return
        }

        adView.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                Logger.info("successfully loaded google banner ads ...")
                this@GoogleAdapter.adManagerAdView = adView

                // The adInfo keys are the same in every load path: price from w(), the parsed ad
                // unit id, and the wall-clock load time in milliseconds.
                val mspAd: MSPAd = BannerAdView(adView, this@GoogleAdapter)
                mspAd.adInfo.put("price", winnerBid.w())
                mspAd.adInfo.put("bidder_placement_id", placementId)
                mspAd.adInfo.put("ad_loaded_at", System.currentTimeMillis())

                handleAdLoaded(mspAd, adListener, adRequest, placementId, winnerBid.j())
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Logger.info("failed to load google banner ads ..." + loadAdError.message)
                adListener.onError("Failed to load Google Banner Ad: ${loadAdError.message}")
            }

            override fun onAdClicked() {
                super.onAdClicked()
                handleAdClicked(adListener, adRequest)
            }

            override fun onAdImpression() {
                super.onAdImpression()
                // This mspAd is not the local one from onAdLoaded. When it is null, no tracking
                // happens and the listener is not told of the impression either.
                mspAd?.let {
                    mesTracker?.let { mesTracker ->
                        MesTrackerExt.trackAdImpression(mesTracker, adRequest, winnerBid, it,
                            getBuckets((bidResponse as? BidResponse)?.b()?.b()))
                    }
                    handleAdImpression(adListener, adRequest)
                }
            }
        }

        val adRequestBuilder = AdManagerAdRequest.Builder()
        // An empty or null string is left out of the request, so Google serves from the ad unit
        // alone.
        if (!TextUtils.isEmpty(adString)) {
            adRequestBuilder.setAdString(adString)
        }

        try {
            adView.loadAd(adRequestBuilder.build())
            Logger.info("loading google banner ads ... " + winnerBid.c())
        } catch (oom: OutOfMemoryError) {
            adListener.onError("Load Google Ad creative: OutOfMemoryError when loading banner Ads")
        }
    }

    private fun loadInterstitialAd(context: Context, winnerBid: Bid, adListener: AdListener, adRequest: AdRequest) {

        val adRequestBuilder = AdManagerAdRequest.Builder()
        // Unlike the banner path, this sets the ad string whenever it is non-null, even when it is
        // empty.
        winnerBid.c()?.let {
            adRequestBuilder.setAdString(it)
        }


        val placementId: String? = getOriginalGoogleAdUnitId(winnerBid)
        if (placementId == null) {
            adListener.onError("Load Google Ad creative: failed to parse original placementId")
            return
        }

        AdManagerInterstitialAd.load(context,
            placementId, adRequestBuilder.build(),
            object : AdManagerInterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                super.onAdLoaded(interstitialAd)

                Logger.info("successfully loaded google interstitial ads ...")
                // Keeping the instance is what lets destroyAd clear its callback later.
                this@GoogleAdapter.interstitialAd = interstitialAd

                val mspAd: MSPAd = GoogleInterstitialAd(this@GoogleAdapter,interstitialAd)
                mspAd.adInfo.put("price", winnerBid.w())
                mspAd.adInfo.put("bidder_placement_id", placementId)
                mspAd.adInfo.put("ad_loaded_at", System.currentTimeMillis())

                // The callback is set before handleAdLoaded, so events from a show that starts
                // inside the loaded handler are still forwarded.
                interstitialAd.fullScreenContentCallback =  object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            // Called when a click is recorded for an ad.
                            handleAdClicked(adListener, adRequest)
                        }

                        override fun onAdDismissedFullScreenContent() {
                            handleAdDismissed(adListener, adRequest)
                        }
                        // Here the listener gets the impression even when mspAd is null; only the
                        // tracker call depends on it.
                        override fun onAdImpression() {
                            this@GoogleAdapter.mspAd?.let {
                                mesTracker?.let { mesTracker ->
                                    MesTrackerExt.trackAdImpression(mesTracker, adRequest, winnerBid, it,
                                        getBuckets((bidResponse as? BidResponse)?.b()?.b()))
                                }
                            }
                            handleAdImpression(adListener, adRequest)
                        }
                    }

                handleAdLoaded(mspAd, adListener, adRequest, placementId, winnerBid.j())
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                adListener.onError("Failed to load Google interstitial Ad: ${loadAdError.message}")
            }
        })

    }

    private fun loadNativeAd(context: Context, winnerBid: Bid, adListener: AdListener, adRequest: AdRequest) {
        val adString:  String? = winnerBid.c()
        val placementId: String? = getOriginalGoogleAdUnitId(winnerBid)
        if (placementId == null) {
            adListener.onError("Load Google Ad creative: failed to parse original placementId")
            return
        }

        // The native and multi-format banner results share this listener for clicks, impressions
        // and failures.
        val googleAdListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdImpression() {
                super.onAdImpression()
                mspAd?.let {
                    mesTracker?.let { mesTracker ->
                        MesTrackerExt.trackAdImpression(mesTracker, adRequest, winnerBid, it,
                            getBuckets((bidResponse as? BidResponse)?.b()?.b()))
                    }

                    handleAdImpression(adListener, adRequest)
                }
            }

            override fun onAdClicked() {
                super.onAdClicked()
                handleAdClicked(adListener, adRequest)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Logger.info("failed to load google native ads ..." + loadAdError.message)
                adListener.onError("Failed to load Google native Ad: ${loadAdError.message}")
            }
        }

        // A requested size becomes a Google AdSize; for example, 320x50 gives AdSize(320, 50).
        // Without one the banner slot falls back to MEDIUM_RECTANGLE (300x250).
        val adSize = adRequest.adSize?.let { adSize ->
            AdSize(adSize.width, adSize.height)
        } ?: AdSize.MEDIUM_RECTANGLE


        val builder = AdLoader.Builder(context, placementId)

        // Inside this method, this is the adapter, so the static handlers can store results on it.
        val nativeAdLoadedListener = NativeAd.OnNativeAdLoadedListener { nativeAd ->
            handleNativeAdLoaded(this,
                context, winnerBid, placementId, adListener, adRequest, nativeAd)
        }

        // One request can return either a native ad or an Ad Manager banner, and only the handler
        // for the served format runs.
        builder.forNativeAd(nativeAdLoadedListener).forAdManagerAdView({
            handleBannerAdLoaded(this,
                winnerBid, placementId, adListener, adRequest, it)
        }, adSize).withAdListener(googleAdListener)

        val adLoader = builder.build()
        val adManagerRequestBuilder = AdManagerAdRequest.Builder()
        if (!TextUtils.isEmpty(adString)) {
            adManagerRequestBuilder.setAdString(adString)
        }
        adLoader.loadAd(adManagerRequestBuilder.build())
    }

    class GoogleNativeAd(googleAdapter: GoogleAdapter, nativeAdBuilder: com.almevia.msp.api.NativeAd.Builder) :
        com.almevia.msp.api.NativeAd(googleAdapter, nativeAdBuilder) {

        /**
         * Passes itself back to the adapter, which holds the Google native ad needed for binding.
         */
        override fun prepareViewForInteraction(nativeAdView: Any) {
            adNetworkAdapter.prepareViewForInteraction(this, nativeAdView)
        }

        class Builder(private val adNetworkAdapter: GoogleAdapter) : com.almevia.msp.api.NativeAd.Builder(adNetworkAdapter) {
            /**
             * Returns the adapter's own subclass, so prepareViewForInteraction calls come back to
             * this adapter.
             */
            override fun build(): com.almevia.msp.api.NativeAd {
                return GoogleNativeAd(adNetworkAdapter, this)
            }
        }
    }

    class GoogleInterstitialAd(googleAdapter: GoogleAdapter, private val interstitialAd: AdManagerInterstitialAd): InterstitialAd(googleAdapter) {
        override fun show(activity: Activity) {
            // Showing delegates straight to the Google interstitial; its events arrive through the
            // callback set in loadInterstitialAd.
            interstitialAd.show(activity)
        }
    }

    override fun prepareViewForInteraction(nativeAd: com.almevia.msp.api.NativeAd, nativeAdView: Any) {
        // If no native ad has loaded yet, the view is left unchanged.
        val googleNativeAd = this.nativeAd ?: return

        // Wrap the app's views in Google's NativeAdView and move the existing children into it
        (nativeAdView as? NativeAdView)?.let {
            // Google tracks clicks and impressions only on views inside its own NativeAdView, so
            // the app's asset views are registered on a new one. The Google ad bound here is the
            // adapter's stored one, while the media view comes from the passed-in ad. Views that
            // are not the platform's NativeAdView are ignored.
            val googleNativeView = com.google.android.gms.ads.nativead.NativeAdView(it.context)
            googleNativeView.advertiserView = it.advertiserView
            googleNativeView.headlineView = it.adTitleView
            googleNativeView.bodyView = it.adBodyView
            googleNativeView.mediaView = nativeAd.mediaView as? MediaView
            googleNativeView.callToActionView = it.adCallToActionView
            googleNativeView.setNativeAd(googleNativeAd)
            // The existing children move into Google's view, which then becomes the only child of
            // the app's container, so the layout still shows the same views.
            moveChildren(it, googleNativeView)
            it.addView(googleNativeView)
        }
    }

    private fun moveChildren(fromView: ViewGroup, toView: ViewGroup) {
        // Taking index 0 each time keeps the children in order, because the remaining ones shift
        // down after every removal.
        while (fromView.childCount > 0) {
            val child: View? = fromView.getChildAt(0)
            if (child != null) {
                fromView.removeView(child)
                toView.addView(child)
            }
        }
    }

    override fun destroyAd() {
        adManagerAdView?.destroy()
        adManagerAdView = null

        // An interstitial has no destroy call, so dropping the callback and the reference is all
        // the release it gets.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null

        nativeAd?.destroy()
        nativeAd = null
    }

    override fun sendHideAdEvent(reason: String) {
        // Sends nothing unless both a loaded ad and a tracker exist. The bid passed is g() of the
        // current response, or null when that is not a BidResponse.
        mspAd?.let { ad ->
            mesTracker?.let {
                MesTrackerExt.trackAdHide(it, adRequest, (bidResponse as? BidResponse)?.g(), ad, reason,
                    getBuckets((bidResponse as? BidResponse)?.b()?.b()))
            }
        }
    }

    override fun sendReportAdEvent(reason: String, details: String?) {
        // Follows the same rules as the hide event and also forwards the optional details text.
        mspAd?.let { ad ->
            mesTracker?.let {
                MesTrackerExt.trackAdReport(it, adRequest, (bidResponse as? BidResponse)?.g(), ad, reason, details,
                    getBuckets((bidResponse as? BidResponse)?.b()?.b()))
            }
        }
    }

    companion object {

        private var mesTracker: MesTracker? = null

        @JvmStatic
        private fun handleNativeAdLoaded(adapter: GoogleAdapter, context: Context, winnerBid: Bid, placementId: String, adListener: AdListener, adRequest: AdRequest, nativeAd: NativeAd) {
            Logger.info("successfully loaded google native ads ...")
            adapter.nativeAd = nativeAd
            val builder = GoogleNativeAd.Builder(adapter)
                .title(nativeAd.headline ?: "")
                .body(nativeAd.body ?: "")
                .advertiser(nativeAd.advertiser ?: "")
                .callToAction(nativeAd.callToAction ?: "")
                .mediaView(MediaView(context))
            val ad = builder.build()
            ad.adInfo.put("price", winnerBid.w())
            ad.adInfo.put("bidder_placement_id", placementId)
            ad.adInfo.put("ad_loaded_at", System.currentTimeMillis())
            adapter.handleAdLoaded(ad, adListener, adRequest, placementId, winnerBid.j())
        }

        @JvmStatic
        private fun handleBannerAdLoaded(adapter: GoogleAdapter, winnerBid: Bid, placementId: String, adListener: AdListener, adRequest: AdRequest, adView: AdManagerAdView) {
            Logger.info("successfully loaded google banner ads(multi-format) ...")
            adapter.adManagerAdView = adView
            val ad = BannerAdView(adView, adapter)
            ad.adInfo.put("price", winnerBid.w())
            ad.adInfo.put("bidder_placement_id", placementId)
            ad.adInfo.put("ad_loaded_at", System.currentTimeMillis())
            adapter.handleAdLoaded(ad, adListener, adRequest, placementId, winnerBid.j())
        }

        /**
         * Reads adm as JSON and returns ext.google.ad_unit_id. Returns null when adm does not
         * parse, has no "ext" or "google" object, or the ad_unit_id is missing (optString falls
         * back to "") or empty.
         */
        fun getOriginalGoogleAdUnitId(winner: Bid): String? {
            // For example, a c() value of {"ext":{"google":{"ad_unit_id":"/123/home"}}} returns
            // "/123/home", while {"ext":{"google":{}}} returns null. Text that is not valid JSON
            // throws JSONException, which is swallowed, so the method returns null.
            try {
                val adm = JSONObject(winner.c())
                adm.optJSONObject("ext")?.let {
                    it.optJSONObject("google")?.let {
                        return it.optString("ad_unit_id").takeIf { id -> id.isNotEmpty() }
                    }
                }
            } catch (e: JSONException) {}

            return null
        }
    }

}
