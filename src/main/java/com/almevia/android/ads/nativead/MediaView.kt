/*
 * Shows a native ad's media through at most one renderer child, picked by the ad's creative type.
 * setNativeAd gets or builds a carousel, video or image renderer, dropping any previous one. It
 * then passes the ad and the optional OM events on. The scale type and controller flag are cached
 * so they reach both the current renderer and any renderer built later. onMeasure switches the
 * renderer between filling and wrapping before each measure pass.
 */
package com.almevia.android.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.rendering.MediaViewCarouselRenderer
import com.almevia.android.ads.internal.rendering.MediaViewImageRenderer
import com.almevia.android.ads.internal.rendering.MediaViewRenderer
import com.almevia.android.ads.internal.rendering.MediaViewVideoRenderer
import com.almevia.android.ads.internal.util.viewability.OMMediaEvents

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var renderer: MediaViewRenderer? = null

    /**
     * When true, setNativeAd ignores every ad and leaves the current renderer as it is.
     */
    var custom = false

    /**
     * Remembered so that an image renderer created later starts with the same scale type.
     */
    private var imageScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER

    private var useController: Boolean = true

    /**
     * Reaches the current renderer only if it is an image renderer. Otherwise the value waits in
     * the field until getImageRenderer builds one.
     */
    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        imageScaleType = scaleType
        (renderer as? MediaViewImageRenderer)?.setImageScaleType(scaleType)
    }

    /**
     * Reaches the current renderer only if it is a video renderer. Otherwise the value is applied
     * when getVideoRenderer builds one.
     */
    fun setUseController(useController: Boolean) {
        this.useController = useController
        (renderer as? MediaViewVideoRenderer)?.setUseController(useController)
    }

    /**
     * Reuses a carousel renderer if present. Otherwise it swaps out the current renderer, so there
     * is never more than one renderer child. The params are wrap_content in both directions,
     * centered.
     */
    private fun getCarouselRenderer(): MediaViewCarouselRenderer {
        val r = renderer
        if (r is MediaViewCarouselRenderer) return r
        r?.let { super.removeView(it) }
        val newRenderer = MediaViewCarouselRenderer(context)
        renderer = newRenderer
        super.addView(newRenderer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return newRenderer
    }

    /**
     * Follows the same reuse-or-replace rule as getCarouselRenderer, but applies the cached scale
     * type before attaching.
     */
    private fun getImageRenderer(): MediaViewImageRenderer {
        val r = renderer
        if (r is MediaViewImageRenderer) return r
        r?.let { super.removeView(it) }
        val newRenderer = MediaViewImageRenderer(context)
        newRenderer.setImageScaleType(imageScaleType)
        renderer = newRenderer
        super.addView(newRenderer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return newRenderer
    }

    /**
     * Follows the same reuse-or-replace rule, but applies the cached controller flag before
     * attaching.
     */
    private fun getVideoRenderer(): MediaViewVideoRenderer {
        val r = renderer
        if (r is MediaViewVideoRenderer) return r
        r?.let { super.removeView(it) }
        val newRenderer = MediaViewVideoRenderer(context)
        newRenderer.setUseController(useController)
        renderer = newRenderer
        super.addView(newRenderer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return newRenderer
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The params are changed before super.onMeasure so the renderer is measured with them. For
        // example, an exact 300-pixel width with an AT_MOST height fills 300 across and wraps
        // vertically.
        renderer?.layoutParams?.apply {
            // Along an exactly sized dimension the renderer fills the view; otherwise it wraps its
            // content.
            width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
            height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) LayoutParams.MATCH_PARENT else LayoutParams.WRAP_CONTENT
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setNativeAd(ad: NativeAd?, omEvents: OMMediaEvents? = null) {
        // A null ad, or any NativeAd that isn't a NativeAdImpl, is ignored and the existing
        // renderer stays.
        if (!custom && ad is NativeAdImpl) {
            // The when covers every CreativeType, so a new constant won't compile until it is
            // mapped. Sponsored and unknown creatives fall back to the image renderer.
            when (ad.creativeType) {
                NativeAd.CreativeType.CAROUSEL -> getCarouselRenderer()
                NativeAd.CreativeType.VIDEO -> getVideoRenderer()
                NativeAd.CreativeType.IMAGE, NativeAd.CreativeType.SPONSORED_IMAGE, NativeAd.CreativeType.UNKNOWN -> getImageRenderer()
            }.setNativeAd(ad, omEvents)
        }
    }
}
