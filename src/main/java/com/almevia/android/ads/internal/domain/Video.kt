package com.almevia.android.ads.internal.domain

/**
 * The video of a creative. isContinuePlay keeps the playback state across the landing page.
 */
data class Video(
    val videoUrl: String,
    val coverUrl: String?,
    val isAutoPlay: Boolean,
    val isMutePlay: Boolean,
    val isLoopPlay: Boolean,
    val isClickable: Boolean,
    val isContinuePlay: Boolean
)
