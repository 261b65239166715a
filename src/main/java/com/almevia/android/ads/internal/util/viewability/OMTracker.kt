/*
 * Wraps an OM SDK ad session for one ad view. Construction registers the view and its friendly
 * obstructions, and the session then moves one way through idle, started, impressed and stopped.
 * Factory methods build native display, native video or HTML sessions through OMSDKUtil and return
 * null on any exception or when no session comes back. Only video trackers carry MediaExtras,
 * which add an OMMediaEvents object and VAST properties on load. Calls made out of order, such as
 * an impression before start, are dropped, not queued.
 */
package com.almevia.android.ads.internal.util.viewability

import android.view.View
import android.webkit.WebView
import com.iab.omid.library.newsbreak1.adsession.AdEvents
import com.iab.omid.library.newsbreak1.adsession.AdSession
import com.iab.omid.library.newsbreak1.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.newsbreak1.adsession.media.Position
import com.iab.omid.library.newsbreak1.adsession.media.VastProperties
import com.almevia.android.ads.internal.domain.AdVerification

internal class OMTracker(
    private val adView: View,
    private val adSession: AdSession,
    private val mediaExtras: MediaExtras? = null
) {
    /**
     * A skipOffset below zero marks the media as non-skippable; see createVastProperties.
     */
    data class MediaExtras(
        val isAutoPlay: Boolean = false,
        val skipOffset: Float = -1.0f
    )

    companion object {
        const val STATE_IDLE = 0
        const val STATE_STARTED = 1
        const val STATE_IMPRESSED = 2
        const val STATE_STOPPED = 3

        fun createNativeDisplayTracker(adView: View, adVerifications: List<AdVerification>): OMTracker? {
            return try {
                // Only each verification's script URL is passed on to the session.
                OMSDKUtil.createNativeAdSession(adView.context, adVerifications.map { it.javascriptResourceUrl })?.let {
                    OMTracker(adView, it)
                }
            } catch (_: Exception) {
                null
            }
        }

        fun createNativeVideoTracker(adView: View, adVerifications: List<AdVerification>, extras: MediaExtras): OMTracker? {
            return try {
                OMSDKUtil.createNativeVideoSession(adView.context, adVerifications.map { it.javascriptResourceUrl })?.let {
                    OMTracker(adView, it, extras)
                }
            } catch (_: Exception) {
                null
            }
        }

        /**
         * adView defaults to the WebView itself, but another view can be given to be registered in
         * its place.
         */
        fun createWebViewDisplayTracker(webView: WebView, adView: View = webView): OMTracker? {
            return try {
                OMSDKUtil.createHtmlAdSession(webView)?.let {
                    OMTracker(adView, it)
                }
            } catch (_: Exception) {
                null
            }
        }
    }

    private val adEvents = AdEvents.createAdEvents(adSession)

    private var state = STATE_IDLE

    val mediaEvents: OMMediaEvents?

    init {
        // Media events exist only when extras were given, so display trackers expose null.
        if (mediaExtras != null) {
            mediaEvents = OMMediaEvents(adSession)
        } else {
            mediaEvents = null
        }
        // Registration happens before any start, since startTracking only begins the session.
        adSession.registerAdView(adView)
        OMSDKUtil.addFriendlyObstructions(adView, adSession)
    }

    private fun changeState(newState: Int) {
        when (newState) {
            STATE_STARTED -> {
                // Start is allowed only from idle, so a second start, or a start after stop, does
                // nothing. The session is started before the loaded event is sent.
                if (state == STATE_IDLE) {
                    adSession.start()
                    if (mediaExtras != null) {
                        adEvents.loaded(createVastProperties(mediaExtras))
                    } else {
                        adEvents.loaded()
                    }
                    state = newState
                }
            }
            STATE_IMPRESSED -> {
                // An impression is sent at most once and only after start; one requested while
                // idle is lost, not deferred.
                if (state == STATE_STARTED) {
                    adEvents.impressionOccurred()
                    state = newState
                }
            }
            STATE_STOPPED -> {
                // Finish is allowed from started or impressed, so stopping an idle tracker never
                // calls finish, and a stopped tracker cannot restart.
                if (state != STATE_IDLE && state != STATE_STOPPED) {
                    adSession.finish()
                    state = newState
                }
            }
        }
    }

    private fun createVastProperties(mediaExtras: MediaExtras): VastProperties {
        // Example: a skipOffset of 5.0 gives skippable properties with offset 5.0, the default of
        // -1.0 gives non-skippable, and 0.0 counts as skippable.
        return if (mediaExtras.skipOffset >= 0) {
            VastProperties.createVastPropertiesForSkippableMedia(
                mediaExtras.skipOffset,
                mediaExtras.isAutoPlay,
                Position.STANDALONE
            )
        } else {
            VastProperties.createVastPropertiesForNonSkippableMedia(
                mediaExtras.isAutoPlay,
                Position.STANDALONE
            )
        }
    }

    fun addFriendlyObstruction(view: View, purpose: FriendlyObstructionPurpose, reason: String = "") {
        adSession.addFriendlyObstruction(view, purpose, reason)
    }

    fun removeFriendlyObstruction(view: View) {
        adSession.removeFriendlyObstruction(view)
    }

    fun startTracking() {
        changeState(STATE_STARTED)
    }

    fun stopTracking() {
        changeState(STATE_STOPPED)
    }

    fun trackImpression() {
        changeState(STATE_IMPRESSED)
    }
}
