/*
 * Plays a native ad's video and drives autoplay from how much of the view is on screen.
 * setNativeAd configures the player from the creative and any saved playback state in the ad
 * session. It attaches a VideoEventListener that turns player callbacks into tracking events and
 * session state, and asks AutoplayHelper to start after a delay. The VisibilityTracker runs
 * between attach and detach, and its pixel counts decide whether AutoplayHelper may play or must
 * pause. On detach the player is released and the ad is cleared.
 */
package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater

import com.almevia.android.ads.R
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.domain.VideoEvents
import com.almevia.android.ads.internal.rendering.video.VideoPlayerView
import com.almevia.android.ads.internal.util.Stopwatch
import com.almevia.android.ads.internal.util.VisibilityTracker
import com.almevia.android.ads.internal.util.viewability.OMMediaEvents

internal class MediaViewVideoRenderer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MediaViewRenderer(context, attrs, defStyleAttr) {
    /**
     * Inflating attaches the layout to this frame; the player lookup is nullable, and every use
     * goes through a safe call.
     */
    private val videoView: VideoPlayerView? = LayoutInflater.from(context)
        .inflate(R.layout._nova_native_media_video, this).findViewById(R.id.video_player)
    /**
     * Last reported visible pixel count; a change from 0 to a positive value marks the view coming
     * on screen.
     */
    private var visiblePixels = 0L
    private val handler = Handler(Looper.getMainLooper())
    private val autoplayHelper = AutoplayHelper()
    private var ad: NativeAdImpl? = null

    /**
     * Resumes the player once a play request is pending and the view is playable. The posted
     * runnable lives on the main-thread handler and is removed whenever either condition changes.
     */
    private inner class AutoplayHelper {
        private var playable = false

        /**
         * -1 means no pending play, and 0 or more is the delay in ms to use once the view is
         * playable. schedulePlay resets it to -1, so each request starts playback at most once.
         */
        private var playDelayMills = -1L

        private val playRunnable = Runnable {
            videoView?.resume(VideoPlayerView.REASON_VISIBILITY_CHANGED)
        }

        private fun onPlayableChanged() {
            handler.removeCallbacks(playRunnable)
            if (playable) {
                schedulePlay()
            } else if (!playable) {
                videoView?.run {
                    if (isPlaying()) {
                        pause(VideoPlayerView.REASON_VISIBILITY_CHANGED)
                        // resume right away once the view becomes playable again
                        playDelayMills = 0L
                    }
                }
            }
        }

        private fun schedulePlay() {
            // Example: playDelayed(1000) while playable posts the resume 1000 ms later and resets
            // the delay to -1.
            if (playDelayMills >= 0) {
                handler.postDelayed(playRunnable, playDelayMills)
                playDelayMills = -1L
            }
        }

        fun needAutoPlay(): Boolean {
            return playDelayMills >= 0
        }

        fun playDelayed(playDelayMills: Long) {
            handler.removeCallbacks(playRunnable)
            this.playDelayMills = playDelayMills
            if (playable) {
                schedulePlay()
            }
        }

        /**
         * Calls onPlayableChanged only on a real change, so repeated reports with the same result
         * neither cancel nor repost the pending play.
         */
        fun setPlayable(playable: Boolean) {
            val oldValue = this.playable
            this.playable = playable
            if (oldValue != playable) {
                onPlayableChanged()
            }
        }
    }

    private class VideoEventListener(
        private val ad: NativeAdImpl,
        private val events: VideoEvents
    ) : VideoPlayerView.Listener {
        /**
         * Last duration from onDurationUpdate; milestone tracking is skipped while it is 0 or
         * less.
         */
        private var duration = 0L
        private var position = 0L
        /**
         * Last whole percent seen; -1 until the first tracked update, so that update fires the
         * start event.
         */
        private var percent = -1
        /**
         * Times how long the player has been playing or buffering; its reading goes out with the
         * start event.
         */
        private var stopwatch = Stopwatch()
        private var isPlayingOrBuffering = false

        override fun onProgressUpdate(position: Long, duration: Long) {
            ad.mediaListener?.onProgressUpdate(position, duration)

            if (this.duration <= 0 || position < 0) return

            // Fires once when playback crosses 3 seconds, for example when the position goes from
            // 2900 to 3100.
            if (this.position < 3000L && position >= 3000L) {
                events.onVideoProgress(3000L)
            }
            this.position = position
            if (ad.creative.video?.isContinuePlay == true) {
                ad.adSession.adPlaybackState.position = position
            }

            // Integer percent of the duration, so 7500 of 30000 ms gives 25. The chain below fires
            // at most one milestone per update, the first threshold crossed since the previous
            // percent.
            val per = (position * 100 / this.duration).toInt()
            if (percent < 0 && per >= 0) {
                events.onVideoStart(this.duration.toInt(), (stopwatch.elapsedMills()).toInt())
            } else if (percent < 25 && per >= 25) {
                events.onVideoFirstQuartile()
            } else if (percent < 50 && per >= 50) {
                events.onVideoMidpoint()
            } else if (percent < 75 && per >= 75) {
                events.onVideoThirdQuartile()
            } else if (percent < 100 && per >= 100) {
                // Completion restarts the stopwatch from zero, and it runs again only if the
                // player is still playing or buffering.
                stopwatch.reset()
                if (isPlayingOrBuffering) {
                    stopwatch.start()
                }
                events.onVideoComplete()
            }
            // A drop from 100 or more back below 100 means the video looped, which is counted in
            // the session's repeat count.
            if (percent >= 100 && per < 100) {
                ad.adSession.adPlaybackState.repeatCount += 1
            }
            percent = per
        }

        override fun onUserMute() {
            events.onVideoMute()
            if (ad.creative.video?.isContinuePlay == true) {
                ad.adSession.adPlaybackState.volume = 0f
            }
        }

        override fun onUserUnmute() {
            events.onVideoUnmute()
            if (ad.creative.video?.isContinuePlay == true) {
                ad.adSession.adPlaybackState.volume = 1f
            }
        }

        override fun onPause(reason: String) {
            events.onVideoPause(reason, duration.toInt(), position.toInt())
            // Only pauses caused by the user clear playWhenReady; visibility pauses leave the
            // saved play intent unchanged.
            if ((ad.creative.video?.isContinuePlay == true) && reason == VideoPlayerView.REASON_USER_INTERACTION) {
                ad.adSession.adPlaybackState.playWhenReady = false
            }
        }

        override fun onPlay(reason: String) {
            events.onVideoResume(reason)
            if ((ad.creative.video?.isContinuePlay == true) && reason == VideoPlayerView.REASON_USER_INTERACTION) {
                ad.adSession.adPlaybackState.playWhenReady = true
            }
        }

        override fun onDurationUpdate(duration: Long) {
            this.duration = duration
            ad.mediaListener?.onDurationUpdate(duration)
        }

        override fun onIsPlayingOrBufferingChanged(isPlayingOrBuffering: Boolean) {
            this.isPlayingOrBuffering = isPlayingOrBuffering
            if (isPlayingOrBuffering) {
                stopwatch.start()
            } else {
                stopwatch.stop()
            }
        }
    }

