/*
 * Base FrameLayout for banner ads, where subclasses draw in onRenderAd each time a different
 * session is assigned. While attached, it registers its ad with a helper and unregisters it on
 * detach. Measuring forces an exact size from adSize and leaves the specs unchanged when adSize is
 * null or has zero dimensions.
 */
package com.almevia.android.ads.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.almevia.android.ads.AdSize
import com.almevia.android.ads.internal.BannerAdImpl
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.util.AdViewHelper

internal abstract class BannerAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first access, normally the first attach.
     */
    private val adViewHelper: AdViewHelper by lazy {
        AdViewHelper(this)
    }

    var adSession: AdSession? = null
        set(value) {
            // Setting an equal session again skips re-rendering, and setting null still calls
            // onRenderAd with null.
            if (field != value) {
                field = value
                onRenderAd(value)
            }
        }

    var adSize: AdSize? = null
    var ad: BannerAdImpl? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // register gets the value of ad at attach time, so assigning ad later is not passed on
        // until the next attach.
        adViewHelper.register(ad)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adViewHelper.unregister()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Adjust view bounds to keep aspect ratio of Ad size
        var newWidthMeasureSpec = widthMeasureSpec
        val adWidth = adSize?.getWidthInPixels(context) ?: 0
        if (adWidth > 0) {
            val width = View.resolveSize(adWidth, widthMeasureSpec)
            newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        }
        val adHeight = adSize?.getHeightInPixels(context) ?: 0
        var newHeightMeasureSpec = heightMeasureSpec
        if (adHeight > 0) {
            var height = adHeight
            // Keep aspect ratio if the width of ad view has changed
            if (adWidth > 0) {
                // E.g. BANNER at density 2 is 640x100 px; if the width resolves to 480, height
                // becomes 100*480/640 = 75 before resolveSize applies the parent's spec.
                height = adHeight * MeasureSpec.getSize(newWidthMeasureSpec) / adWidth
            }
            height = View.resolveSize(height, heightMeasureSpec)
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)
    }

    protected abstract fun onRenderAd(adSession: AdSession?)
}
