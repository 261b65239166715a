/*
 * obtain looks up the clicked ad in AdBank by the key in the intent, and wraps it only when its
 * video continues on the page. attach then puts a MediaView for that ad into the parent. floating
 * decides which holder id attach looks for.
 */
package com.almevia.android.ads.browser

import android.content.Intent
import android.view.ViewGroup
import com.almevia.android.ads.AdActivity
import com.almevia.android.ads.R
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.util.AdBank
import com.almevia.android.ads.nativead.MediaView

/**
 * The clicked ad's video, playing on above the landing page (as the page's header, or floating
 * over it for a vertical ad) from where it was; only for videos that continue on the landing page.
 */
internal class BrowserMediaHeader private constructor(private val ad: NativeAdImpl) {

    /**
     * The prefix check ignores case, so a layout starting with "Vertical" also counts as vertical.
     */
    val floating: Boolean = ad.creative.layout.startsWith("vertical", ignoreCase = true)

    /**
     * Adds the video to the header's place in the parent: media_header in the app bar, container
     * in the floating view. A parent without that place gets nothing.
     */
    fun attach(parent: ViewGroup) {
        val holder = parent.findViewById<ViewGroup>(if (floating) R.id.container else R.id.media_header) ?: return
        holder.addView(
            MediaView(parent.context).apply { setNativeAd(ad) },
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    companion object {
        fun obtain(intent: Intent): BrowserMediaHeader? {
            val ad = intent.getStringExtra(AdActivity.EXTRA_AD_KEY)?.let { AdBank.get<NativeAdImpl>(it) }
            // Returns null when the intent has no key, the bank has no such ad, or the ad's video
            // does not continue.
            return if (ad?.creative?.video?.isContinuePlay == true) BrowserMediaHeader(ad) else null
        }
    }
}
