package com.almevia.msp.api

import com.almevia.msp.adapter.AdNetworkAdapter

/**
 * A loaded banner: adView is the network's view, which the app adds to its layout.
 */
class BannerAdView(val adView: Any, adNetworkAdapter: AdNetworkAdapter) : MSPAd(adNetworkAdapter)
