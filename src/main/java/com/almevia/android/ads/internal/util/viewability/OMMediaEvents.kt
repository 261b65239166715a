/*
 * Wraps an OM SDK MediaEvents object built from the given ad session and forwards each playback
 * event to it. Every call catches and drops IllegalStateException, so an event the SDK rejects in
 * its current state leaves the caller with no error and no record of the failure.
 */
package com.almevia.android.ads.internal.util.viewability

import com.iab.omid.library.newsbreak1.adsession.AdSession
import com.iab.omid.library.newsbreak1.adsession.media.MediaEvents

class OMMediaEvents(adSession: AdSession) {

    /**
     * Created eagerly at construction and not wrapped in a try, so a failure here propagates out
     * of the constructor, unlike the event calls below.
     */
    private val mediaEvents = MediaEvents.createMediaEvents(adSession)

    fun bufferFinish() {
        try {
            mediaEvents.bufferFinish()
        } catch (_: java.lang.IllegalStateException) { }
    }

    fun bufferStart() {
        try {
            mediaEvents.bufferStart()
        } catch (_: java.lang.IllegalStateException) { }
    }

    fun complete() {
        try {
            mediaEvents.complete()
        } catch (_: java.lang.IllegalStateException) { }
    }

    fun firstQuartile() {
        try {
            mediaEvents.firstQuartile()
        } catch (_: java.lang.IllegalStateException) { }
    }

    fun midpoint() {
        try {
            mediaEvents.midpoint()
        } catch (_: java.lang.IllegalStateException) { }
    }

    fun pause() {
        try {
            mediaEvents.pause()
        } catch (_: java.lang.IllegalStateException) { }
    }

    fun resume() {
        try {
            mediaEvents.resume()
        } catch (_: java.lang.IllegalStateException) { }
    }

    fun skipped() {
        try {
            mediaEvents.skipped()
        } catch (_: java.lang.IllegalStateException) { }
    }

    fun start(duration: Long, volume: Float) {
        try {
            // MediaEvents.start takes a float duration, so the Long is converted and very large
            // values lose precision. The unit is whatever the caller passes.
            mediaEvents.start(duration.toFloat(), volume)
        } catch (_: java.lang.IllegalStateException) { }
    }

    fun thirdQuartile() {
        try {
            mediaEvents.thirdQuartile()
        } catch (_: java.lang.IllegalStateException) { }
    }

    /**
     * The volume is forwarded unchanged; no range is checked here.
     */
    fun volumeChange(volume: Float) {
        try {
            mediaEvents.volumeChange(volume)
        } catch (_: java.lang.IllegalStateException) { }
    }
}
