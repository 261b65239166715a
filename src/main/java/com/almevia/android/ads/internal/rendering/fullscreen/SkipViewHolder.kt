/*
 * Drives a close button that shows a seconds countdown and becomes clickable only when the
 * countdown reaches zero. start runs a CountDownTimer from the remaining time and stop cancels it.
 * The remaining time is kept between the two calls, so pausing and resuming continues the
 * countdown instead of restarting it.
 */
package com.almevia.android.ads.internal.rendering.fullscreen

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.almevia.android.ads.R

class SkipViewHolder(
    private val view: View,
    skipAfter: Int) {

    private val icon = view.findViewById<ImageView>(R.id.ad_x_icon)
    private val text = view.findViewById<TextView>(R.id.ad_x_text)

    /**
     * Held in milliseconds, so skipAfter 5 gives 5000. Zero or less makes start return at once,
     * leaving the view as the layout set it.
     */
    private var remainingTime = skipAfter.toLong() * 1000L
    private var timer: CountDownTimer? = null

    fun setCountdown(seconds: Int) {
        if (seconds > 0) {
            text?.text = seconds.toString()
            text?.visibility = View.VISIBLE
            icon?.visibility = View.GONE
            view.isClickable = false
        } else {
            text?.text = null
            text?.visibility = View.GONE
            icon?.visibility = View.VISIBLE
            view.isClickable = true
        }
    }

    fun start() {
        if (remainingTime <= 0) {
            return
        }

        // Cancels any running timer first, so two timers never tick on the same view.
        timer?.cancel()
        timer = object : CountDownTimer(remainingTime, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                remainingTime = millisUntilFinished
                // Round the remaining milliseconds to the nearest whole second
                setCountdown(((millisUntilFinished + 500) / 1000).toInt())
            }

            override fun onFinish() {
                remainingTime = 0L
                setCountdown(0)
            }
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
