/*
 * Measures where a view sits on screen and how much of it is visible, and builds up time spent at
 * 100, 75, 50, 25 and 1 percent visibility through VisibleTimeCounter. Each hasChanged call takes
 * a fresh snapshot, feeds its visible percent and timestamp to the counter, and stores it.
 * getState then reports the stored snapshot's geometry plus the counter's times, with zeros before
 * any snapshot. reset clears all three pieces of state.
 */
package com.almevia.android.ads.internal.util.viewability

import android.graphics.Rect
import android.view.View

internal class ViewabilityChecker(private val view: View) {

    private var snapshot: Snapshot? = null
    /**
     * Makes hasChanged return true the first time any pixel is visible, even when the counter
     * reports no change.
     */
    private var firstVisibleNotified = false

    /**
     * These thresholds are the ones read back in getState; a threshold added here is reported only
     * if it is queried there too.
     */
    private val counter = VisibleTimeCounter(100, 75, 50, 25, 1)

    private val tempLocation = IntArray(2)
    private val tempRect = Rect()

    private fun getViewabilitySnapshot(): Snapshot {
        // Resources may be null, in which case density and viewport sizes fall back to 0.
        val displayMetrics = view.resources?.displayMetrics

        if (!view.isShown || view.windowVisibility != View.VISIBLE || !view.getGlobalVisibleRect(tempRect)) {
            tempRect.setEmpty() // not visible, set visible area to empty
        }

        // The screen location is read even when nothing is visible, so the view bounds stay filled
        // while the visible rect is empty.
        view.getLocationOnScreen(tempLocation)

        // Example: a 300x250 view at screen position (0, 900) gives viewLeft 0, viewTop 900,
        // viewRight 300 and viewBottom 1150.
        return Snapshot(
            updatedAt = System.currentTimeMillis(),
            density = displayMetrics?.density ?: 0f,
            viewportWidth = displayMetrics?.widthPixels ?: 0, // viewport width coincides with device screen width
            viewportHeight = displayMetrics?.heightPixels ?: 0, // viewport height coincides with device screen height
            viewTop = tempLocation[1],
            viewLeft = tempLocation[0],
            viewRight = tempLocation[0] + view.width,
            viewBottom = tempLocation[1] + view.height,
            visibleTop = tempRect.top,
            visibleLeft = tempRect.left,
            visibleRight = tempRect.right,
            visibleBottom = tempRect.bottom
        )
    }

    fun getState(): ViewabilityState {
        return ViewabilityState(
            snapshot?.viewportWidth ?: 0,
            snapshot?.viewportHeight ?: 0,
            snapshot?.viewTop ?: 0,
            snapshot?.viewLeft ?: 0,
            snapshot?.viewRight ?: 0,
            snapshot?.viewBottom ?: 0,
            snapshot?.visibleTop ?: 0,
            snapshot?.visibleLeft ?: 0,
            snapshot?.visibleRight ?: 0,
            snapshot?.visibleBottom ?: 0,
            counter.getVisibleTime(100),
            counter.getVisibleTime(75),
            counter.getVisibleTime(50),
            counter.getVisibleTime(25),
            counter.getVisibleTime(1)
        )
    }

    fun hasChanged(): Boolean {
        val newSnapshot = getViewabilitySnapshot()

        var changed = counter.update(
            newSnapshot.visiblePercent,
            newSnapshot.updatedAt
        )

        if (!firstVisibleNotified && newSnapshot.visiblePixels > 0L) {
            changed = true
            firstVisibleNotified = true
        }

        // Stored after the counter update, so getState reflects the latest check.
        snapshot = newSnapshot

        return changed
    }

    fun reset() {
        firstVisibleNotified = false
        snapshot = null
        counter.reset()
    }
}
