/*
 * Exposes the session's ad through the public BaseAd properties and turns view events into
 * tracking. Each event first reports to the session with the current extras. Impressions and
 * clicks then ping the creative's URLs, and the listener is called last. Activities started from
 * here look the ad up in AdBank under key, so the ad must be stored before they start.
 */
package com.almevia.android.ads.internal

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.almevia.android.ads.AdActivity
import com.almevia.android.ads.AdListener
import com.almevia.android.ads.BaseAd
import com.almevia.android.ads.browser.BrowserActivity
import com.almevia.android.ads.internal.domain.AbConfig
import com.almevia.android.ads.internal.domain.AdSession
import com.almevia.android.ads.internal.domain.AdViewability
import com.almevia.android.ads.internal.domain.BrowserOption
import com.almevia.android.ads.internal.domain.CampaignObjective
import com.almevia.android.ads.internal.domain.Creative
import com.almevia.android.ads.internal.tracking.EventTracker
import com.almevia.android.ads.internal.util.AdBank
import com.almevia.android.ads.internal.util.DeviceInfo

/**
 * What every ad does with its session: impression, viewable impression, click (with the landing
 * page) and dismiss, each tracked and passed to the listener.
 */
internal abstract class BaseAdImpl(val adSession: AdSession) : BaseAd {

    val creative: Creative get() = adSession.ad.creative

    var adListener: AdListener? = null

    /**
     * The property setter gets a different JVM name so it does not clash with the setExtras
     * override, which has the same signature.
     */
    @set:JvmName("replaceExtras")
    var extras: Map<String, Any?>? = null

    /**
     * The key under which AdBank keeps this ad for the activities it starts.
     */
    val key: String by lazy { DeviceInfo.generateUUID() }

    override val adId: String get() = adSession.ad.adId
    override val adUnitId: String get() = adSession.adUnitId
    override val price: Double get() = adSession.ad.price
    override val requestId: String get() = adSession.ad.requestId
    override val adSetId: String get() = adSession.ad.adSetId
    override val abConfig: AbConfig get() = adSession.ad.abConfig
    override val shareLink: String get() = creative.ctrUrl ?: ""
    /**
     * Reads expiry on each access, so a stored ad can become unavailable.
     */
    override val isAvailable: Boolean get() = !adSession.ad.isExpired()

    override fun addExtra(key: String, value: Any?) {
        // Builds a new map each time. A repeated key takes the latest value.
        extras = extras.orEmpty() + (key to value)
    }

    override fun setExtras(extras: Map<String, Any?>?) {
        this.extras = extras
    }

    fun onAdImpressed() {
        adSession.onAdImpressed(extras)
        creative.impressionUrls.forEach { EventTracker.ping(it) }
        adListener?.onAdImpressed()
    }

    fun onAdViewableImpressed(adViewability: AdViewability) {
        adSession.onAdViewableImpressed(adViewability, extras)
    }

    /**
     * The click target is the tapped part ("cta", "media", ...); the landing page is the
     * creative's unless the creative itself navigated to clickThroughUrl.
     */
    fun onAdClicked(view: View, clickTarget: String? = null, clickThroughUrl: String? = null) {
        val url = clickThroughUrl ?: creative.ctrUrl
        // The click target joins a copy of the extras for this event only. A null target is still
        // sent under click_target.
        adSession.onAdClicked(url, extras.orEmpty() + ("click_target" to clickTarget))
        creative.clickUrls.forEach { EventTracker.ping(it) }
        adListener?.onAdClicked()
        // No landing page opens when both URLs are null or empty.
        if (!url.isNullOrEmpty()) {
            openLandingPage(view.context, url)
        }
    }

    fun onAdDismissed(reason: String) {
        adSession.onAdDismissed(reason, extras)
        adListener?.onAdDismissed()
    }

    /**
     * IN_APP opens BrowserActivity, which also hands deeplinks and store pages on; BROWSER gives the
     * URL to whatever app takes it.
     */
    private fun openLandingPage(context: Context, url: String) {
        val intent = when (creative.launchOption) {
            // The ad goes into AdBank before the browser starts, so the browser can find the ad by
            // its key.
            BrowserOption.IN_APP -> Intent(context, BrowserActivity::class.java)
                .putExtra("url", url)
                .putExtra("ad_unit_id", adUnitId)
                .putExtra("ad_clicked_at", adSession.adClickedAt)
                .putExtra("ad_token", adSession.ad.encryptedAdToken)
                .putExtra("is_app_install", creative.campaignObjective == CampaignObjective.APP_CONVERSION)
                .putExtra("ad_bundle_id", creative.adBundle)
                .putExtra(AdActivity.EXTRA_AD_KEY, key.also { AdBank.put(it, this) })
            BrowserOption.BROWSER -> Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        if (context !is Activity) {
            // Starting an activity from a non-activity context requires a new task; otherwise
            // Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // When no app takes the intent, nothing opens, but the click has already been tracked.
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }

    /**
     * Full-screen ads show in AdActivity, which finds this ad in AdBank by its key.
     */
    protected fun showInAdActivity(activity: Activity) {
        // Stored first so AdActivity finds the ad when it reads the key.
        AdBank.put(key, this)
        activity.startActivity(Intent(activity, AdActivity::class.java).putExtra(AdActivity.EXTRA_AD_KEY, key))
    }
}
