/*
 * Wraps a media3 PlayerView in a frame layout with its own play, pause and volume buttons, and
 * reports playback to a single Listener. setDataSource creates or reuses one ExoPlayer and gives
 * it a cache-backed source. It then attaches the player through setPlayer, which moves
 * ComponentListener onto it and refreshes every control. From then on, player events reach
 * ComponentListener, which toggles button visibility and dispatches duration and progress changes,
 * while a runnable posted on this view polls the position. Button clicks go through the same
 * listener to the player and come back out as user callbacks; release detaches and frees the
 * player, after which setDataSource builds a fresh one.
 */
package com.almevia.android.ads.internal.rendering.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.OptIn
import androidx.core.view.isVisible
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import com.almevia.android.ads.R
import com.almevia.android.ads.internal.rendering.video.VideoPlayerController.Companion.DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS
import com.almevia.android.ads.internal.rendering.video.VideoPlayerController.Companion.MAX_UPDATE_INTERVAL_MS

class VideoPlayerView2 @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    // Reason strings handed to onPlay and onPause; pause and resume forward whatever reason they
    // are given.
    companion object {
        const val REASON_VISIBILITY_CHANGED = "auto"
        const val REASON_USER_INTERACTION = "manual"
    }

    // The two default methods turn button taps into onPlay and onPause with the manual reason, so
    // implementers only handle the reason-carrying forms.
    interface Listener : VideoPlayerController.UserInteractionListener,
        VideoPlayerController.ProgressUpdateListener {
        fun onPlay(reason: String)
        fun onPause(reason: String)
        override fun onUserPlay() = onPlay(REASON_USER_INTERACTION)
        override fun onUserPause() = onPause(REASON_USER_INTERACTION)

        /**
         * Fired only when the combined not-idle, not-ended and playWhenReady state flips, not on
         * every player event.
         */
        fun onIsPlayingOrBufferingChanged(playingOrBuffering: Boolean)
    }

    // One instance is both the player listener and the click handler for all four buttons, so
    // setPlayer removes exactly the listener it added.
    private val componentListener = ComponentListener()
    private val playerView: PlayerView?
    private var player: ExoPlayer? = null
    private val playButton: View
    private val pauseButton: View
    private val volumeOnButton: View
    private val volumeOffButton: View
    // Starting false means the first refresh changes visibility only if the pause button should
    // show; otherwise the layout's own initial visibility stays.
    private var shouldShowPauseButton: Boolean = false
    private var listener: Listener? = null

    // Positions read here are never C.TIME_UNSET, so the first progress read always counts as a
    // change and is dispatched.
    private var currentPosition = C.TIME_UNSET
    private var currentBufferedPosition = C.TIME_UNSET
    private var duration = C.TIME_UNSET

    // Internal methods
    @OptIn(UnstableApi::class)
    private fun createMediaSource(url: String): MediaSource {
        // The same cache backs both reads and the sink that stores bytes fetched over HTTP, so
        // fetched data lands where later reads look.
        val simpleCache: SimpleCache = NovaVideoCacheManager.getSimpleCache(context)
        // FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read fall back to the HTTP upstream
        // instead of failing playback.
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(simpleCache)
            .setCacheWriteDataSinkFactory(CacheDataSink.Factory().setCache(simpleCache))
            .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory())
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        return DefaultMediaSourceFactory(cacheDataSourceFactory)
            .createMediaSource(MediaItem.fromUri(url))
    }

    private fun createPlayer(): ExoPlayer {
        // Passing true lets the player request and react to audio focus itself.
        return ExoPlayer.Builder(context)
            .setAudioAttributes(AudioAttributes.DEFAULT, true)
            .build()
    }

    private fun setPlayer(player: ExoPlayer?) {
        // Guard keeps the same listener from being added twice when the current player is set
        // again.
        if (this.player == player) {
            return
        }
        // Detach from the old player before swapping, then attach the view and listener to the new
        // one and refresh from its state; with null this just clears everything.
        this.player?.removeListener(componentListener)
        this.player = player
        playerView?.player = this.player
        this.player?.addListener(componentListener)
        updateAll()
    }

    private fun shouldShowPauseButton(): Boolean {
        // True while buffering or ready with playWhenReady set; idle, ended or paused states show
        // the play button instead.
        return player != null && player!!.playbackState != Player.STATE_ENDED &&
                player!!.playbackState != Player.STATE_IDLE && player!!.playWhenReady
    }

    private fun updateAll() {
        updatePlayPause()
        updateVolumeButton()
        updateTimeline()
    }

    private fun updatePlayPause() {
        // While detached the cached flag is left unchanged, so the next attached refresh still
        // applies the change.
        if (!isAttachedToWindow) {
            return
        }
        val shouldShowPauseButton: Boolean = shouldShowPauseButton()
        if (this.shouldShowPauseButton != shouldShowPauseButton) {
            this.shouldShowPauseButton = shouldShowPauseButton
            playButton.setVisibility(if (shouldShowPauseButton) View.GONE else View.VISIBLE)
            pauseButton.setVisibility(if (shouldShowPauseButton) View.VISIBLE else View.GONE)
        }
    }

    private val updateProgressAction = Runnable { updateProgress() }

    // Also a polling loop: each call cancels any pending copy of itself and reposts while playback
    // can advance.
    private fun updateProgress() {
        // Returning here posts nothing, so polling stops while detached until a player event calls
        // this again.
        if (!isAttachedToWindow) return
        val player = player
        val position: Long = player?.contentPosition ?: 0L
        val bufferedPosition: Long = player?.contentBufferedPosition ?: 0L

        // Only changed values reach the listener, so the periodic repost does not flood it with
        // repeats.
        val dispatchProgressUpdate = position != currentPosition || bufferedPosition != currentBufferedPosition
        currentPosition = position
        currentBufferedPosition = bufferedPosition
        if (dispatchProgressUpdate) {
            listener?.onProgressUpdate(position, bufferedPosition)
        }

        // Removing first leaves at most one pending runnable, whether this call came from the post
        // or from a player event.
        removeCallbacks(updateProgressAction)

        val playbackState = if (player == null) Player.STATE_IDLE else player.playbackState
        if (player != null && player.isPlaying) {
            // Schedule an update for the next time we think the time should increment, given the
            // player's playback speed.
            // nextUpdateDelayMs is the time until content position reaches the next full second.
            val nextUpdateDelayMs = MAX_UPDATE_INTERVAL_MS.coerceAtMost(MAX_UPDATE_INTERVAL_MS - position % MAX_UPDATE_INTERVAL_MS)
            // Dividing by speed turns content time into wall-clock time: with an interval of 1000
            // ms, position 2300 leaves 700 ms, which becomes 350 ms at speed 2.0 before the clamp.
            // Speed 0 falls back to the full interval.
            val playbackSpeed = player.playbackParameters.speed
            val mediaNextUpdateDelayMs =
                if (playbackSpeed > 0) (nextUpdateDelayMs / playbackSpeed).toLong()
                else MAX_UPDATE_INTERVAL_MS
            // Keeps polling between the time-bar minimum and the maximum interval.
            val delayMs = mediaNextUpdateDelayMs.coerceIn(DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS, MAX_UPDATE_INTERVAL_MS)
            postDelayed(updateProgressAction, delayMs)
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            // Buffering, or ready but paused, still polls at the slow interval so the buffered
            // position keeps updating; idle and ended stop polling.
            postDelayed(updateProgressAction, MAX_UPDATE_INTERVAL_MS)
        }
    }

    private fun updateTimeline() {
        val player = player ?: return
        // contentDuration is C.TIME_UNSET until the length is known, and that value is forwarded
        // like any other change.
        val newDuration: Long = player.contentDuration
        val dispatchDurationUpdate = newDuration != duration
        duration = newDuration
        if (dispatchDurationUpdate) {
            listener?.onDurationUpdate(newDuration)
        }
        // Progress follows duration so the listener has the new length before positions measured
        // against it.
        updateProgress()
    }

    private fun updateVolumeButton() {
        if (!isAttachedToWindow) {
            return
        }
        // No player counts as muted, so the off button shows.
        val volume = player?.volume ?: 0f
        volumeOnButton.isVisible = volume > 0f
        volumeOffButton.isVisible = volume <= 0f
    }

    // Public methods
    val playerState: PlayerState?
        get() = player?.run { PlayerState(currentPosition, volume, playWhenReady) }

    // Reports playWhenReady rather than actual playback, so it is true while buffering and false
    // with no player.
    val isPlaying: Boolean
        get() = player?.playWhenReady ?: false

    // The listener is told even when no player exists.
    fun pause(reason: String) {
        player?.pause()
        listener?.onPause(reason)
    }

    fun release() {
        // The reference is kept because setPlayer(null) clears the field; detaching first stops
        // ComponentListener receiving callbacks during release.
        val playerCopy = player
        setPlayer(null)
        playerCopy?.release()
    }

    fun resume(reason: String) {
        player?.play()
        listener?.onPlay(reason)
    }

    @OptIn(UnstableApi::class)
    fun setDataSource(
        videoUrl: String,
        startPosition: Long = -1L,
        volume: Float = 0f,
        autoPlay: Boolean = false,
        repeat: Boolean = false,
    ) {
        // An existing player is stopped and emptied for reuse; after release the field is null, so
        // a new one is built.
        val currentPlayer = player?.apply {
            stop()
            clearMediaItems()
        } ?: createPlayer()
        // Attached before media is set so ComponentListener sees the state and timeline changes
        // that follow.
        setPlayer(currentPlayer)
        currentPlayer.setMediaSource(createMediaSource(videoUrl))
        // Volume defaults to 0, so videos start muted unless the caller passes a level.
        currentPlayer.volume = volume
        currentPlayer.repeatMode = if (repeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        currentPlayer.prepare()
        // The default -1 skips the seek and starts from the beginning.
        if (startPosition >= 0) {
            currentPlayer.seekTo(startPosition)
        }
        if (autoPlay) {
            currentPlayer.play()
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout._nova_native_media_video_player_view2, this)

        // Nullable: setPlayer only attaches the player when the layout has player_view.
        playerView = findViewById(R.id.player_view)

        playButton = findViewById(R.id.exo_play)
        pauseButton = findViewById(R.id.exo_pause)
        volumeOnButton = findViewById(R.id.exo_volume_on)
        volumeOffButton = findViewById(R.id.exo_volume_off)

        // onClick tells the four buttons apart by identity.
        playButton.setOnClickListener(componentListener)
        pauseButton.setOnClickListener(componentListener)
        volumeOnButton.setOnClickListener(componentListener)
        volumeOffButton.setOnClickListener(componentListener)
    }

    private inner class ComponentListener : Player.Listener, View.OnClickListener {

        /**
         * Last value sent to onIsPlayingOrBufferingChanged; unlike the button flag it updates even
         * while detached.
         */
        private var isPlayingOrBuffering = false

        private fun isPlayingOrBuffering(): Boolean {
            val player = player ?: return false
            return player.playbackState != Player.STATE_ENDED &&
                    player.playbackState != Player.STATE_IDLE &&
                    player.playWhenReady
        }

        private fun updateIsPlayingOrBuffering() {
            val isPlayingOrBuffering = isPlayingOrBuffering()
            if (this.isPlayingOrBuffering != isPlayingOrBuffering) {
                this.isPlayingOrBuffering = isPlayingOrBuffering
                listener?.onIsPlayingOrBufferingChanged(isPlayingOrBuffering)
            }
        }

        override fun onClick(v: View?) {
            // Taps with no player are ignored, so no user callbacks fire.
            val player = player ?: return
            when (v) {
                playButton -> {
                    player.play()
                    listener?.onUserPlay()
                }
                pauseButton -> {
                    player.pause()
                    listener?.onUserPause()
                }
                // The on button is the one visible while sound is up, so tapping it mutes; the off
                // button restores full volume 1.
                volumeOnButton -> {
                    player.volume = 0f
                    listener?.onUserMute()
                }
                volumeOffButton -> {
                    player.volume = 1f
                    listener?.onUserUnmute()
                }
            }
        }

        /**
         * Events arrive batched, so one call may run several updates; a first rendered frame also
         * refreshes the volume buttons.
         */
        override fun onEvents(player: Player, events: Player.Events) {
            if (events.containsAny(Player.EVENT_PLAYBACK_STATE_CHANGED, Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
                updatePlayPause()
            }
            if (events.containsAny(
                    Player.EVENT_PLAYBACK_STATE_CHANGED,
                    Player.EVENT_PLAY_WHEN_READY_CHANGED,
                    Player.EVENT_IS_PLAYING_CHANGED
                )
            ) {
                updateProgress()
            }
            if (events.containsAny(
                    Player.EVENT_POSITION_DISCONTINUITY,
                    Player.EVENT_TIMELINE_CHANGED
                )
            ) {
                updateTimeline()
            }
            if (events.containsAny(
                    Player.EVENT_VOLUME_CHANGED,
                    Player.EVENT_RENDERED_FIRST_FRAME
                )
            ) {
                updateVolumeButton()
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            updateIsPlayingOrBuffering()
        }

        override fun onPlaybackStateChanged(state: Int) {
            updateIsPlayingOrBuffering()
            // Reporting duration for both values shows completion even if the last poll landed
            // short of the end.
            if (state == Player.STATE_ENDED) {
                listener?.onProgressUpdate(duration, duration)
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // With REPEAT_MODE_ONE each loop back to the start arrives as an auto transition; full
            // progress closes out the finished pass before polling reads the new position.
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                listener?.onProgressUpdate(duration, duration)
            }
        }
    }
}
