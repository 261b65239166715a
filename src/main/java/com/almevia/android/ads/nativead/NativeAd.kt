/*
 * Public contract for a loaded native ad. It covers text, image and rating assets, creative and
 * layout types, an optional add-on, and listeners for ad, add-on and media events. It also has
 * calls for hiding, unhiding and destroying the ad.
 */
package com.almevia.android.ads.nativead

import com.almevia.android.ads.BaseAd

interface NativeAd : BaseAd {
    val addon: Addon?
    var addonListener: AddonListener?
    val advertiser: String?
    val body: String?
    val callToAction: String?
    val creativeType: CreativeType
    val headline: String?
    val icon: Image?
    val images: List<Image>?
    val mediaLayoutType: MediaLayoutType
    var mediaListener: MediaListener?
    val starRating: Double?

    fun destroy()
    fun onAdHidden(reason: String?)
    fun onAdUnhidden()
    fun setAdListener(listener: NativeAdListener)

    interface Addon {
        val duration: Int
    }

    /**
     * MediaView gives CAROUSEL and VIDEO their own renderers and sends every other value to the
     * image renderer.
     */
    enum class CreativeType {
        IMAGE,
        VIDEO,
        CAROUSEL,
        SPONSORED_IMAGE,
        UNKNOWN
    }

    interface Image {
        val height: Int
        val uri: String?
        val width: Int
    }

    enum class MediaLayoutType {
        HORIZONTAL,
        HORIZONTAL_CANCEL_TOP_RIGHT,
        VERTICAL,
        VERTICAL_CANCEL_TOP_RIGHT,
        VERTICAL_NO_TEXT,
        INTER_SCROLLER,
        TALLER
    }
}