    private fun onVisibilityChanged(visiblePixels: Long, totalPixels: Long) {
        // On the first report with visible pixels after none, a continue-play ad that was clicked
        // and has a saved position gets its position, volume and play intent restored in the
        // player.
        if (this.visiblePixels == 0L && visiblePixels > 0) {
            // resume video position and volume
            if (ad?.creative?.video?.isContinuePlay == true) {
                ad?.adSession?.run {
                    if (adClickedAt > 0 && adPlaybackState.position > 0) {
                        videoView?.update(
                            adPlaybackState.position,
                            adPlaybackState.volume,
                            adPlaybackState.playWhenReady
                        )
                    }
                }
            }
        }
        this.visiblePixels = visiblePixels
        // The view is playable only above 95 percent visible, using integer division: 960 of 1000
        // pixels gives 96 and is playable, while 950 gives 95 and is not. Zero total pixels counts
        // as 0.
        autoplayHelper.setPlayable(
            (if (totalPixels > 0) 100 * visiblePixels / totalPixels else 0L) > 95
        )
    }

    /**
     * Sends visible and total pixel counts to onVisibilityChanged between startTracking on attach
     * and stopTracking on detach.
     */
    private val visibilityTracker = VisibilityTracker(this) { visiblePixels, totalPixels ->
        onVisibilityChanged(visiblePixels, totalPixels)
    }

    /**
     * Copies the player's current state into the session; a play still pending in AutoplayHelper
     * counts as playWhenReady, so playback resumes when the state is restored.
     */
    private fun savePlaybackState() {
        videoView?.getPlayerState()?.let {
            ad?.adSession?.adPlaybackState?.apply {
                position = it.position
                volume = it.volume
                playWhenReady = it.playWhenReady || autoplayHelper.needAutoPlay()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        visibilityTracker.startTracking()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (ad?.creative?.video?.isContinuePlay != true) {
            savePlaybackState()
        }
        visibilityTracker.stopTracking()
        // Clearing ad after release lets a later setNativeAd with the same ad pass the equality
        // check and set the player up again.
        videoView?.release()
        ad = null
    }

    override fun setNativeAd(ad: NativeAdImpl?, events: OMMediaEvents?) {
        // The same ad again is ignored, so re-binding does not reset the player or replace its
        // listener.
        if (this.ad == ad) return
        this.ad = ad

        // Without a video creative nothing is configured, but the ad is still stored.
        val video = ad?.creative?.video ?: return

        val playbackState = ad.adSession.adPlaybackState
        // a non-negative position means a previous playback state is restored
        val playbackStateSet = playbackState.position >= 0L
        // A restored state skips the cover image. Volume comes from the saved state, and otherwise
        // it is 0 for muted play and 1 for unmuted play.
        val videoCoverUrl = if (playbackStateSet) null else video.coverUrl
        val volume = if (playbackStateSet) playbackState.volume
        else if (video.isMutePlay) 0f else 1f
        // Example: a fresh autoplay ad with a cover waits 1000 ms, and one without a cover waits 0
        // ms. A restored state that was playing resumes at 0 ms, and every other case gives -1,
        // meaning no autoplay.
        val playDelay = if (playbackStateSet && playbackState.playWhenReady) 0L
            else if (!playbackStateSet && video.isAutoPlay) {
                if (!videoCoverUrl.isNullOrEmpty()) 1000L else 0L
            } else -1L

        videoView?.run {
            isClickable = !video.isClickable
            setListener(VideoEventListener(ad, VideoEvents(ad.adSession, events)))
            setDataSource(
                video.videoUrl,
                videoCoverUrl,
                playbackState.position,
                volume,
                repeat = video.isLoopPlay
            )
        }
        autoplayHelper.playDelayed(playDelay)
        // For continue-play ads the session records play intent right away: true whenever a delay
        // was scheduled, false for -1.
        if (video.isContinuePlay) {
            ad.adSession.adPlaybackState.playWhenReady = playDelay >= 0
        }
    }

    /**
     * Forwards to the player; does nothing if the layout had no player view.
     */
    fun setUseController(useController: Boolean) {
        videoView?.setUseController(useController)
    }
}
