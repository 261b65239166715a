/*
 * Abstract FrameLayout base for native-ad media renderers. The two-argument setNativeAd drops the
 * events and forwards to the one-argument form, so a subclass may override either one, and both do
 * nothing by default.
 */
package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.internal.util.viewability.OMMediaEvents

internal abstract class MediaViewRenderer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    open fun setNativeAd(ad: NativeAdImpl?) {}

    open fun setNativeAd(ad: NativeAdImpl?, events: OMMediaEvents?) {
        setNativeAd(ad)
    }
}
