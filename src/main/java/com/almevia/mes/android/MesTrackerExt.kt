package com.almevia.mes.android

import ci.a_2
import com.almevia.mes.android.data.MesAdHideEvent
import com.almevia.mes.android.data.MesAdImpressionEvent
import com.almevia.mes.android.data.MesAdReportEvent
import com.almevia.msp.MSPManager
import com.almevia.msp.api.AdRequest
import com.almevia.msp.api.MSPAd

/**
 * Builds the MES events of an MSP ad from its request, winning bid and adInfo. Each call is there
 * as an extension of [MesTracker] and with the tracker as first argument.
 */
object MesTrackerExt {

    fun MesTracker.trackAdImpression(request: AdRequest?, bid: a_2?, ad: MSPAd, buckets: List<String>) {
        trackAdImpression(
            MesAdImpressionEvent(
                org = MSPManager.org, app = MSPManager.app,
                placementId = request?.placementId ?: "", adFormat = request?.adFormat?.name ?: "",
                adNetwork = ad.info("networkName"), adUnitId = ad.info("networkAdUnitId"),
                creativeId = bid?.j() ?: ad.info("networkCreativeId"), price = bid?.w() ?: 0.0,
                expBuckets = buckets
            )
        )
    }

    fun MesTracker.trackAdHide(request: AdRequest?, bid: a_2?, ad: MSPAd, reason: String, buckets: List<String>) {
        trackAdHide(
            MesAdHideEvent(
                org = MSPManager.org, app = MSPManager.app,
                placementId = request?.placementId ?: "", adFormat = request?.adFormat?.name ?: "",
                adNetwork = ad.info("networkName"), adUnitId = ad.info("networkAdUnitId"),
                creativeId = bid?.j() ?: ad.info("networkCreativeId"), price = bid?.w() ?: 0.0,
                reason = reason, expBuckets = buckets
            )
        )
    }

    fun MesTracker.trackAdReport(
        request: AdRequest?, bid: a_2?, ad: MSPAd, reason: String, details: String?, buckets: List<String>
    ) {
        trackAdReport(
            MesAdReportEvent(
                org = MSPManager.org, app = MSPManager.app,
                placementId = request?.placementId ?: "", adFormat = request?.adFormat?.name ?: "",
                adNetwork = ad.info("networkName"), adUnitId = ad.info("networkAdUnitId"),
                creativeId = bid?.j() ?: ad.info("networkCreativeId"), price = bid?.w() ?: 0.0,
                reason = reason, details = details, expBuckets = buckets
            )
        )
    }

    @JvmName("trackAdImpressionOf")
    fun trackAdImpression(tracker: MesTracker, request: AdRequest?, bid: a_2?, ad: MSPAd, buckets: List<String>) =
        tracker.trackAdImpression(request, bid, ad, buckets)

    @JvmName("trackAdHideOf")
    fun trackAdHide(tracker: MesTracker, request: AdRequest?, bid: a_2?, ad: MSPAd, reason: String, buckets: List<String>) =
        tracker.trackAdHide(request, bid, ad, reason, buckets)

    @JvmName("trackAdReportOf")
    fun trackAdReport(
        tracker: MesTracker, request: AdRequest?, bid: a_2?, ad: MSPAd, reason: String, details: String?,
        buckets: List<String>
    ) = tracker.trackAdReport(request, bid, ad, reason, details, buckets)

    private fun MSPAd.info(key: String): String = adInfo[key]?.toString() ?: ""
}
