/*
 * Holds one measurement of a view's bounds and of its visible part in the viewport, and derives
 * the visible pixel count and percentage from them.
 */
package com.almevia.android.ads.internal.util.viewability

/**
 * A view's geometry on screen at one moment; the visible rectangle is empty when nothing shows.
 */
internal data class Snapshot(
    val updatedAt: Long,
    val density: Float,
    val viewportWidth: Int,
    val viewportHeight: Int,
    val viewTop: Int,
    val viewLeft: Int,
    val viewRight: Int,
    val viewBottom: Int,
    val visibleTop: Int,
    val visibleLeft: Int,
    val visibleRight: Int,
    val visibleBottom: Int
) {
    /**
     * Negative widths or heights clamp to 0, so an empty or inverted visible rectangle counts 0
     * pixels. Long keeps large areas from overflowing Int.
     */
    val visiblePixels: Long
        get() = (visibleRight - visibleLeft).coerceAtLeast(0).toLong() * (visibleBottom - visibleTop).coerceAtLeast(0)

    /**
     * The visible share of the view, 0 to 100; 0 for a view with no area.
     */
    val visiblePercent: Int
        get() {
            val viewPixels = (viewRight - viewLeft).toLong() * (viewBottom - viewTop)
            // Integer division truncates: 333 visible pixels of 1000 give 33.
            return if (viewPixels > 0) (visiblePixels * 100 / viewPixels).toInt() else 0
        }
}
