/*
 * Holds a video creative's media URLs and its flags for playback, clicking, orientation and
 * landing-page playing.
 */
package com.almevia.android.ads.internal.data.entity

data class VideoItemEntity constructor(
    val videoUrl: String,
    val coverUrl: String,
    val isPlayAutomatically: Boolean,
    val isMute: Boolean,
    val isLoop: Boolean,
    val isVideoClickable: Boolean,
    val isVertical: Boolean,
    val isPlayOnLandingPage: Boolean
)
