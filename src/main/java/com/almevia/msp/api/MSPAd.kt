package com.almevia.msp.api

import com.almevia.msp.adapter.AdNetworkAdapter

abstract class MSPAd(
    protected val adNetworkAdapter: AdNetworkAdapter
) {
    /**
     * Per-ad metadata, empty on creation; any holder of the ad may add entries.
     */
    val adInfo = mutableMapOf<String, Any>()


    fun destroy() {
        // Release is delegated entirely to the network adapter.
        adNetworkAdapter.destroyAd()
    }

    /**
     * Reports that the ad is hidden for the given reason.
     * @param reason why the ad is hidden.
     */
    fun sendHideAdEvent(reason: String) {
        adNetworkAdapter.sendHideAdEvent(reason)
    }

    /**
     * Reports the ad for the given reason.
     * @param reason why the ad is reported.
     * @param details optional additional details on the reason.
     */
    fun sendReportAdEvent(reason: String, details: String? = null) {
        adNetworkAdapter.sendReportAdEvent(reason, details)
    }

}
