/*
 * Each log call fires one TrackingEvent through EventTracker. The event carries the ad's id and
 * token, a sequence number, the page index and scroll depth, and the time since the click. Only
 * pause and close pass a page index and depth; the other events send 0.
 */
package com.almevia.android.ads.browser

import com.almevia.android.ads.internal.domain.BrowserExtras
import com.almevia.android.ads.internal.domain.TrackingEvent
import com.almevia.android.ads.internal.tracking.EventTracker

/**
 * Reports what the user does on the landing page of a clicked ad. seq numbers the events of one
 * page visit; each carries the time since the click.
 */
internal class BrowserTracker(
    private val adUnitId: String,
    private val adClickedAt: Long,
    private val adToken: String
) {
    /**
     * Kept per tracker and incremented before use, so the first event is numbered 1.
     */
    private var seq = 0

    private fun log(type: String, label: String? = null, pageIndex: Int = 0, scrollDepth: Float = 0f) {
        // One timestamp serves as both the event time and the basis for timeSinceAdClick. For
        // example, a click at 1000 logged at 4500 gives 3500.
        val now = System.currentTimeMillis()
        EventTracker.fire(
            TrackingEvent(
                now, type,
                label = label,
                adUnitId = adUnitId,
                adToken = adToken,
                browserExtras = BrowserExtras(seq = ++seq, pageIndex = pageIndex, scrollDepth = scrollDepth),
                moreData = mapOf("timeSinceAdClick" to now - adClickedAt)
            )
        )
    }

    fun logPageStart() = log("browser_page_start")

    fun logPageLoaded() = log("browser_page_loaded")

    fun logTextLoaded() = log("browser_text_loaded")

    fun logPagePause(pageIndex: Int, scrollDepth: Float) = log("browser_page_pause", null, pageIndex, scrollDepth)

    fun logPageResume() = log("browser_page_resume")

    fun logPageClose(reason: String, pageIndex: Int, scrollDepth: Float) =
        log("browser_page_close", reason, pageIndex, scrollDepth)
}
