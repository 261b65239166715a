/*
 * Ad built on an AdNetworkAdapter that subclasses display through show(activity).
 */
package com.almevia.msp.api

import android.app.Activity
import com.almevia.msp.adapter.AdNetworkAdapter

abstract class InterstitialAd(adNetworkAdapter: AdNetworkAdapter) : MSPAd(adNetworkAdapter) {
    abstract fun show(activity: Activity)
}
