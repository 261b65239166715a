/*
 * Connects a NativeAdView's asset views to click reporting and viewability tracking for one native
 * ad at a time. register stores the ad, puts one shared click listener on each set asset view,
 * starts an OM tracker when the creative lists verifications, passes the ad to the media and addon
 * views, registers with AdViewHelper and then reports the impression. unregister undoes these
 * steps and drops the ad. The listener reads the ad only when a click happens, so a click after
 * unregister reports nothing.
 */
package com.almevia.android.ads.nativead

import android.view.View

import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.domain.ClickableComponent
import com.almevia.android.ads.internal.rendering.addon.AddonViewHelper
import com.almevia.android.ads.internal.util.AdViewHelper
import com.almevia.android.ads.internal.util.viewability.OMTracker

internal class NativeAdViewHelper(private val view: NativeAdView) {

    private val adViewHelper = AdViewHelper(view)

    private var omTracker: OMTracker? = null
    private var ad: NativeAdImpl? = null

    /**
     * Each click passes one of two filters. In clickable-component mode, the click must be on a
     * declared component. Otherwise, every asset is reported except a media view that the creative
     * marks as not clickable.
     */
    private val onClickListener = View.OnClickListener {

        // The clickable component logic is used only for interstitial ads
        // that declare clickable components.
        // Otherwise the ad is clickable using the default logic (clickable media view).
        if (clickableComponentsEnabled()) {
            // Only clicks on components declared as clickable are reported.
            if (isViewClickable(it)) {
                ad?.onAdClicked(it, getViewName(it))
            }
            // Default logic: only the media view may be non-clickable.
        } else if (it != view.mediaView || isMediaViewClickable()) {
            ad?.onAdClicked(it, getViewName(it))
        }
    }

    /**
     * Gives true only for an interstitial whose creative has a non-empty clickableComponents list.
     * A null ad, a null creative, a null list or a non-interstitial ad all give false.
     */
    private fun clickableComponentsEnabled() : Boolean {
        return ad?.run {
            if (isInterstitial) {
                creative?.clickableComponents?.isNotEmpty()
            } else
                null
        } ?: false
    }

    /**
     * Gives null when there are no ad verifications. A video tracker enables media events only
     * when the video autoplays, and a missing video counts as false.
     */
    private fun createOMTracker(): OMTracker? {
        val adVerifications = ad?.creative?.adVerifications
        return if (!adVerifications.isNullOrEmpty()) {
            if (ad?.creativeType == NativeAd.CreativeType.VIDEO) {
                val mediaEvents = ad?.creative?.video?.isAutoPlay ?: false
                OMTracker.createNativeVideoTracker(view, adVerifications, OMTracker.MediaExtras(mediaEvents))
            } else {
                OMTracker.createNativeDisplayTracker(view, adVerifications)
            }
        } else null
    }

    /**
     * The first matching branch wins. adTagView and the root view get "unknown", because neither
     * has a branch here.
     */
    private fun getViewName(view: View): String =
            when (view) {
                this.view.advertiserView -> "advertiser"
                this.view.bodyView -> "body"
                this.view.callToActionView -> "cta"
                this.view.headlineView -> "headline"
                this.view.iconView -> "icon"
                this.view.mediaView -> "media"
                this.view.starRatingView -> "ratings"
                this.view.addonView -> "addon"
                else -> "unknown"
            }

    /**
     * A video with no video data is not clickable. Image types follow isImageClickable. Any other
     * creative type, or a null ad, is treated as clickable.
     */
    private fun isMediaViewClickable(): Boolean =
            ad?.let { adImpl ->
                when (adImpl.creativeType) {
                    NativeAd.CreativeType.VIDEO -> adImpl.creative.video?.isClickable ?: false
                    NativeAd.CreativeType.IMAGE, NativeAd.CreativeType.SPONSORED_IMAGE -> adImpl.creative.isImageClickable
                    else -> true
                }
            } ?: true

    /**
     * A missing ad, creative or component list makes every view clickable. Star rating, addon and
     * root views are clickable only under ALL. For example, with the list [CTA], the
     * call-to-action view is reported and the headline is not.
     */
    private fun isViewClickable(view: View): Boolean {
       return ad?.let { adImpl ->
            adImpl.creative?.let { creative ->
                creative.clickableComponents?.let { clickableComponents ->
                    if (clickableComponents.contains(ClickableComponent.ALL)) {
                        true
                        // check against the current component
                    } else when (view) {
                        this.view.headlineView -> clickableComponents.contains(ClickableComponent.TITLE)
                        this.view.bodyView -> clickableComponents.contains(ClickableComponent.BODY)
                        this.view.mediaView -> clickableComponents.contains(ClickableComponent.MEDIA)
                        this.view.advertiserView -> clickableComponents.contains(ClickableComponent.ADVERTISER_NAME)
                        this.view.adTagView -> clickableComponents.contains(ClickableComponent.AD_TAG)
                        this.view.callToActionView -> clickableComponents.contains(ClickableComponent.CTA)
                        this.view.iconView -> clickableComponents.contains(ClickableComponent.ICON)
                        else -> false
                    }
                } ?: true
            } ?: true
        } ?: true
    }

    private fun setOnClickListener(listener: View.OnClickListener?) {
        view.advertiserView?.setOnClickListener(listener)
        view.bodyView?.setOnClickListener(listener)
        view.callToActionView?.setOnClickListener(listener)
        view.headlineView?.setOnClickListener(listener)
        view.iconView?.setOnClickListener(listener)
        view.mediaView?.setOnClickListener(listener)
        view.starRatingView?.setOnClickListener(listener)
        view.addonView?.setOnClickListener(listener)
        view.adTagView?.setOnClickListener(listener)

        // The root view gets the listener only in component mode. Its clicks are reported only
        // when ALL is declared.
        if (clickableComponentsEnabled())
            view.setOnClickListener(listener)
    }

    fun register(ad: NativeAdImpl) {
        // The ad must be set before setOnClickListener and createOMTracker, because both read it.
        this.ad = ad
        setOnClickListener(onClickListener)

        omTracker = createOMTracker()
        omTracker?.startTracking()
        view.mediaView?.setNativeAd(ad, omTracker?.mediaEvents)

        view.addonView?.let {
            AddonViewHelper(it).setAddon(ad.adSession) { addon -> ad.onAdClicked(addon, "addon") }
        }

        adViewHelper.register(ad)
        // report the impression to the OMTracker
        omTracker?.trackImpression()
    }

    fun unregister() {
        // This runs while the ad is still set, so clickableComponentsEnabled still matches
        // register and the root listener is cleared as well.
        setOnClickListener(null)
        view.mediaView?.setNativeAd(null)

        adViewHelper.unregister()
        omTracker?.stopTracking()
        omTracker = null
        ad = null
    }
}
