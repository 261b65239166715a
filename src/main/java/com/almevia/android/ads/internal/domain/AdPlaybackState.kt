/*
 * Mutable video state whose defaults mean no saved position, volume 0, paused and no repeats.
 */
package com.almevia.android.ads.internal.domain

/**
 * The video state kept for a session. A negative position means nothing was saved yet.
 */
class AdPlaybackState {
    var position: Long = -1L
    var volume: Float = 0f
    var playWhenReady: Boolean = false
    var repeatCount: Int = 0
}
