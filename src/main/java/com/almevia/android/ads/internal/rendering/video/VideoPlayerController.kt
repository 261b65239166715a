/*
 * Shows play/pause and mute/unmute buttons and a remaining-time label for a Media3 Player, and
 * keeps them in step with it. setPlayer registers one inner listener that takes the player's
 * events and the clicks on all four buttons. Player events go to the matching update method.
 * Clicks act on the player and then notify the user-interaction listener. Progress is polled by a
 * Runnable that posts itself again on this view; it reports position and buffered position to the
 * progress listener and is cancelled when the view is hidden or detached. The button and progress
 * updates do nothing while the view is hidden or detached, so show and onAttachedToWindow refresh
 * everything.
 */
package com.almevia.android.ads.internal.rendering.video

import android.animation.Animator
import android.animation.Animator.AnimatorListener
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.common.util.Util
import com.almevia.android.ads.R
import java.util.Formatter
import java.util.Locale

/**
 * Construct a new video player controller view.
 */
class VideoPlayerController @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    /**
     * One object serves as the player listener and as the click handler for every button; see
     * ComponentListener.
     */
    private val componentListener: ComponentListener
    /**
     * This buffer and the formatter built on it are passed to Util.getStringForTime on each
     * progress tick to render the remaining time.
     */
    private val formatBuilder: StringBuilder
    private val formatter: Formatter
    /**
     * Each button is nullable because findViewById returns null when the inflated layout lacks
     * that id, so every use is null-checked.
     */
    private val playButton: View?
    private val pauseButton: View?
    private val volumeOnButton: View?
    private val volumeOffButton: View?
    private val remainingDurationView: TextView?
    private var player: Player? = null
    private var userInteractionListener: UserInteractionListener? = null
    private var progressUpdateListener: ProgressUpdateListener? = null
    /**
     * Must stay one instance: postDelayed schedules it, and removeCallbacks cancels a pending run
     * only when given this same object.
     */
    private val updateProgressAction: Runnable
    /**
     * Added to every reported position; updateTimeline resets it to 0, and no other code changes
     * it.
     */
    private var currentWindowOffset: Long = 0
    /**
     * Last reported positions. updateProgress compares new values against them so the listener
     * hears only about changes, and C.TIME_UNSET makes the first update differ.
     */
    private var currentPosition: Long = C.TIME_UNSET
    private var currentBufferedPosition: Long = C.TIME_UNSET
    private var duration: Long = C.TIME_UNSET
    /**
     * Requested state of the label; it lets setShowRemainingDurationView skip repeat calls, and
     * because it starts false the label starts GONE.
     */
    private var showRemainingDurationView = false

    init {
        componentListener = ComponentListener()
        formatBuilder = StringBuilder()
        formatter = Formatter(formatBuilder, Locale.getDefault())
        updateProgressAction = Runnable { updateProgress() }
        // Inflates the layout as children of this FrameLayout; the findViewById lookups below
        // depend on it.
        LayoutInflater.from(context).inflate(R.layout._nova_native_media_video_controller, this)

        playButton = findViewById(R.id.player_controller_play)
        playButton?.setOnClickListener(componentListener)
        pauseButton = findViewById(R.id.player_controller_pause)
        pauseButton?.setOnClickListener(componentListener)
        volumeOnButton = findViewById(R.id.player_controller_volume_on)
        volumeOnButton?.setOnClickListener(componentListener)
        volumeOffButton = findViewById(R.id.player_controller_volume_off)
        volumeOffButton?.setOnClickListener(componentListener)

        remainingDurationView = findViewById(R.id.player_controller_remaining_duration)
        remainingDurationView?.visibility = if (showRemainingDurationView) VISIBLE else GONE
    }

    /**
     * Pauses the current media, if any.
     *
     * @param player The player to dispatch pause to.
     */
    private fun dispatchPause(player: Player) {
        player.pause()
    }

    /**
     * Dispatches a play action to the player, preparing it when idle and seeking back to the
     * default position when playback has ended.
     *
     * @param player The player to dispatch play to.
     */
    private fun dispatchPlay(player: Player) {
        // An idle player needs prepare before play has any effect. An ended player is first sent
        // to the default position of its current item, so play starts over instead of staying at
        // the end.
        val state: Int = player.playbackState
        if (state == Player.STATE_IDLE) {
            player.prepare()
        } else if (state == Player.STATE_ENDED) {
            player.seekTo(player.currentMediaItemIndex, C.TIME_UNSET)
        }
        player.play()
    }

    /**
     * Dispatches a volume change to the player.
     *
     * @param player The player to set the volume on.
     * @param volume The new volume.
     */
    private fun dispatchVolume(player: Player, volume: Float) {
        player.volume = volume
    }

    /**
     * Fades the label over 250 ms. On fade-in it becomes VISIBLE at alpha 0 as the animation
     * starts. On fade-out it turns GONE only when the animation ends, so it keeps its space during
     * the fade. The early return keeps progress ticks from restarting the animation.
     */
    private fun setShowRemainingDurationView(show: Boolean) {
        if (showRemainingDurationView == show) return
        showRemainingDurationView = show
        val view = remainingDurationView ?: return
        view.animate().alpha(if (show) 1f else 0f).setDuration(250)
            .setListener(object : AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (show) {
                        view.alpha = 0f
                        view.visibility = VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!show) {
                        view.visibility = GONE
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            }).start()

    }

    /**
     * Pause shows only while a player exists, is neither ENDED nor IDLE, and wants to play; a
     * BUFFERING player with playWhenReady true shows pause.
     */
    private fun shouldShowPauseButton() = player != null && player!!.playbackState != Player.STATE_ENDED && player!!.playbackState != Player.STATE_IDLE && player!!.playWhenReady

    /**
     * Updates the play/pause buttons, the volume buttons and the timeline.
     */
    private fun updateAll() {
        // updateTimeline comes last because it also runs updateProgress once the duration is
        // current.
        updatePlayPauseButton()
        updateVolumeButton()
        updateTimeline()
    }

    private fun updatePlayPauseButton() {
        // Skipped while hidden or detached; updateAll from show or onAttachedToWindow catches up.
        if (!isVisible || !isAttachedToWindow) {
            return
        }
        val showPauseButton: Boolean = shouldShowPauseButton()

        if (playButton != null) {
            playButton.visibility = if (showPauseButton) GONE else VISIBLE
        }
        if (pauseButton != null) {
            pauseButton.visibility = if (showPauseButton) VISIBLE else GONE
        }
    }

    @OptIn(UnstableApi::class)
    private fun updateProgress() {
        if (!isVisible || !isAttachedToWindow) {
            return
        }
        var position = 0L
        var bufferedPosition = 0L
        if (player != null) {
            // Without a player both positions stay 0.
            position = currentWindowOffset + player!!.contentPosition
            bufferedPosition = currentWindowOffset + player!!.contentBufferedPosition
        }
        val positionChanged: Boolean = position != currentPosition
        val bufferedPositionChanged: Boolean = bufferedPosition != currentBufferedPosition
        currentPosition = position
        currentBufferedPosition = bufferedPosition

        if (remainingDurationView != null && positionChanged) {
            // Clamped at 0. A duration of 30 000 ms at position 31 000 gives 0, and a negative
            // unset duration also gives 0.
            val remainingDuration = 0L.coerceAtLeast(duration - position)
            remainingDurationView.text = Util.getStringForTime(formatBuilder, formatter, remainingDuration)
            // The remaining duration is shown only during the first five seconds.
            setShowRemainingDurationView(duration > 0 && position <= 5_000L)
        }
        // The listener is called only when one of the two values moved since the last tick.
        if (positionChanged || bufferedPositionChanged) {
            progressUpdateListener?.onProgressUpdate(position, bufferedPosition)
        }

        // Remove scheduled updates.
        removeCallbacks(updateProgressAction)
        // Schedule an update if necessary.
        val playbackState: Int = if (player == null) Player.STATE_IDLE else player!!.playbackState
        // While playing, the next tick targets the next whole second of media time. Position 2 300
        // gives 1 000 - 300 = 700 ms, which is 350 ms at speed 2.0, and the result is then clamped
        // to 200..1 000 ms. Position 3 000 gives a full 1 000.
        if (player != null && player!!.isPlaying) {
            // Delay until the next full second of media time.
            val mediaTimeDelayMs: Long =
                MAX_UPDATE_INTERVAL_MS.coerceAtMost(MAX_UPDATE_INTERVAL_MS - position % MAX_UPDATE_INTERVAL_MS)
            // Convert media time to real time using the playback speed.
            val speed = player!!.playbackParameters.speed
            // A speed of 0 or less falls back to the full one-second interval.
            val realTimeDelayMs: Long = if (speed > 0) (mediaTimeDelayMs / speed).toLong() else MAX_UPDATE_INTERVAL_MS
            // Ensure the delay is within the supported range.
            val constrainedDelayMs = realTimeDelayMs.coerceIn(
                DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS,
                MAX_UPDATE_INTERVAL_MS
            )
            postDelayed(updateProgressAction, constrainedDelayMs)
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            // Paused or buffering players are still polled once a second. Ended or idle players
            // schedule nothing, and the removeCallbacks above leaves no tick pending.
            postDelayed(updateProgressAction, MAX_UPDATE_INTERVAL_MS)
        }
    }

    private fun updateTimeline() {
        // Without a player, the stored duration and offset stay as they were.
        val player = player ?: return
        currentWindowOffset = 0
        // The value is in milliseconds; it is passed to onDurationUpdate(durationMs). An unset
        // duration is negative, which hides the remaining-duration view.
        var durationMs: Long = player.contentDuration
        // The listener hears of the duration only when it changes, before updateProgress
        // recomputes the remaining time from it.
        val durationMsChanged: Boolean = durationMs != duration
        duration = durationMs
        if (durationMsChanged) {
            progressUpdateListener?.onDurationUpdate(duration)
        }
        updateProgress()
    }

    private fun updateVolumeButton() {
        if (!isVisible || !isAttachedToWindow) {
            return
        }
        // No player counts as volume 0, so the volume-off button shows.
        val volume = player?.volume ?: 0f
        if (volumeOnButton != null) {
            volumeOnButton.visibility = if (volume > 0) VISIBLE else GONE
        }
        if (volumeOffButton != null) {
            volumeOffButton.visibility = if (volume > 0) GONE else VISIBLE
        }
    }

    /**
     * Hides the controller.
     */
    fun hide() {
        // Hiding also stops the progress loop; show restarts it through updateAll.
        if (isVisible) {
            visibility = GONE
            removeCallbacks(updateProgressAction)
        }
    }

    val isVisible: Boolean
        get() = visibility == VISIBLE

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Catches up on the updates that were skipped while detached and restarts progress
        // polling.
        updateAll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the polling loop so no tick runs against a detached view.
        removeCallbacks(updateProgressAction)
    }

    /**
     * Sets the [Player] to control.
     *
     * @param player The [Player] to control.
     */
    fun setPlayer(player: Player?) {
        // Passing the current player again returns here, so the listener is never added to it
        // twice.
        if (this.player == player) {
            return
        }
        if (this.player != null) {
            // Unregisters from the old player so its events no longer drive this view.
            this.player!!.removeListener(componentListener)
        }
        this.player = player
        if (player != null) {
            player.addListener(componentListener)
        }
        updateAll()
    }

    /**
     * Sets the [ProgressUpdateListener].
     *
     * @param listener The listener to be notified about when progress is updated.
     */
    fun setProgressUpdateListener(listener: ProgressUpdateListener?) {
        // A new listener is not called right away; it hears values only when position, buffered
        // position or duration next change.
        progressUpdateListener = listener
    }

    fun setUserInteractionListener(listener: UserInteractionListener?) {
        userInteractionListener = listener
    }

    /**
     * Shows the controller.
     */
    fun show() {
        // Visibility is set before updateAll, whose updates return early while the view is hidden.
        if (!isVisible) {
            visibility = VISIBLE
            updateAll()
        }
    }

    private inner class ComponentListener : Player.Listener, OnClickListener {
        override fun onEvents(player: Player, events: Player.Events) {
            // Play-when-ready and playback-state changes can flip play/pause; together with
            // is-playing changes they also restart or stop the polling loop.
            if (events.containsAny(Player.EVENT_PLAY_WHEN_READY_CHANGED, Player.EVENT_PLAYBACK_STATE_CHANGED)) {
                updatePlayPauseButton()
            }
            if (events.containsAny(
                    Player.EVENT_PLAY_WHEN_READY_CHANGED,
                    Player.EVENT_PLAYBACK_STATE_CHANGED,
                    Player.EVENT_IS_PLAYING_CHANGED
                )
            ) {
                updateProgress()
            }

            // Discontinuities and timeline changes can change the content duration, so the
            // timeline is reread.
            if (events.containsAny(Player.EVENT_POSITION_DISCONTINUITY, Player.EVENT_TIMELINE_CHANGED)) {
                updateTimeline()
            }
            if (events.containsAny(Player.EVENT_VOLUME_CHANGED)) {
                updateVolumeButton()
            }
        }

        override fun onClick(view: View?) {
            // Clicks are ignored while no player is set.
            val player = player ?: return

            // Views are matched by identity against the stored buttons.
            if (view === playButton) {
                dispatchPlay(player)
                userInteractionListener?.onUserPlay()
            } else if (view === pauseButton) {
                dispatchPause(player)
                userInteractionListener?.onUserPause()
            } else if (view === volumeOnButton) {
                // The volume-on button shows while audio is on, so tapping it mutes to 0. The
                // volume-off button restores volume 1, not the earlier level.
                dispatchVolume(player, 0f)
                userInteractionListener?.onUserMute()
            } else if (view === volumeOffButton) {
                dispatchVolume(player, 1f)
                userInteractionListener?.onUserUnmute()
            }
        }
    }

    /**
     * Durations and positions are in milliseconds and include currentWindowOffset.
     */
    interface ProgressUpdateListener {
        fun onDurationUpdate(durationMs: Long)

        fun onProgressUpdate(positionMs: Long, bufferedPositionMs: Long)
    }

    /**
     * Each method is called only after the matching player call, and only for clicks, not for
     * changes made on the player elsewhere.
     */
    interface UserInteractionListener {
        fun onUserMute()

        fun onUserPause()

        fun onUserPlay()

        fun onUserUnmute()
    }

    companion object {
        /**
         * Longest gap between progress ticks, and the media-time step that ticks align to.
         */
        const val MAX_UPDATE_INTERVAL_MS: Long = 1_000
        /**
         * Shortest gap between ticks while playing, which keeps high playback speeds from posting
         * too often.
         */
        const val DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS: Long = 200
    }
}
