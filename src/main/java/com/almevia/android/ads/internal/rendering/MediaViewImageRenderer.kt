/*
 * Shows a native ad's first image in a frame that holds one centered ImageView. setNativeAd sets
 * the view's clickability and scale type from the creative, falling back to the scale type from
 * setImageScaleType, and passes the first image URI to setImageUri. onMeasure makes the ImageView
 * follow whichever dimensions the parent fixes exactly.
 */
package com.almevia.android.ads.internal.rendering

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.b_2
import com.almevia.android.ads.internal.NativeAdImpl

import h1.f_2

internal class MediaViewImageRenderer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MediaViewRenderer(context, attrs, defStyleAttr) {
    /**
     * Added once in init with wrap-content size and centered gravity; onMeasure later rewrites its
     * width and height.
     */
    private val imageView = ImageView(context)
    private var imageScaleType = ImageView.ScaleType.FIT_CENTER

    init {
        super.addView(
            imageView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
    }

    /**
     * Returns false for a null context or for an Activity that is finishing or destroyed; any
     * other context passes.
     */
    private fun isValidContextForGlide(context: Context?): Boolean {
        if (context == null) return false

        if (context is Activity) {
            if (context.isDestroyed || context.isFinishing) {
                return false
            }
        }
        return true
    }

    private fun setImageUri(uri: String?, listener: f_2<Drawable>? = null) {
        // When the check fails no request is made, and the ImageView keeps whatever it showed
        // before.
        if (isValidContextForGlide(context)) {
            b_2.t(context).o(uri).g0(listener).r0(imageView)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val imageLp = imageView.layoutParams
        if (imageLp != null) {
            // An EXACTLY spec makes the image fill that axis, and AT_MOST or UNSPECIFIED lets it
            // wrap. This runs before super.onMeasure so that the child is measured with the
            // updated params.
            imageLp.width = if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
                LayoutParams.MATCH_PARENT
            } else {
                LayoutParams.WRAP_CONTENT
            }
            imageLp.height = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
                LayoutParams.MATCH_PARENT
            } else {
                LayoutParams.WRAP_CONTENT
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The scale type of the ad image.  Default is [ImageView.ScaleType.FIT_CENTER].
     */
    fun setImageScaleType(scaleType: ImageView.ScaleType) {
        // Only stored here; it takes effect on the next setNativeAd, and only when the creative
        // gives no scale type.
        imageScaleType = scaleType
    }

    override fun setNativeAd(ad: NativeAdImpl?) {
        imageView.apply {
            isClickable = !(ad?.creative?.isImageClickable ?: false)
            scaleType = ad?.creative?.imageScaleType ?: imageScaleType
            // A null ad or an empty image list passes a null URI; only the first image is ever
            // used.
            setImageUri(if (ad != null && ad.images.isNotEmpty()) ad.images[0].uri else null)
        }
    }
}
