/*
 * Shows an HTML creative in an AdWebView that fills the banner. onRenderAd loads the creative's
 * markup, and injects the OM SDK script first when the creative lists ad verifications. The same
 * condition decides whether a WebView display tracker is created; the tracker starts and records
 * an impression on attach and stops on detach.
 */
package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.util.AttributeSet

import com.almevia.android.ads.banner.BannerAdView
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.viewability.OMSDKUtil
import com.almevia.android.ads.internal.util.viewability.OMTracker

internal class BannerHtmlAdView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BannerAdView(context, attrs, defStyleAttr) {

    private val webView: AdWebView = AdWebView(context)

    init {
        // Links tapped in the page are reported as clicks carrying their URL; taps that come
        // before an ad is set are ignored.
        webView.onAdClickThrough = { url ->
            when (val ad = ad) {
                null -> Unit
                else -> ad.onAdClicked(this, clickThroughUrl = url)
            }
        }
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    /**
     * The value is built on first access, normally the first attach, and then cached even when it
     * is null. A view attached before a session is set therefore never tracks, even if an ad
     * arrives later.
     */
    private val omTracker: OMTracker? by lazy {
        val adVerifications = adSession?.ad?.creative?.adVerifications
        when {
            adVerifications.isNullOrEmpty() -> null
            else -> OMTracker.createWebViewDisplayTracker(webView)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        omTracker?.startTracking()
        omTracker?.trackImpression()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        omTracker?.stopTracking()
    }

    override fun onRenderAd(session: AdSession?) {
        // A missing session, ad or markup loads an empty page.
        val rawHtmlCreative = session?.ad?.creative?.adm ?: ""
        val adVerifications = session?.ad?.creative?.adVerifications

        val modifiedHtmlCreative = when {
            adVerifications.isNullOrEmpty() -> rawHtmlCreative
            else -> OMSDKUtil.injectScriptContentIntoHtml(context, rawHtmlCreative)
        }

        webView.loadHtml(modifiedHtmlCreative)
    }
}
