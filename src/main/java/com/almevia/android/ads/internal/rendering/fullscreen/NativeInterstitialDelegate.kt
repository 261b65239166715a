/*
 * Shows a BaseAdImpl full screen as a native ad inside an AdActivity. onCreate wraps the ad's
 * session in a NativeAdImpl and chooses a layout from its media layout type. It then looks up the
 * views, wires the volume, skip and dismiss handlers, and calls render to fill the views and bind
 * them to the root. Dismissals are reported to the ad with a reason string ("cancel", "go_back" or
 * "auto_close"). The skip countdown runs only while the activity is resumed, and once the activity
 * has stopped, the next resume closes the ad instead.
 */
package com.almevia.android.ads.internal.rendering.fullscreen

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.almevia.android.ads.AdActivity
import com.almevia.android.ads.R
import com.almevia.android.ads.internal.BaseAdImpl
import com.almevia.android.ads.internal.NativeAdImpl
import com.almevia.android.ads.nativead.MediaView
import com.almevia.android.ads.nativead.NativeAd
import com.almevia.android.ads.nativead.NativeAdListener
import com.almevia.android.ads.nativead.NativeAdView

internal class NativeInterstitialDelegate(activity: AdActivity, private val ad: BaseAdImpl) :
    BaseActivityDelegate(activity) {

    private var adRoot: NativeAdView? = null

    private var adIconView: ImageView? = null

    private var advertiserView: TextView? = null

    private var adMediaView: MediaView? = null

    private var adHeadlineView: TextView? = null

    private var adBodyView: TextView? = null

    private var adCallToActionView: TextView? = null

    private var adDismissView: View? = null

    private var adVolumeOnView: View? = null

    private var adVolumeOffView: View? = null

    /**
     * Set only for the two CANCEL_TOP_RIGHT layouts and only when the layout has a dismiss view;
     * otherwise it stays null and the lifecycle calls on it are skipped.
     */
    private var adSkipViewHolder: SkipViewHolder? = null

    private var adTagView: TextView? = null

    /**
     * Set in onStop and never cleared, so any later onResume dismisses the ad with "auto_close"
     * and finishes.
     */
    private var shouldAutoClose = false

    /**
     * Any view may be missing from the chosen layout, so each step is null-guarded. The views are
     * assigned to adRoot before setNativeAd is called with the ad.
     */
    private fun render(nativeAd: NativeAdImpl) {
        adIconView?.also { imageView ->
            val imageUri = nativeAd.icon?.uri
            // The icon is hidden when the ad has no icon URI, but the Glide load is still issued.
            // It uses the application context, so the request is not bound to this activity's
            // lifecycle.
            imageView.visibility = if (imageUri.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            Glide.with(imageView.context.applicationContext)
                .load(imageUri)
                .centerCrop()
                .into(imageView)
        }

        advertiserView?.also { advertiserView ->
            advertiserView.text = nativeAd.advertiser
        }

        adHeadlineView?.also { headlineView ->
            headlineView.text = nativeAd.headline
        }

        adBodyView?.also { bodyView ->
            bodyView.text = nativeAd.body
        }

        adCallToActionView?.also { actionView ->
            actionView.text = nativeAd.callToAction
        }

        adRoot?.also { adRoot ->
            adRoot.advertiserView = advertiserView
            adRoot.iconView = adIconView
            adRoot.headlineView = adHeadlineView
            adRoot.bodyView = adBodyView
            adRoot.mediaView = adMediaView
            adRoot.callToActionView = adCallToActionView
            adRoot.adTagView = adTagView
            adRoot.setNativeAd(nativeAd)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The new NativeAdImpl shares the original ad's session and extras. Its listener forwards
        // only clicks and impressions to the original ad's listener.
        val nativeAd = NativeAdImpl(ad.adSession).apply {
            adListener = object : NativeAdListener {
                override fun onAdClicked() {
                    ad.adListener?.onAdClicked()
                }

                override fun onAdImpressed() {
                    ad.adListener?.onAdImpressed()
                }
            }
            extras = ad.extras
            isInterstitial = true
        }

        // Any media layout type other than the three listed falls back to _nova_instl_native_h.
        when (nativeAd.mediaLayoutType) {
            NativeAd.MediaLayoutType.VERTICAL -> R.layout._nova_instl_native_v
            NativeAd.MediaLayoutType.VERTICAL_CANCEL_TOP_RIGHT -> R.layout._nova_instl_native_v_x
            NativeAd.MediaLayoutType.HORIZONTAL_CANCEL_TOP_RIGHT -> R.layout._nova_instl_native_h_x
            else -> R.layout._nova_instl_native_h
        }.also {
            setContentView(it)
        }

        adRoot = findViewById(R.id.ad_root)
        adIconView = findViewById(R.id.ad_icon)
        advertiserView = findViewById(R.id.advertiser)
        adMediaView = findViewById(R.id.ad_media)
        adHeadlineView = findViewById(R.id.ad_headline)
        adBodyView = findViewById(R.id.ad_body)
        adCallToActionView = findViewById(R.id.ad_call_to_action)
        adDismissView = findViewById(R.id.ad_dismiss)
        adVolumeOnView = findViewById(R.id.ad_volume_on)
        adVolumeOffView = findViewById(R.id.ad_volume_off)
        adTagView = findViewById(R.id.ad_sponsored)

        // Forward volume taps to the player's own controller buttons
        adVolumeOnView?.setOnClickListener {
            // Does nothing if the media view lacks the player's volume-on button; otherwise it
            // clicks that button and then swaps the overlay so the "off" icon shows.
            adMediaView?.findViewById<View>(R.id.player_controller_volume_on)?.also { button ->
                button.performClick()
                setVolumeOnOff(false)
            }
        }
        adVolumeOffView?.setOnClickListener {
            adMediaView?.findViewById<View>(R.id.player_controller_volume_off)?.also { button ->
                button.performClick()
                setVolumeOnOff(true)
            }
        }
        adMediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        // In vertical layouts the player's own controller is turned off, so the overlay icons are
        // the only volume control. Their starting state follows the creative's mute flag: for
        // example, isMutePlay true gives setVolumeOnOff(false), so the "off" icon shows.
        if (nativeAd.mediaLayoutType == NativeAd.MediaLayoutType.VERTICAL ||
            nativeAd.mediaLayoutType == NativeAd.MediaLayoutType.VERTICAL_CANCEL_TOP_RIGHT) {
            adMediaView?.setUseController(false)
            ad.adSession.ad.creative.video?.let { video ->
                setVolumeOnOff(!video.isMutePlay)
            }
        }

        if (nativeAd.mediaLayoutType == NativeAd.MediaLayoutType.HORIZONTAL_CANCEL_TOP_RIGHT ||
            nativeAd.mediaLayoutType == NativeAd.MediaLayoutType.VERTICAL_CANCEL_TOP_RIGHT) {
            // Only the CANCEL_TOP_RIGHT layouts get a skip countdown and a root view that reports
            // a click, with "blank" as its label, anywhere it is tapped.
            adSkipViewHolder = adDismissView?.let {
                // skipAfter is in seconds.
                SkipViewHolder(it, ad.adSession.ad.creative.skipAfter)
            }
            adRoot?.setOnClickListener { view ->
                ad.onAdClicked(view, "blank")
            }
        }

        render(nativeAd)

        // In CANCEL_TOP_RIGHT layouts SkipViewHolder switches this view's clickability during the
        // countdown, so taps are only acted on once it is clickable again. The dismissal is
        // reported before the activity finishes.
        adDismissView?.setOnClickListener {
            ad.onAdDismissed("cancel")
            finish()
        }
    }

    /**
     * Each call leaves exactly one of the two overlay icons visible: on=true shows the "on" icon
     * and hides the "off" one.
     */
    private fun setVolumeOnOff(on: Boolean) {
        adVolumeOnView?.visibility = if (on) View.VISIBLE else View.GONE
        adVolumeOffView?.visibility = if (on) View.GONE else View.VISIBLE
    }

    override fun onBackPressed() {
        // Unlike the dismiss button, the base class finishes the activity first and the "go_back"
        // dismissal is reported after.
        super.onBackPressed()
        ad.onAdDismissed("go_back")
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the ad from the root view as the activity is destroyed.
        adRoot?.setNativeAd(null)
    }

    override fun onResume() {
        super.onResume()
        // A resume that follows onStop, such as returning after leaving the app, ends the ad
        // instead of restarting the countdown.
        if(shouldAutoClose) {
            ad.onAdDismissed("auto_close")
            finish()
        } else {
            adSkipViewHolder?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        // Only cancels the timer; the holder keeps the remaining time, so the next start continues
        // from there.
        adSkipViewHolder?.stop()
    }

    override fun onStop() {
        super.onStop()
        shouldAutoClose = true
    }
}
