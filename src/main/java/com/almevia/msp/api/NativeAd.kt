/*
 * Holds a native ad's text and view pieces, copied once from a Builder when the ad is constructed.
 * A network-specific Builder subclass fills its fields through chained setters, and its build()
 * creates the concrete ad, whose property initializers read those fields. Later changes to the
 * builder don't reach the ad. NativeAdView calls the subclass's prepareViewForInteraction after it
 * has filled its views.
 */
package com.almevia.msp.api

import com.almevia.msp.adapter.AdNetworkAdapter

abstract class NativeAd(
    adNetworkAdapter: AdNetworkAdapter,
    builder: Builder
) : MSPAd(adNetworkAdapter) {

    /**
     * Each setter returns this same builder via apply, so calls chain. Text fields left unset stay
     * empty strings, and view fields stay null.
     */
    abstract class Builder(private val adNetworkAdapter: AdNetworkAdapter) {
        var title = ""
        var body = ""
        var advertiser = ""
        var callToAction = ""
        var optionsView: Any? = null
        var mediaView: Any? = null
        var mediaController: MediaController? = null

        abstract fun build(): NativeAd

        fun advertiser(advertiser: String) = apply { this.advertiser = advertiser }

        fun body(body: String) = apply { this.body = body }

        fun callToAction(callToAction: String) = apply { this.callToAction = callToAction }

        fun mediaController(mediaController: MediaController) =
            apply { this.mediaController = mediaController }

        fun mediaView(mediaView: Any) = apply { this.mediaView = mediaView }

        fun optionsView(optionsView: Any) = apply { this.optionsView = optionsView }

        fun title(title: String) = apply { this.title = title }
    }

    val advertiser = builder.advertiser
    val body = builder.body
    val callToAction = builder.callToAction
    val mediaController = builder.mediaController
    val mediaView = builder.mediaView
    var nativeAdView: Any? = null
    val optionsView = builder.optionsView
    val title = builder.title

    /**
     * NativeAdView's internal constructor calls this as its last step and passes itself, after all
     * text and child views are in place.
     */
    abstract fun prepareViewForInteraction(view: Any)
}
