package com.almevia.msp.adapter

/**
 * This interface is used to notify the ad load result. Mediation will call this
 * [onAdLoadedFailed] when ad loading failed.
 */
interface AdapterAdLoadListener {
  /**
   * Called when an ad fails to load and return with ad loading failed status
   */
  fun onAdLoadedFailed(error: AdapterAdLoadError)
}
