/*
 * Binds an app-open ad to its session. show starts AdActivity through BaseAdImpl, and
 * setAdListener stores the listener that the base callbacks notify.
 */
package com.almevia.android.ads.internal

import android.app.Activity
import com.almevia.android.ads.appopen.AppOpenAd
import com.almevia.android.ads.appopen.AppOpenAdListener
import com.almevia.android.ads.internal.domain.AdSession

internal class AppOpenAdImpl(session: AdSession) : BaseAdImpl(session), AppOpenAd {

    override fun setAdListener(adListener: AppOpenAdListener) {
        this.adListener = adListener
    }

    override fun show(activity: Activity) {
        showInAdActivity(activity)
    }
}
