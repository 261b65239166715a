package com.almevia.msp.adapter

import com.almevia.msp.AdCache
import com.almevia.msp.api.AdListener
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.MSPAd
import com.almevia.msp.api.NativeAd
import com.almevia.msp.util.Logger

/**
 * [AdNetworkAdapter] delivers request and response communication between MSP and networks.
 * Every network is supposed to implement [AdNetworkAdapter].
 */

abstract class AdNetworkAdapter {

  /**
   * Current MSPAd object
   */
  var mspAd: MSPAd? = null
    /**
     * Only handleAdLoaded and subclasses assign it; the handle callbacks do nothing while it is
     * null.
     */
    protected set

  /**
   * Current ad request object
   */
  protected var adRequest: AdRequest? = null

  /**
   * Get unique name of Network, which is defined by MSP.
   *
   * @return network name
   */
  abstract val adNetworkName: String

  /**
   * Get additional information of this Adapter
   *
   * @return information of this Adapter
   */
  open val metadata: Metadata? = null

  /**
   * Initialize your SDK with user-defined InitializationParameters, and then
   * triggering onComplete([AdapterInitListener.onComplete]) to tell
   * MSP whether initialization is completed or not
   */
  abstract fun initialize(
    initializationParameters: InitializationParameters,
    listener: AdapterInitListener,
    extraObject: Any? = null
  )

  /**
   * Bid response of the winning network, stored by [loadAdCreative]
   */
  var bidResponse: Any? = null
    /**
     * Read-only outside subclasses; loadAdCreative stores the winning bid here.
     */
    protected set

  /**
   * Trigger the creation of an ad based on the passed [bidResponse]. The
   * [bidResponse]'s exact contents will depend on the [AdNetwork] chosen
   * for the[adRequest].
   *
   * When an ad is created, it can either return an ad via [AdListener.onAdLoaded] or
   * fail to do so via [AdListener.onError].
   */
  open fun loadAdCreative(
    bidResponse: Any,
    adListener: AdListener,
    context: Any,
    adRequest: AdRequest
  ) {
    // Overrides should call super so adRequest and bidResponse hold this request before the
    // creative loads.
    this.adRequest = adRequest
    this.bidResponse = bidResponse
  }

  /**
   * prepares native ad view for interactions (clicks)
   *
   * @param nativeAd refers to currently displayed ad
   */
  abstract fun prepareViewForInteraction(
    nativeAd: NativeAd,
    context: Any
  )

  /**
   * Destroys the current ad.
   */
  abstract fun destroyAd()

  /**
   * This should be invoked when any hide ad event should be reported to the network
   *
   * @param adEvent The string representation of the event to be reported
   */
  abstract fun sendHideAdEvent(adEvent: String)

  /**
   * This should be invoked when an ad should be reported to the network
   *
   * @param adEvent The string representation of the event to be reported
   * @param details Optional additional details on the reason
   */
  abstract fun sendReportAdEvent(adEvent: String, details: String? = null)

  /**
   * Notifies the listener of an impression of the current [mspAd]
   */
  fun handleAdImpression(
    listener: AdListener,
    adRequest: AdRequest
  ) {
    // With no ad loaded yet, mspAd is null and the listener is not notified.
    mspAd?.let { ad ->
      Logger.info("notify listener ad is displayed. placementId: ${adRequest.placementId}")
      listener.onAdImpression(ad)
    }
  }

  /**
   * Notifies the listener of a click on the current [mspAd]
   */
  fun handleAdClicked(
    listener: AdListener,
    adRequest: AdRequest
  ) {
    mspAd?.let { ad ->
      Logger.info("notify listener ad is clicked. placementId: ${adRequest.placementId}")
      listener.onAdClicked(ad)
    }
  }

  /**
   * Notifies the listener that the current mspAd was dismissed; no-op while mspAd is null.
   */
  fun handleAdDismissed(
    listener: AdListener,
    adRequest: AdRequest
  ) {
    mspAd?.let { ad ->
      Logger.info("notify listener ad is dismissed. placementId: ${adRequest.placementId}")
      listener.onAdDismissed(ad)
    }
  }

  /**
   * Makes the ad current, tags its adInfo with network name, unit and creative ids, then reports
   * the load.
   */
  fun handleAdLoaded(
    ad: MSPAd,
    listener: AdListener,
    adRequest: AdRequest,
    adNetworkUnitId: String,
    adNetworkCreativeId: String,
    nurl: String? = null,
    burl: String? = null
  ) {
    // Set before the listener is notified, so impression, click and dismiss callbacks target this
    // ad.
    mspAd = ad
    ad.apply {
      adInfo["networkName"] = adNetworkName
      adInfo["networkAdUnitId"] = adNetworkUnitId
      adInfo["networkCreativeId"] = adNetworkCreativeId
      // A null nurl or burl writes no key, leaving any earlier value in adInfo.
      nurl?.let { url ->
        ad.adInfo["nurl"] = url
      }
      burl?.let { url ->
        adInfo["burl"] = url
      }
    }
    // If cache is supported, put ad into AdCache and notify listener of onAdLoaded(placementId)
    if (adRequest.isCacheSupported) {
      Logger.info("save Ad to cache: ${adRequest.placementId}")
      AdCache.saveAd(adRequest.placementId, ad)
      Logger.info("notify listener ad is loaded. placementId: ${adRequest.placementId}")
      listener.onAdLoaded(adRequest.placementId)
    } else {
      // Without caching, the ad goes straight to the listener and is not stored.
      Logger.info("invoke callback onAdLoaded with ad. placementId: ${adRequest.placementId}")
      listener.onAdLoaded(ad)
    }
  }

  /**
   * Exposed through metadata; sdkVersion describes the network SDK behind the adapter.
   */
  data class Metadata(
    val sdkVersion: String
  )
}
