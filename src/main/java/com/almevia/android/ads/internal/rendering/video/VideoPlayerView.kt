/*
 * Plays a video with a Media3 ExoPlayer inside an inflated layout that stacks a cover image, a big
 * play button, a center play button, a buffering indicator and a controller over the video
 * surface. setDataSource reuses or creates the single player, attaches it through setPlayer,
 * builds a cache-backed media source and prepares it. release detaches the player and frees it.
 * One inner ComponentListener takes player events, view clicks and controller callbacks, switches
 * the overlays and forwards the events to the external Listener. The cover is hidden only once
 * playWhenReady is true and a first frame has rendered, by whichever of those two events arrives
 * last.
 */
package com.almevia.android.ads.internal.rendering.video

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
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
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import com.bumptech.glide.Glide
import com.almevia.android.ads.R

class VideoPlayerView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Reason that the Listener's default onUserPlay and onUserPause pass to onPlay and
         * onPause.
         */
        const val REASON_USER_INTERACTION = "manual"
        const val REASON_VISIBILITY_CHANGED = "auto"
    }

    /**
     * One instance is registered with the player, the controller and the click targets, so
     * setPlayer can remove the same object it added.
     */
    private val componentListener = ComponentListener()

    /**
     * All views come from findViewById and may be null if the layout lacks an id, so every use is
     * null-safe.
     */
    private val playerView: PlayerView?
    private val bufferingView: View?
    private val controller: VideoPlayerController?
    private val centerPlayButtonContainer: View?
    private val centerPlayButton: View?
    private val coverImageView: ImageView?
    private val bigPlayButtonContainer: View?
    private val bigPlayButton: View?

    private var player: ExoPlayer? = null
    private var listener: Listener? = null
    /**
     * Checked before every controller.show() call, so false keeps the controller hidden during
     * playback.
     */
    private var useController = true

    /**
     * Inflation must come first so the lookups below find the children; the buffering view,
     * controller and center button start hidden.
     */
    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout._nova_native_media_video_player_view, this)
        playerView = findViewById(R.id.player_view)
        bufferingView = findViewById(R.id.buffering)
        bufferingView?.visibility = View.GONE
        controller = findViewById(R.id.player_controller)
        controller?.setProgressUpdateListener(componentListener)
        controller?.setUserInteractionListener(componentListener)
        controller?.hide()
        centerPlayButtonContainer = findViewById(R.id.player_center_play_button_container)
        centerPlayButtonContainer?.visibility = View.GONE
        centerPlayButton = findViewById(R.id.player_center_play_button)
        coverImageView = findViewById(R.id.player_cover_image)
        bigPlayButtonContainer = findViewById(R.id.player_big_play_button_container)
        bigPlayButtonContainer?.setOnClickListener(componentListener)
        bigPlayButton = findViewById(R.id.player_big_play_button)
        bigPlayButton?.setOnClickListener(componentListener)
        // The big button, its container and this view all route clicks to
        // componentListener.onClick, which tells them apart by identity.
        setOnClickListener(componentListener)
    }

    @OptIn(markerClass = [UnstableApi::class])
    private fun createMediaSource(url: String): MediaSource {
        // Reads go through the shared cache; misses are fetched over HTTP and written back through
        // the CacheDataSink, and FLAG_IGNORE_CACHE_ON_ERROR falls back to the network when a cache
        // read fails.
        val cache = NovaVideoCacheManager.getSimpleCache(context)
        val upstreamDataSourceFactory = DefaultHttpDataSource.Factory()
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(cache)
            .setCacheWriteDataSinkFactory(CacheDataSink.Factory().setCache(cache))
            .setUpstreamDataSourceFactory(upstreamDataSourceFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        val mediaSourceFactory = DefaultMediaSourceFactory(cacheDataSourceFactory)
        val mediaItem = MediaItem.fromUri(url)
        return mediaSourceFactory.createMediaSource(mediaItem)
    }

    private fun createPlayer(): ExoPlayer {
        return ExoPlayer.Builder(context).build()
    }

    /**
     * The big play button and the center button container are shown one at a time; hiding one
     * reveals the other.
     */
    private fun hideBigPlayButton() {
        bigPlayButtonContainer?.visibility = View.GONE
        centerPlayButtonContainer?.visibility = View.VISIBLE
    }

    private fun hideCoverImage() {
        coverImageView?.visibility = View.GONE
    }

    /**
     * Guards Glide.with against an Activity that is destroyed or finishing; a context that is not
     * an Activity always passes.
     */
    private fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            return !context.isDestroyed && !context.isFinishing
        }
        return true
    }

    /**
     * Returns silently when there is no cover view or the context fails the check, leaving the
     * cover as it was.
     */
    private fun setCoverImageUri(uri: String?) {
        if (coverImageView == null) {
            return
        }
        if (!isValidContextForGlide(context)) {
            return
        }
        Glide.with(context)
            .load(uri)
            .into(coverImageView)
    }

    /**
     * The identity check stops the listener being added twice. The listener is removed from the
     * old player before the swap, so it no longer calls back. Passing null detaches the views and
     * hides the buffering indicator.
     */
    private fun setPlayer(player: ExoPlayer?) {
        if (this.player === player) {
            return
        }
        this.player?.removeListener(componentListener)
        this.player = player
        playerView?.player = player
        controller?.setPlayer(player)
        updateBuffering()
        this.player?.addListener(componentListener)
    }

    private fun showBigPlayButton() {
        bigPlayButtonContainer?.visibility = View.VISIBLE
        centerPlayButtonContainer?.visibility = View.GONE
    }

    private fun showCoverImage() {
        coverImageView?.visibility = View.VISIBLE
    }

    private fun updateBuffering() {
        if (bufferingView != null) {
            // Shown only while buffering with intent to play; for example, STATE_BUFFERING with
            // playWhenReady false keeps it hidden.
            val showBuffering = (player?.playbackState == Player.STATE_BUFFERING && player?.playWhenReady ?: false)
            bufferingView.visibility = if (showBuffering) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns null while the cover is still visible, and also when there is no player. The
     * snapshot fields match update()'s parameters, so they can be passed back to it.
     */
    fun getPlayerState(): PlayerState? {
        return if (coverImageView?.isVisible == true) {
            // Cover image view displaying, return null
            null
        } else {
            player?.let {
                PlayerState(
                    it.currentPosition,
                    it.volume,
                    it.playWhenReady
                )
            }
        }
    }

    fun isPlaying(): Boolean {
        // Reports the intent to play, not actual output, so it is also true while buffering.
        return player?.playWhenReady ?: false
    }

    /**
     * Pausing also triggers onPlayWhenReadyChanged. The listener gets onPause(reason) even when no
     * player exists.
     */
    fun pause(reason: String) {
        player?.pause()
        listener?.onPause(reason)
    }

    fun release() {
        // Capture the player before setPlayer(null) so it is detached from the views and the
        // listener before being freed; the next setDataSource builds a new one.
        val player = this.player
        setPlayer(null)
        player?.release()
    }

    fun resume(reason: String) {
        player?.play()
        listener?.onPlay(reason)
    }

    /**
     * Also propagates to the big play button; when this view is not clickable, the button mirrors
     * the parent's pressed state. updateIsPlayingOrBuffering reads isClickable to decide on the
     * center button.
     */
    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        bigPlayButton?.isClickable = clickable
        bigPlayButton?.isDuplicateParentStateEnabled = !clickable
        bigPlayButtonContainer?.isClickable = !clickable
    }

    @OptIn(UnstableApi::class)
    fun setDataSource(
        videoUrl: String,
        coverImageUrl: String? = null,
        startPosition: Long = -1,
        volume: Float = 0f,
        autoPlay: Boolean = false,
        repeat: Boolean = false
    ) {
        // Reuses the existing player after stopping it and clearing the old items; otherwise it
        // builds a new one.
        val player = player?.apply {
            stop()
            clearMediaItems()
        } ?: createPlayer()
        setPlayer(player)
        setCoverImageUri(coverImageUrl)
        // A frame of the previous source must not hide the new cover.
        componentListener.isFirstFrameRendered = false
        if (coverImageUrl != null) {
            showCoverImage()
        } else {
            hideCoverImage()
        }
        // Audio focus is handled only when volume is above zero, so muted playback does not take
        // focus from other apps.
        player.setAudioAttributes(AudioAttributes.DEFAULT, volume > 0f)
        player.setMediaSource(createMediaSource(videoUrl))
        player.volume = volume
        // REPEAT_MODE_ONE loops the single item; each loop is reported through
        // onPositionDiscontinuity.
        player.repeatMode = if (repeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.prepare()
        // A non-negative start position restores a saved state and leaves the overlays alone. The
        // default of -1 treats the source as fresh, hiding the controller and showing the big play
        // button.
        if (startPosition >= 0) {
            player.seekTo(startPosition)
        } else {
            controller?.hide()
            showBigPlayButton()
        }
        // play() sets playWhenReady, and onPlayWhenReadyChanged then shows the controller and
        // hides the big button.
        if (autoPlay) {
            player.play()
        }
    }

    fun setListener(listener: Listener) {
        // Only one listener is kept; a new call replaces the previous one.
        this.listener = listener
    }

    /**
     * Passing true does not show the controller right away; it appears on the next play.
     */
    fun setUseController(useController: Boolean) {
        this.useController = useController
        if (!useController) {
            controller?.hide()
        }
    }

    /**
     * @param position Player position.
     * @param volume Player volume.
     * @param playWhenReady Whether the player resumes playback immediately.
     */
    fun update(
        position: Long = -1,
        volume: Float = 0f,
        playWhenReady: Boolean = false
    ) {
        // A negative position ignores all three values; for example, update() with its defaults
        // changes nothing.
        if (position >= 0) {
            player?.seekTo(position)
            player?.volume = volume
            player?.playWhenReady = playWhenReady
        }
    }

    /**
     * An inner class, so it reads and changes the outer player, listener, useController and views.
     */
    private inner class ComponentListener : Player.Listener, OnClickListener,
        VideoPlayerController.ProgressUpdateListener, VideoPlayerController.UserInteractionListener {

        /**
         * Mirrors the last onPlayWhenReadyChanged value so onRenderedFirstFrame can tell whether
         * to hide the cover.
         */
        private var playWhenReady = false
        /**
         * Cached so onIsPlayingOrBufferingChanged fires only on a transition.
         */
        private var isPlayingOrBuffering = false
        /**
         * Public so setDataSource can reset it for a new source.
         */
        var isFirstFrameRendered = false
        /**
         * Last duration reported by the controller; stays 0 until the first onDurationUpdate.
         */
        private var duration: Long = 0

        private fun isPlayingOrBuffering(): Boolean {
            val player = player ?: return false
            // True only in READY or BUFFERING with playWhenReady set.
            return player.playbackState != Player.STATE_ENDED
                    && player.playbackState != Player.STATE_IDLE
                    && player.playWhenReady
        }

        private fun updateIsPlayingOrBuffering() {
            val playingOrBuffering = isPlayingOrBuffering()
            if (isPlayingOrBuffering != playingOrBuffering) {
                isPlayingOrBuffering = playingOrBuffering
                // The center button becomes visible when paused on a clickable view; INVISIBLE
                // keeps its layout space.
                if (isClickable && !isPlayingOrBuffering) {
                    centerPlayButton?.visibility = View.VISIBLE
                } else {
                    centerPlayButton?.visibility = View.INVISIBLE
                }
                listener?.onIsPlayingOrBufferingChanged(isPlayingOrBuffering)
            }
        }

        // region View.OnClickListener
        override fun onClick(view: View?) {
            // IDLE needs prepare() again, for example after stop or an error. ENDED seeks to the
            // current item's default position, since C.TIME_UNSET means no explicit time. Other
            // states just play.
            if (view == bigPlayButton || view == bigPlayButtonContainer) {
                val player = this@VideoPlayerView.player ?: return
                when (player.playbackState) {
                    Player.STATE_IDLE -> {
                        player.prepare()
                    }

                    Player.STATE_ENDED -> {
                        player.seekTo(player.currentMediaItemIndex, C.TIME_UNSET)
                    }
                }
                player.play()
                if (useController) controller?.show()
                hideBigPlayButton()
                listener?.onUserPlay()
            } else if (view == this@VideoPlayerView) {
                val player = this@VideoPlayerView.player ?: return
                when (player.playWhenReady) {
                    true -> {
                        player.playWhenReady = false
                        onUserPause()
                    }

                    false -> {
                        player.playWhenReady = true
                        onUserPlay()
                    }
                }
            }
        }
        // endregion View.OnClickListener


        // region VideoPlayerController.ProgressUpdateListener
        override fun onDurationUpdate(duration: Long) {
            // Stored because progress, end and loop reports pair the position with this duration.
            this.duration = duration
            listener?.onDurationUpdate(duration)
        }

        // The controller reports the buffered position; listeners get the duration with the position.
        override fun onProgressUpdate(position: Long, bufferedPosition: Long) {
            listener?.onProgressUpdate(position, duration)
        }
        // endregion VideoPlayerController.ProgressUpdateListener

        // region VideoPlayerController.UserInteractionListener
        override fun onUserUnmute() {
            player?.setAudioAttributes(AudioAttributes.DEFAULT, true)
            listener?.onUserUnmute()
        }

        override fun onUserMute() {
            player?.setAudioAttributes(AudioAttributes.DEFAULT, false)
            listener?.onUserMute()
        }

        override fun onUserPause() {
            listener?.onUserPause()
        }

        override fun onUserPlay() {
            listener?.onUserPlay()
        }
        // endregion VideoPlayerController.UserInteractionListener

        // region Player.Listener
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            updateBuffering()
            updateIsPlayingOrBuffering()
            this.playWhenReady = playWhenReady
            if (playWhenReady) {
                // The cover is hidden here only if a frame has already rendered; otherwise
                // onRenderedFirstFrame hides it later.
                if (useController) controller?.show()
                hideBigPlayButton()
                if (isFirstFrameRendered) {
                    hideCoverImage()
                }
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            updateBuffering()
            updateIsPlayingOrBuffering()
            if (playbackState == Player.STATE_ENDED) {
                controller?.hide()
                showBigPlayButton()
                // Reports the position at the full duration on completion, so listeners see the
                // end reached; for example, 15000 gives onProgressUpdate(15000, 15000).
                listener?.onProgressUpdate(duration, duration)
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            // With REPEAT_MODE_ONE the player never reaches ENDED, so each automatic loop is
            // reported as a completion here instead.
            if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
                listener?.onProgressUpdate(duration, duration)
            }
        }

        override fun onRenderedFirstFrame() {
            isFirstFrameRendered = true
            // Hides the cover only if playback was requested; otherwise onPlayWhenReadyChanged
            // hides it once play starts.
            if (playWhenReady) {
                hideCoverImage()
            }
        }
        // endregion Player.Listener
    }

    /**
     * The defaults turn user play and pause into onPlay and onPause with REASON_USER_INTERACTION.
     * Implementers still supply onPlay, onPause and onIsPlayingOrBufferingChanged, plus any
     * members the two controller interfaces leave abstract.
     */
    interface Listener : VideoPlayerController.UserInteractionListener,
        VideoPlayerController.ProgressUpdateListener {
        override fun onUserPlay() {
            onPlay(REASON_USER_INTERACTION)
        }

        override fun onUserPause() {
            onPause(REASON_USER_INTERACTION)
        }

        fun onPlay(reason: String)

        fun onPause(reason: String)

        fun onIsPlayingOrBufferingChanged(playingOrBuffering: Boolean)
    }

}
