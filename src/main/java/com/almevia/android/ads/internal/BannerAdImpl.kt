/*
 * Builds the banner's view on first access and reuses it afterwards, handing it the ad, size and
 * session. The listener set here receives the base class's callbacks.
 */
package com.almevia.android.ads.internal

import android.content.Context
import android.view.View
import com.almevia.android.ads.banner.BannerAd
import com.almevia.android.ads.banner.BannerAdListener
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.rendering.BannerHtmlAdView
import com.almevia.android.ads.internal.rendering.BannerImageAdView

/**
 * A banner: an HTML creative (adm) shows in a web view, any other in an image view.
 */
internal class BannerAdImpl(private val context: Context, session: AdSession) : BaseAdImpl(session), BannerAd {

    override val adView: View by lazy {
        // A null or empty adm picks the image view; any markup picks the HTML view.
        val view = if (creative.adm.isNullOrEmpty()) BannerImageAdView(context) else BannerHtmlAdView(context)
        view.ad = this
        view.adSize = adSession.adSize
        // Setting the session renders the ad, so it comes last.
        view.adSession = adSession
        view
    }

    override fun setAdListener(adListener: BannerAdListener) {
        this.adListener = adListener
    }
}
