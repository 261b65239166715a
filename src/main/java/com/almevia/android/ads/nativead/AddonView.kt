/*
 * A FrameLayout subclass with the three standard view constructors and no added behavior.
 */
package com.almevia.android.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AddonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr)
