/*
 * A main-looper Runnable polls the ViewabilityChecker every 100 ms and acts only when the checker
 * reports a change. The session's impression timestamps, where 0 means not yet, decide what fires
 * and when polling stops. register always unregisters first, so one helper watches at most one ad.
 */
package com.almevia.android.ads.internal.util

import android.os.Handler
import android.os.Looper
import android.view.View
import com.almevia.android.ads.internal.BaseAdImpl
import com.almevia.android.ads.internal.domain.AdViewability
import com.almevia.android.ads.internal.util.viewability.ViewabilityChecker
import com.almevia.android.ads.internal.util.viewability.ViewabilityState

/**
 * Watches a registered ad's view while it is registered: the first time any of it shows, the ad
 * is impressed; once it is viewable (ViewabilityState.viewable), the viewable impression follows.
 * Each happens once per session, and the checks stop after both.
 */
internal class AdViewHelper(private val view: View) {
    private val handler = Handler(Looper.getMainLooper())
    private val checker = ViewabilityChecker(view)
    private var ad: BaseAdImpl? = null

    private val check = object : Runnable {
        override fun run() {
            // Once unregister has cleared ad, a pending check stops here.
            val ad = ad ?: return
            if (checker.hasChanged()) {
                onChanged(ad, checker.getState())
            }
            // Polling continues until the viewable impression is recorded; after that the runnable
            // is not posted again.
            if (ad.adSession.adViewableImpressedAt == 0L) {
                handler.postDelayed(this, CHECK_INTERVAL_MS)
            }
        }
    }

    private fun onChanged(ad: BaseAdImpl, state: ViewabilityState) {
        // Being visible at all is enough for the plain impression.
        if (state.visible && ad.adSession.adImpressedAt == 0L) {
            ad.onAdImpressed()
        }
        if (state.viewable && ad.adSession.adViewableImpressedAt == 0L) {
            ad.onAdViewableImpressed(
                AdViewability(
                    state.viewportWidth, state.viewportHeight,
                    state.viewTop, state.viewLeft, state.viewRight, state.viewBottom,
                    state.visibleTime100, state.visibleTime75, state.visibleTime50,
                    state.visibleTime25, state.visibleTime1
                )
            )
        }
    }

    fun register(ad: BaseAdImpl?) {
        unregister()
        // A null ad leaves the helper unregistered, with no polling.
        this.ad = ad ?: return
        // post rather than postDelayed, so the first check runs on the next loop pass.
        handler.post(check)
    }

    fun unregister() {
        handler.removeCallbacks(check)
        // The checker is reset so the next ad starts from fresh state.
        checker.reset()
        ad = null
    }

    private companion object {
        const val CHECK_INTERVAL_MS = 100L
    }
}
