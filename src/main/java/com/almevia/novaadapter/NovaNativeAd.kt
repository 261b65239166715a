/*
 * Native ad subclass whose builder constructs it with the Nova adapter; interaction setup goes
 * back to that adapter.
 */
package com.almevia.novaadapter

import com.almevia.msp.api.NativeAd

/**
 * An MSP native ad rendered by Nova; the view registration goes to the NovaAdapter.
 */
class NovaNativeAd(novaAdapter: NovaAdapter, nativeAdBuilder: NativeAd.Builder) :
    NativeAd(novaAdapter, nativeAdBuilder) {

    override fun prepareViewForInteraction(view: Any) {
        adNetworkAdapter.prepareViewForInteraction(this, view)
    }

    class Builder(private val novaAdapter: NovaAdapter) : NativeAd.Builder(novaAdapter) {
        /**
         * Overriding build makes the base Builder produce a NovaNativeAd built from this builder's
         * values.
         */
        override fun build(): NativeAd = NovaNativeAd(novaAdapter, this)
    }
}
