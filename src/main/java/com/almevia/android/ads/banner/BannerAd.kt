/*
 * Extends BaseAd with a listener setter and the ad's View.
 */
package com.almevia.android.ads.banner

import android.view.View
import com.almevia.android.ads.BaseAd

interface BannerAd : BaseAd {
    fun setAdListener(adListener: BannerAdListener)
    val adView: View
}
