/*
 * View helper that reparents every child of one view group into another.
 */
package com.almevia.novaadapter

import android.view.ViewGroup

object Utils {
    /**
     * Moves every child of fromView into toView, in order. Always takes index 0, because each
     * removal shifts the remaining children down.
     */
    fun moveChildren(fromView: ViewGroup, toView: ViewGroup) {
        while (fromView.childCount > 0) {
            val child = fromView.getChildAt(0)
            // Removing first is required: addView throws if the child still has a parent.
            fromView.removeView(child)
            toView.addView(child)
        }
    }
}
