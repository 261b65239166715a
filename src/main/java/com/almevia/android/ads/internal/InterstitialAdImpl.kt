/*
 * Full-screen ad on BaseAdImpl that stores the host's InterstitialAdListener as the ad listener
 * and shows itself through showInAdActivity in the given activity.
 */
package com.almevia.android.ads.internal

import android.app.Activity
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.interstitial.InterstitialAd
import com.almevia.android.ads.interstitial.InterstitialAdListener

internal class InterstitialAdImpl(session: AdSession) : BaseAdImpl(session), InterstitialAd {

    override fun setAdListener(listener: InterstitialAdListener) {
        adListener = listener
    }

    override fun show(activity: Activity) {
        showInAdActivity(activity)
    }
}
