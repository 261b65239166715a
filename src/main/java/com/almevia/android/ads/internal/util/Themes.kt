/*
 * Forces a fixed SDK theme onto an activity; this must happen before its views are inflated.
 */
package com.almevia.android.ads.internal.util

import android.app.Activity
import com.almevia.android.ads.R

internal object Themes {
    /**
     * The SDK's screens bring their own theme, whatever the app's manifest gives them.
     */
    fun applyTheme(activity: Activity) {
        activity.setTheme(R.style.Theme_NovaBrowser)
    }
}
