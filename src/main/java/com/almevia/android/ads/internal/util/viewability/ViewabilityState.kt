/*
 * Immutable snapshot of a view's bounds, its visible rectangle inside the viewport, and the time
 * it stayed visible at each of five coverage levels.
 */
package com.almevia.android.ads.internal.util.viewability

data class ViewabilityState(
    val viewportWidth: Int,
    val viewportHeight: Int,
    val viewTop: Int,
    val viewLeft: Int,
    val viewRight: Int,
    val viewBottom: Int,
    val visibleTop: Int,
    val visibleLeft: Int,
    val visibleRight: Int,
    val visibleBottom: Int,
    val visibleTime100: Long,
    val visibleTime75: Long,
    val visibleTime50: Long,
    val visibleTime25: Long,
    val visibleTime1: Long
) {
    /**
     * True once the 100, 75 or 50 time reaches 1000. The 25 and 1 times are ignored, so
     * visibleTime50 = 999 with visibleTime1 = 5000 gives false.
     */
    val viewable: Boolean
        get() = visibleTime100 >= 1000 || visibleTime75 >= 1000 || visibleTime50 >= 1000

    /**
     * A zero-width or inverted rectangle, such as one where right <= left, counts as not visible.
     */
    val visible: Boolean
        get() = visibleRight > visibleLeft && visibleBottom > visibleTop
}
