/*
 * Each callback sends one session event named after it, then makes the matching OM call when om is
 * not null; a null om means only session events go out. Start, pause and progress also pass a
 * video position, and start and pause attach their extras.
 */
package com.almevia.android.ads.internal.domain

import com.almevia.android.ads.internal.util.viewability.OMMediaEvents

/**
 * Turns the player's callbacks into the session's video events and the OM media events.
 */
internal class VideoEvents(private val session: AdSession, private val om: OMMediaEvents?) {

    fun onVideoProgress(position: Long) {
        // Progress goes only to the session; OM gets no call for it.
        session.onAdEvent("video_progress", videoPosition = position)
    }

    /**
     * duration and waitTime are in ms; OM takes the duration in seconds.
     */
    fun onVideoStart(duration: Int, waitTime: Int) {
        session.onAdEvent("video_start", videoPosition = 0, videoExtras = VideoExtras(duration, waitTime))
        // duration / 1000L rounds down to whole seconds, so 15500 ms gives 15. Volume is 0 when
        // the video plays muted, and 1 otherwise, including when there is no video.
        om?.start(duration / 1000L, if (session.ad.creative.video?.isMutePlay == true) 0f else 1f)
    }

    fun onVideoFirstQuartile() {
        session.onAdEvent("video_first_quartile")
        om?.firstQuartile()
    }

    fun onVideoMidpoint() {
        session.onAdEvent("video_midpoint")
        om?.midpoint()
    }

    fun onVideoThirdQuartile() {
        session.onAdEvent("video_third_quartile")
        om?.thirdQuartile()
    }

    fun onVideoComplete() {
        session.onAdEvent("video_complete")
        om?.complete()
    }

    fun onVideoMute() {
        session.onAdEvent("video_mute")
        // Mute and unmute report the fixed volumes 0 and 1 to OM, not the player's real level.
        om?.volumeChange(0f)
    }

    fun onVideoUnmute() {
        session.onAdEvent("video_unmute")
        om?.volumeChange(1f)
    }

    fun onVideoPause(reason: String, duration: Int, position: Int) {
        // The pause position is sent twice, as videoPosition and inside the progress extras, and
        // the reason goes as the label.
        session.onAdEvent(
            "video_pause", videoPosition = position.toLong(), label = reason,
            videoProgressExtras = VideoProgressExtras(duration, position)
        )
        om?.pause()
    }

    fun onVideoResume(reason: String) {
        session.onAdEvent("video_resume", label = reason)
        om?.resume()
    }
}
