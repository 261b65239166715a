/*
 * Tracks one filled ad through its lifecycle. Each callback (impression, viewable impression,
 * click, hide, unhide, dismiss) stamps a time and goes through onAdEvent. onAdEvent stores that
 * time per event key and, unless testMode is set, fires a TrackingEvent to EventTracker.
 * DedupeRecorder is notified when the session is built and again on impression. The impression
 * should come first, because timeSinceAdImp is measured from adImpressedAt, which stays 0 until
 * then.
 */
package com.almevia.android.ads.internal.domain

import com.almevia.android.ads.AdRequest
import com.almevia.android.ads.AdSize
import com.almevia.android.ads.internal.tracking.EventTracker

internal class AdSession(
        val id: String,
        val ad: Ad,
        val adUnitId: String,
        val adSize: AdSize?,
        val userId: String?,
        val profileId: String?,
        val sessionId: String?,
        val testMode: Boolean
) {

    // impressed at time
    var adImpressedAt = 0L
        private set

    // clicked at time
    var adClickedAt = 0L
        private set

    // viewableImpressed at time
    var adViewableImpressedAt = 0L
        private set

    // ad hidden
    var isAdHidden = false
        private set

    /**
     * The session id takes the ad's requestId and falls back to the request's own id when
     * requestId is empty.
     */
    constructor(adUnitId: String, adRequest: AdRequest, ad: Ad) : this(
            ad.requestId.ifEmpty { adRequest.id },
            ad,
            adUnitId,
            adRequest.adSize,
            adRequest.userId,
            adRequest.profileId,
            adRequest.sessionId,
            adRequest.testMode
    )

    val adPlaybackState = AdPlaybackState()

    /**
     * Keeps the last timestamp per event key, so a repeated event overwrites the earlier time.
     */
    private var adEventTimes: MutableMap<String, Long> = mutableMapOf()

    init {
        // Runs on every construction through either constructor; the fields declared above are
        // already set when the session is passed out.
        DedupeRecorder.onAdFilled(this)
    }

    /**
     * Returns 0 for an event type never recorded; video progress keys carry the position suffix.
     */
    fun adEventTime(type: String): Long {
        return adEventTimes[type] ?: 0L
    }

    /**
     * A null url is sent as an empty string in ClickExtras.
     */
    fun onAdClicked(url: String?, extras: Map<String, Any?>?) {
        adClickedAt = System.currentTimeMillis()
        onAdEvent("AD_EVENT_CLICK", adClickedAt, clickExtras = ClickExtras(url ?: ""), map = extras)
    }

    fun onAdDismissed(reason: String?, extras: Map<String, Any?>?) {
        onAdEvent("dismiss_ad", label = reason, map = extras)
    }

    fun onAdEvent(
            type: String,
            timestamp: Long = System.currentTimeMillis(),
            videoPosition: Long = -1,
            label: String? = null,
            videoExtras: VideoExtras? = null,
            videoProgressExtras: VideoProgressExtras? = null,
            viewabilityExtras: ViewabilityExtras? = null,
            clickExtras: ClickExtras? = null,
            map: Map<String, Any?>? = null
    ) {
        // Progress events are keyed per position, so video_progress at 5000 is stored under
        // video_progress-5000 and each checkpoint keeps its own time.
        var eventTimeKey = type
        if (type == "video_progress") {
            eventTimeKey += "-$videoPosition"
        }
        adEventTimes[eventTimeKey] = timestamp

        // Test sessions still record times locally but never fire tracking.
        if (testMode) {
            return
        }
        // Before any impression, timeSinceAdImp equals the whole timestamp, since adImpressedAt is
        // still 0.
        EventTracker.fire(
                TrackingEvent(
                        timestamp,
                        type,
                        label = label,
                        videoPosition = videoPosition,
                        userId = userId,
                        profileId = profileId,
                        sessionId = sessionId,
                        adUnitId = adUnitId,
                        adToken = ad.encryptedAdToken,
                        timeSinceAdImp = timestamp - adImpressedAt,
                        videoExtras = videoExtras,
                        videoProgressExtras = videoProgressExtras,
                        viewabilityExtras = viewabilityExtras,
                        clickExtras = clickExtras,
                        moreData = map
                )
        )
    }

    fun onAdHidden(reason: String?, extras: Map<String, Any?>?) {
        isAdHidden = true
        onAdEvent("hide_ad", label = reason, map = extras)
    }

    fun onAdImpressed(extras: Map<String, Any?>?) {
        adImpressedAt = System.currentTimeMillis()
        onAdEvent(type = "AD_EVENT_IMPRESSION", timestamp = adImpressedAt, map = extras)
        // Dedupe is notified only after the impression event has been recorded and fired.
        DedupeRecorder.onAdImpression(this)
    }

    fun onAdUnhidden(extras: Map<String, Any?>?) {
        isAdHidden = false
        onAdEvent("unhide_ad", map = extras)
    }

    fun onAdViewableImpressed(adViewability: AdViewability, extras: Map<String, Any?>?) {
        adViewableImpressedAt = System.currentTimeMillis()
        onAdEvent("AD_EVENT_VIEWABLE_IMPRESSION", timestamp = adViewableImpressedAt,
                viewabilityExtras = ViewabilityExtras(
                        viewSize = adViewability.viewportSize,
                        times = adViewability.visibleTimes,
                        pos = adViewability.viewPosition),
                map = extras
        )
    }
}
