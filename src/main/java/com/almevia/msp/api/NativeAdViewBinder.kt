/*
 * An immutable set of resource ids that names a native ad layout and the views where NativeAdView
 * puts each ad field. It can be created only through the nested Builder, whose chained setters
 * record ids and whose build() passes them to the private constructor. Ids that were never set
 * stay 0. layoutResourceId must be set, because NativeAdView inflates it.
 */
package com.almevia.msp.api

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes

class NativeAdViewBinder private constructor(
    @LayoutRes val layoutResourceId: Int,
    @IdRes val titleTextViewId: Int,
    @IdRes val advertiserTextViewId: Int,
    @IdRes val bodyTextViewId: Int,
    @IdRes val callToActionViewId: Int,
    @IdRes val mediaViewId: Int,
    @IdRes val optionsViewId: Int
) {
    /**
     * Setters may be called in any order and repeatedly, and the last value wins. Each build()
     * call makes a separate binder from the current values.
     */
    class Builder {
        @LayoutRes
        private var layoutResourceId: Int = 0
        @IdRes
        private var titleTextViewId: Int = 0
        @IdRes
        private var callToActionViewId: Int = 0
        @IdRes
        private var optionsViewId: Int = 0
        @IdRes
        private var advertiserTextViewId: Int = 0
        @IdRes
        private var bodyTextViewId: Int = 0
        @IdRes
        private var mediaViewId: Int = 0

        fun advertiserTextViewId(@IdRes advertiserTextViewId: Int): Builder {
            this.advertiserTextViewId = advertiserTextViewId
            return this
        }

        fun bodyTextViewId(@IdRes bodyTextViewId: Int): Builder {
            this.bodyTextViewId = bodyTextViewId
            return this
        }

        /**
         * Arguments are positional in constructor order (title, advertiser, body, ...), which
         * differs from the field order above. Any reordering of the constructor parameters must be
         * matched here.
         */
        fun build(): NativeAdViewBinder {
            return NativeAdViewBinder(
                layoutResourceId, titleTextViewId, advertiserTextViewId,
                bodyTextViewId, callToActionViewId, mediaViewId, optionsViewId
            )
        }

        fun callToActionViewId(@IdRes callToActionViewId: Int): Builder {
            this.callToActionViewId = callToActionViewId
            return this
        }

        fun layoutResourceId(@LayoutRes layoutResourceId: Int): Builder {
            this.layoutResourceId = layoutResourceId
            return this
        }

        fun mediaViewId(@IdRes mediaViewId: Int): Builder {
            this.mediaViewId = mediaViewId
            return this
        }

        fun optionsViewId(@IdRes optionsViewId: Int): Builder {
            this.optionsViewId = optionsViewId
            return this
        }

        fun titleTextViewId(@IdRes titleTextViewId: Int): Builder {
            this.titleTextViewId = titleTextViewId
            return this
        }
    }
}
