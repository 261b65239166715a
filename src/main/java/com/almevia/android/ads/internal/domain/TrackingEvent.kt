/*
 * Plain event data in which only timestamp and type are required; the rest default to null, -1 or
 * 0. EventTracker writes each field under its own name and nests each extras object only when it
 * is set.
 */
package com.almevia.android.ads.internal.domain

/**
 * One event sent to the api server by EventTracker. videoPosition is -1 when it does not apply.
 */
data class TrackingEvent(
    val timestamp: Long,
    val type: String,
    val label: String? = null,
    val videoPosition: Long = -1,
    val userId: String? = null,
    val profileId: String? = null,
    val sessionId: String? = null,
    val adUnitId: String? = null,
    val adToken: String? = null,
    val timeSinceAdImp: Long = 0,
    val videoExtras: VideoExtras? = null,
    val videoProgressExtras: VideoProgressExtras? = null,
    val viewabilityExtras: ViewabilityExtras? = null,
    val clickExtras: ClickExtras? = null,
    val browserExtras: BrowserExtras? = null,
    val moreData: Map<String, Any?>? = null
)

/**
 * Sent with video_start: the video's duration and how long it took to start, in ms.
 */
data class VideoExtras(val duration: Int, val waitTime: Int)

/**
 * Sent with video_pause: the duration and the position where it paused, in ms.
 */
data class VideoProgressExtras(val duration: Int, val position: Int)

/**
 * Viewability details kept as strings and written as viewSize, times and pos.
 */
data class ViewabilityExtras(val viewSize: String, val times: String, val pos: String)

/**
 * URL sent with a click event under clickExtras.url.
 */
data class ClickExtras(val url: String)
