/*
 * Reports how many pixels of a view are on screen against its full size, calling back only when
 * either count changes. A pre-draw listener on the view tree posts a check through the handler
 * after 100 ms. A flag merges repeated draws into one pending check. Both start and stop do
 * nothing when already in the requested state, and stop removes the listener and any pending
 * check.
 */
package com.almevia.android.ads.internal.util

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver

internal class VisibilityTracker(
    private val view: View,
    private val handler: Handler = Handler(Looper.getMainLooper()),
    private val onVisibilityChanged: (visiblePixels: Long, totalPixels: Long) -> Unit
) {
    // Tracking state to avoid unnecessary updates
    private var isTracking = false
    private var isVisibilityScheduled = false

    private val visibilityRunnable: Runnable = object : Runnable {
        // Tracking state to avoid unnecessary updates
        private var lastVisiblePixels: Long = 0
        private var lastTotalPixels: Long = 0

        private val tempRect = Rect()

        override fun run() {
            // Cleared first, so any draw from now on can schedule the next check.
            isVisibilityScheduled = false

            // A view that is hidden, whose window is not visible, or with no on-screen part counts
            // as zero visible pixels.
            if (!view.isShown || view.windowVisibility != View.VISIBLE || !view.getGlobalVisibleRect(tempRect)) {
                tempRect.setEmpty()
            }

            // Using Long for pixel calculations to prevent integer overflow
            val visiblePixels = tempRect.width().toLong() * tempRect.height()
            // Example: a 1000x500 view half scrolled off has a 1000x250 visible rect, giving
            // 250000 visible of 500000 total.
            val totalPixels = view.width.toLong() * view.height

            // Both last values start at 0, so the first run calls back only if either count is
            // nonzero.
            if (visiblePixels != lastVisiblePixels || totalPixels != lastTotalPixels) {
                onVisibilityChanged(visiblePixels, totalPixels)
            }

            lastVisiblePixels = visiblePixels
            lastTotalPixels = totalPixels
        }
    }

    private val onPreDrawListener = ViewTreeObserver.OnPreDrawListener {
        if (isTracking) {
            scheduleVisibilityCheck()
        }
        // Returning true lets the draw go ahead; the listener only observes.
        true
    }

    private fun scheduleVisibilityCheck() {
        if (!isVisibilityScheduled) {
            isVisibilityScheduled = true
            handler.postDelayed(visibilityRunnable, 100)
        }
    }

    fun startTracking() {
        if (!isTracking) {
            isTracking = true
            // If the observer is missing or not alive, no listener is added and only the single
            // initial check below runs.
            view.viewTreeObserver?.takeIf { it.isAlive }?.let { observer ->
                observer.addOnPreDrawListener(onPreDrawListener)
            }
            scheduleVisibilityCheck()
        }
    }

    fun stopTracking() {
        if (isTracking) {
            isTracking = false
            view.viewTreeObserver?.takeIf { it.isAlive }?.let { observer ->
                observer.removeOnPreDrawListener(onPreDrawListener)
            }
            handler.removeCallbacks(visibilityRunnable)
            isVisibilityScheduled = false
        }
    }
}
