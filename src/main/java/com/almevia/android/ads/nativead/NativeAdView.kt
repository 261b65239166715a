package com.almevia.android.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.almevia.android.ads.internal.NativeAdImpl

/**
 * View used to display a Native Ad.
 *
 * This view provides views reference to be set by the user, which are used
 * by the SDK as input to track clicks and impressions.
 *
 * Unless a view is set, no tracking will be made on that native ad component.
 */
class NativeAdView : FrameLayout {

    /**
     * Guards the helper so register and unregister each run at most once per attach, since both
     * onAttachedToWindow and setNativeAd can trigger registration.
     */
    private var isRegistered = false
    private var ad: NativeAdImpl? = null
    private val adHelper: NativeAdViewHelper by lazy { NativeAdViewHelper(this) }

    /**
     * The View where the headline asset is rendered.
     */
    var headlineView: View? = null
    /**
     * The View where the body text asset is rendered.
     */
    var bodyView: View? = null
    /**
     * The View where the call to action asset is rendered.
     */
    var callToActionView: View? = null
    /**
     * The View where the advertiser name asset is rendered.
     */
    var advertiserView: View? = null
    /**
     * The View that renders an "AD" or "Sponsored" tag.
     */
    var adTagView: View? = null
    /**
     * The View that renders the star rating.
     */
    var starRatingView: View? = null
    /**
     * The View that renders the icon.
     */
    var iconView: View? = null
    /**
     * The View that renders the media element.
     */
    var mediaView: MediaView? = null

    /**
     * Set this view if an addon is requested for this ad.
     */
    var addonView: AddonView? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private fun tryRegister(impl: NativeAdImpl) {
        if (!isRegistered) {
            isRegistered = true
            adHelper.register(impl)
        }
    }
    private fun tryUnregister() {
        if (isRegistered) {
            isRegistered = false
            adHelper.unregister()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ad?.let {
            tryRegister(it)
        }
    }

    /**
     * Detaching keeps the ad, so attaching again registers it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tryUnregister()
    }

    /**
     * Null or any NativeAd that is not a NativeAdImpl is ignored and does not clear the current
     * ad.
     */
    fun setNativeAd(ad: NativeAd?) {
        if (ad is NativeAdImpl) {
            // Releases the previous ad's listeners and tracking before the new ad replaces it.
            if (this.ad != null) {
                tryUnregister()
            }

            this.ad = ad

            // When not attached, registration waits for onAttachedToWindow.
            if (isAttachedToWindow) {
                tryRegister(ad)
            }
        }
    }
}
