/*
 * Turns an MSP ad, its request and its optional winning bid into MES impression, hide and report
 * events, stamps them with MSPManager's org and app, and hands them to MesTracker. The extension
 * functions build the events. The renamed plain functions only forward to them, so Java callers
 * can pass the tracker explicitly. All three share info, which puts empty strings and a zero price
 * where the request, bid or adInfo entries are missing.
 */
package com.almevia.mes.android

import ci.a_2
import com.almevia.mes.android.data.MesAdHideEvent
import com.almevia.mes.android.data.MesAdImpressionEvent
import com.almevia.mes.android.data.MesAdInfo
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
        // The one-argument call is a different overload taking the built event, so it does not
        // recurse into this extension.
        trackAdImpression(MesAdImpressionEvent(org = MSPManager.org, app = MSPManager.app, ad = info(request, bid, ad, buckets)))
    }

    fun MesTracker.trackAdHide(request: AdRequest?, bid: a_2?, ad: MSPAd, reason: String, buckets: List<String>) {
        trackAdHide(MesAdHideEvent(org = MSPManager.org, app = MSPManager.app, ad = info(request, bid, ad, buckets), reason = reason))
    }

    fun MesTracker.trackAdReport(
        request: AdRequest?, bid: a_2?, ad: MSPAd, reason: String, details: String?, buckets: List<String>
    ) {
        trackAdReport(
            MesAdReportEvent(
                org = MSPManager.org, app = MSPManager.app, ad = info(request, bid, ad, buckets),
                reason = reason, details = details
            )
        )
    }

    /**
     * JvmName avoids a JVM signature clash: the extension also compiles to a method taking the
     * tracker first, with the same parameters.
     */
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

    /**
     * The bid gives the creative and price; without one they come from what the adapter put in
     * the ad's adInfo.
     */
    private fun info(request: AdRequest?, bid: a_2?, ad: MSPAd, buckets: List<String>) = MesAdInfo(
        placementId = request?.placementId ?: "",
        adFormat = request?.adFormat?.name ?: "",
        adNetwork = ad.adInfo["networkName"]?.toString() ?: "",
        adUnitId = ad.adInfo["networkAdUnitId"]?.toString() ?: "",
        creativeId = bid?.j() ?: ad.adInfo["networkCreativeId"]?.toString() ?: "",
        price = bid?.w() ?: 0.0,
        expBuckets = buckets
    )
}
