/*
 * Adds a NativeAd success callback to the inherited onAdLoadedFailed failure callback.
 */
package com.almevia.msp.adapter

import com.almevia.msp.api.NativeAd

interface NativeAdAdapterAdLoadListener: AdapterAdLoadListener {

  fun onNativeAdLoaded(nativeAd: NativeAd)
}
