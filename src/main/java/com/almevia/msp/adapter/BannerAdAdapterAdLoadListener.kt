/*
 * Extends the load-failure listener with a success callback that delivers a BannerAdView.
 */
package com.almevia.msp.adapter

import com.almevia.msp.api.BannerAdView

interface BannerAdAdapterAdLoadListener: AdapterAdLoadListener {

  fun onBannerAdLoaded(bannerAdView: BannerAdView)

}
