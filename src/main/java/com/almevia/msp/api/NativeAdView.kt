/*
 * A FrameLayout that renders a NativeAd into a layout named by a NativeAdViewBinder. The internal
 * constructor inflates that layout and looks up each slot by id. It fills the text slots with the
 * ad's strings and puts the ad's media and options views into their containers. It then passes
 * itself to the ad's prepareViewForInteraction. The public constructors build only an empty
 * FrameLayout, so every slot getter returns null for those instances.
 */
package com.almevia.msp.api

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

class NativeAdView : FrameLayout {

    private var advertiserTextView: TextView? = null
    private var bodyTextView: TextView? = null
    private var callToActionTextView: TextView? = null
    private var mediaView: ViewGroup? = null
    private var titleTextView: TextView? = null
    private var view: View? = null
    private var optionsView: ViewGroup? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    internal constructor(nativeAd: NativeAd, nativeAdViewBinder: NativeAdViewBinder, context: Context) : super(context) {
        // Inflated with attachToRoot false, so layout params come from this parent, and then added
        // explicitly. The findViewById lookups below search this inflated tree.
        view = LayoutInflater.from(context)
            .inflate(nativeAdViewBinder.layoutResourceId, this, false)
        addView(view)

        // findViewById returns null when the layout has no view with this id, so every slot is
        // optional and the safe calls skip missing ones.
        titleTextView = findViewById(nativeAdViewBinder.titleTextViewId)
        titleTextView?.text = nativeAd.title

        bodyTextView = findViewById(nativeAdViewBinder.bodyTextViewId)
        bodyTextView?.text = nativeAd.body

        advertiserTextView = findViewById(nativeAdViewBinder.advertiserTextViewId)
        advertiserTextView?.text = nativeAd.advertiser

        callToActionTextView = findViewById(nativeAdViewBinder.callToActionViewId)
        callToActionTextView?.text = nativeAd.callToAction

        mediaView = findViewById(nativeAdViewBinder.mediaViewId)
        // The ad's mediaView is typed Any, so it is attached only if it is really a View and the
        // layout has a container. The container is cleared first, so any placeholder children are
        // replaced rather than kept beside it.
        if (mediaView != null && nativeAd.mediaView is View) {
            mediaView?.removeAllViews()
            mediaView?.addView(nativeAd.mediaView as View)
        }
        optionsView = findViewById(nativeAdViewBinder.optionsViewId)
        if (optionsView != null && nativeAd.optionsView is View) {
            optionsView?.removeAllViews()
            optionsView?.addView(nativeAd.optionsView as View)
        }

        // Runs last so the ad receives a fully populated view.
        nativeAd.prepareViewForInteraction(this)
    }

    /**
     * These return whatever slots were found at construction, and null for slots the layout lacks.
     */
    val adBodyView: TextView?
        get() = bodyTextView

    val adCallToActionView: TextView?
        get() = callToActionTextView

    val adMediaView: ViewGroup?
        get() = mediaView

    val adOptionsView: ViewGroup?
        get() = optionsView

    val adTitleView: TextView?
        get() = titleTextView

    val advertiserView: TextView?
        get() = advertiserTextView
}
