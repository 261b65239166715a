package com.almevia.msp.api

/**
 * [AdListener] describes the events which are triggered during and after the [BidLoader]
 * provides the bid and the related ad content is being loaded and rendered.
 * Furthermore, the occurred exceptions can be handled when it's not possible to provide
 * an ad content.
 */
interface AdListener {
  /**
   * This is called when the ad is loaded successfully in case of caching FALSE.
   * Ad is provided, return the ad.
   *
   * @param ad Successfully loaded ad.
   */
  fun onAdLoaded(ad: MSPAd)

  /**
   * This is called when the ad is loaded successfully in case of caching TRUE.
   * Most probably this needs to be rendered later so not rendering right away.
   * Just return the placementId
   *
   * @param placementId The placement id of the ad that was loaded
   */
  fun onAdLoaded(placementId: String)

  /**
   * Called when recoverable error occurs.
   *
   * @param message ad loader ERROR.
   */
  fun onError(message: String)

  /**
   * Called as soon as the ad frame of MSP ad object becomes visible and viewable by user.
   */
  fun onAdImpression(ad: MSPAd)

  /**
   * Called as soon as user clicks on the ad creative (image or text).
   */
  fun onAdClicked(ad: MSPAd)

  /**
   * Called after the ad has been removed from the screen.
   */
  fun onAdDismissed(ad: MSPAd)
}
