package com.almevia.android.ads

import android.content.Context
import android.util.TypedValue

/**
 * Dimensions are in dp; the pixel getters scale them by the device density.
 */
data class AdSize(val width: Int, val height: Int) {

    companion object {
        @JvmStatic
        val INVALID = AdSize(0, 0)
        @JvmStatic
        val BANNER = AdSize(320, 50)
        @JvmStatic
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }

    /**
     * Get the height [in pixels] according to the device's density.
     *
     * @return int - height in pixels
     */
    fun getHeightInPixels(context: Context): Int {
        // Negative values are returned unscaled. Example: 50dp at density 2.0 gives 100px,
        // truncated by toInt().
        return if (height >= 0) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height.toFloat(),
                context.getResources().getDisplayMetrics()).toInt() else height
    }

    /**
     * Get the width [in pixels] according to the device's density.
     *
     * @return int - width in pixels
     */
    fun getWidthInPixels(context: Context): Int {
        return if (width >= 0) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width.toFloat(),
                context.getResources().getDisplayMetrics()).toInt() else width
    }
}
