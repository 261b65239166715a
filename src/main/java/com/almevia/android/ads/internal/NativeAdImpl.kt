/*
 * Exposes a loaded native ad's creative to the host. Every asset property reads creative again on
 * each access, so no value is copied into this object. Creative type and layout text are matched
 * to enum entries by name, ignoring case. destroy drops the ad from AdBank and clears all three
 * listeners. Hidden and unhidden notices go to adSession together with the ad's extras.
 */
package com.almevia.android.ads.internal

import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.AdBank
import com.almevia.android.ads.nativead.AddonListener
import com.almevia.android.ads.nativead.MediaListener
import com.almevia.android.ads.nativead.NativeAd
import com.almevia.android.ads.nativead.NativeAdListener

/**
 * A native ad: the creative's assets for the host's NativeAdView. Unknown creative types and
 * layouts fall back to UNKNOWN and HORIZONTAL.
 */
internal class NativeAdImpl(session: AdSession) : BaseAdImpl(session), NativeAd {

    /**
     * Set when AdActivity shows this ad full screen; its clicks then follow the clickable components.
     */
    var isInterstitial = false

    override var mediaListener: MediaListener? = null
    override var addonListener: AddonListener? = null

    override val addon: NativeAd.Addon? get() = creative.addonItem
    override val advertiser: String? get() = creative.advertiser
    override val body: String? get() = creative.body
    override val callToAction: String? get() = creative.callToAction
    override val headline: String? get() = creative.headline
    override val icon: NativeAd.Image? get() = creative.icon
    /**
     * Null entries are dropped, so the host gets only present images: [a, null, b] gives [a, b].
     */
    override val images: List<NativeAd.Image> get() = creative.images.filterNotNull()
    /**
     * No rating is read from the creative; this is always null.
     */
    override val starRating: Double? get() = null

    override val creativeType: NativeAd.CreativeType
        get() = NativeAd.CreativeType.entries.firstOrNull { it.name.equals(creative.creativeType, ignoreCase = true) }
            ?: NativeAd.CreativeType.UNKNOWN

    override val mediaLayoutType: NativeAd.MediaLayoutType
        get() = NativeAd.MediaLayoutType.entries.firstOrNull { it.name.equals(creative.layout, ignoreCase = true) }
            ?: NativeAd.MediaLayoutType.HORIZONTAL

    /**
     * Once the key is removed, AdBank.get with it gives null, so a screen that looks the ad up
     * afterwards finds nothing.
     */
    override fun destroy() {
        AdBank.remove(key)
        adListener = null
        mediaListener = null
        addonListener = null
    }

    override fun onAdHidden(reason: String?) {
        adSession.onAdHidden(reason, extras)
    }

    override fun onAdUnhidden() {
        adSession.onAdUnhidden(extras)
    }

    override fun setAdListener(listener: NativeAdListener) {
        adListener = listener
    }
}
