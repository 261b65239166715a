/*
 * Immutable value holding a playback position, a volume and a play-when-ready flag.
 */
package com.almevia.android.ads.internal.rendering.video

data class PlayerState(val position: Long, val volume: Float, val playWhenReady: Boolean)
