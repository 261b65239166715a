/*
 * Shows the first image of a creative in a center-cropped ImageView, with an ad-marking layout
 * inflated on top, and reports taps on the image as clicks to the ad. When the creative lists ad
 * verifications, a native display tracker for this view is created lazily; it starts with an
 * impression on attach and stops on detach. Images load through Glide only when the context is not
 * a destroyed or finishing Activity.
 */
package com.almevia.android.ads.internal.rendering

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.almevia.android.ads.R
import com.almevia.android.ads.banner.BannerAdView
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.viewability.OMTracker

internal class BannerImageAdView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BannerAdView(context, attrs, defStyleAttr) {

    private val imageView = ImageView(context)

    init {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setOnClickListener {
            when (val ad = ad) {
                null -> Unit
                else -> ad.onAdClicked(this)
            }
        }
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // The marking is inflated after the image is added, so it is drawn above the image.
        LayoutInflater.from(context).inflate(R.layout._nova_banner_ad_marking, this)
    }

    /**
     * lazy caches the first result, null included, so the state of the session at the first attach
     * decides whether this view is ever tracked.
     */
    private val omTracker: OMTracker? by lazy {
        val adVerifications = adSession?.ad?.creative?.adVerifications
        when {
            adVerifications.isNullOrEmpty() -> null
            else -> OMTracker.createNativeDisplayTracker(this, adVerifications)
        }
    }

    /**
     * Any context that is not an Activity, such as the application context, passes. An Activity
     * passes only while it is neither destroyed nor finishing, because Glide.with refuses a
     * destroyed Activity.
     */
    private fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            if (context.isDestroyed) {
                return false
            }

            if (context.isFinishing) {
                return false
            }
        }
        return true
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        omTracker?.startTracking()
        omTracker?.trackImpression()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The parent is still set while the detach is dispatched, so tracking stops on every
        // detach: a removal from the parent and a window teardown alike.
        omTracker?.stopTracking()
    }

    override fun onRenderAd(session: AdSession?) {
        // With no images, or an empty list, the URL is null, and Glide is still asked to load it.
        val imageUrl = session?.ad?.creative?.images?.let { it.firstOrNull()?.url }
        // When the check fails, no load starts and the view keeps whatever image it showed before.
        if (isValidContextForGlide(context)) {
            Glide.with(context).load(imageUrl).into(imageView)
        }
    }
}
