/*
 * Extends BaseAd with a listener setter and a show call taking an Activity.
 */
package com.almevia.android.ads.appopen

import android.app.Activity
import com.almevia.android.ads.BaseAd

interface AppOpenAd : BaseAd {
    fun show(activity: Activity)
    fun setAdListener(adListener: AppOpenAdListener)
}
