package com.almevia.msp.api

import com.almevia.msp.AdCache
import com.almevia.msp.BidListener
import com.almevia.msp.BidLoader
import com.almevia.msp.MSPManager
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter
import com.almevia.msp.util.Logger

/**
 * It provides API to load ads with [loadAd] for given placementId.
 */
class AdLoader {

  /**
   * Replaced on every loadAd call, so it holds the loader of the latest request.
   */
  var bidLoader: BidLoader? = null
  /**
   * Set once a bid wins; stays null until then or when no adapter is provided.
   */
  var adNetworkAdapter: AdNetworkAdapter? = null

  /**
   * Requests one ad.
   *
   * @param placementId  The id provided by MSP Console
   * @param context      The context to load the ads with
   * @param adListener   Callbacks including success and failure ones
   * @param adRequest    Custom AdRequest configuration
   */
  fun loadAd(
    placementId: String,
    adListener: AdListener,
    context: Any,
    adRequest: AdRequest
  ) {
    val startTime = System.currentTimeMillis()
    if (adRequest.isCacheSupported) {
      // First peak the cache to check if any ad exists for that placementId
      val cachedAd = AdCache.peakAd(placementId)
      // A cache hit skips bidding and reports the placementId the ad was found under.
      if (cachedAd != null) {
        // Notify SDK client that ad is loaded and return
        adListener.onAdLoaded(placementId)
        return
      }

      Logger.info("loadAd() time latency: ${System.currentTimeMillis() - startTime} ms")
    }

    // Local class captures placementId, adListener, context and adRequest of this call.
    class BidListenerImp : BidListener {
      override fun onBidResponse(bidResponse: Any, adNetwork: AdNetwork) {
        Logger.info("Received bid response and loading creative .... $placementId. winner network: $adNetwork")
        adNetworkAdapter = MSPManager.adNetworkAdapterProvider?.getAdNetworkAdapter(adNetwork)
        // A missing provider or adapter reports onError instead of loading a creative.
        adNetworkAdapter?.loadAdCreative(bidResponse, adListener, context, adRequest) ?: run {
          adListener.onError("adNetwork Adapter is null for network: $adNetwork")
          Logger.info("adNetwork Adapter is null for network: $adNetwork")
        }
      }

      override fun onError(msg: String) {
        adListener.onError("bid error: $msg")
        Logger.info("bid error: $msg")
      }
    }

    // Without a bid loader provider, loadBid is skipped and the listener gets onError.
    bidLoader = MSPManager.bidLoaderProvider?.getBidLoader()
    Logger.info("Sending bid request.... $placementId")
    bidLoader?.loadBid(
      placementId,
      emptyMap(),
      BidListenerImp(),
      adRequest
    ) ?: adListener.onError("bid loader is null for placement: $placementId")
    // Measures time until loadBid returns, not until the ad itself loads.
    Logger.info("loadAd() time latency: ${System.currentTimeMillis() - startTime} ms")
  }
}
