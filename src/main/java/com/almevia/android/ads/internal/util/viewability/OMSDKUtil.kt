/*
 * Builds IAB Open Measurement sessions for native, native video and HTML creatives. Every builder
 * first activates the OM SDK once per process with the application context. It then pairs the
 * lazily created partner, made of a name and the SDK version, with a session context and a
 * configuration. That configuration counts impressions from begin-to-render with native ownership.
 * Native sessions need at least one well-formed verification script URL and return null otherwise;
 * the HTML session attaches to a web view instead. addFriendlyObstructions exempts the SDK's
 * overlays on a session's view, and injectScriptContentIntoHtml puts the same bundled service
 * script into creative markup.
 */
package com.almevia.android.ads.internal.util.viewability

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.almevia.android.ads.NovaSdk
import com.almevia.android.ads.R
import com.iab.omid.library.newsbreak1.Omid
import com.iab.omid.library.newsbreak1.ScriptInjector
import com.iab.omid.library.newsbreak1.adsession.AdSession
import com.iab.omid.library.newsbreak1.adsession.AdSessionConfiguration
import com.iab.omid.library.newsbreak1.adsession.AdSessionContext
import com.iab.omid.library.newsbreak1.adsession.CreativeType
import com.iab.omid.library.newsbreak1.adsession.FriendlyObstructionPurpose
import com.iab.omid.library.newsbreak1.adsession.ImpressionType
import com.iab.omid.library.newsbreak1.adsession.Owner
import com.iab.omid.library.newsbreak1.adsession.Partner
import com.iab.omid.library.newsbreak1.adsession.VerificationScriptResource
import java.net.MalformedURLException
import java.net.URL

/**
 * Open Measurement sessions for the SDK's ads. The SDK measures impressions natively; native
 * sessions load the creative's verification scripts, HTML ones take them from the creative.
 */
internal object OMSDKUtil {
    private const val PARTNER_NAME = "Nova"

    /**
     * Lazy, so NovaSdk.version is first read when the first session is built.
     */
    private val partner by lazy { Partner.createPartner(PARTNER_NAME, NovaSdk.version) }

    /**
     * Reads the bundled OM service script from raw resources on every call; the text is never
     * cached.
     */
    private fun omidScript(context: Context): String =
        context.resources.openRawResource(R.raw.omsdk_v1_4_10).bufferedReader().use { it.readText() }

    private fun activate(context: Context) {
        // Activation is skipped once active, so repeated builds do not reactivate. The application
        // context keeps any activity out of the SDK's hands.
        if (!Omid.isActive()) {
            Omid.activate(context.applicationContext)
        }
    }

    private fun createNativeSession(context: Context, scriptUrls: List<String>, creativeType: CreativeType): AdSession? {
        activate(context)
        // Malformed URLs are dropped one by one, so a bad entry does not cancel the rest: two URLs
        // with one malformed give one resource.
        val resources = scriptUrls.mapNotNull {
            try {
                VerificationScriptResource.createVerificationScriptResourceWithoutParameters(URL(it))
            } catch (_: MalformedURLException) {
                null
            }
        }
        // With no usable script there is nothing to verify, so no session is created and callers
        // get null.
        if (resources.isEmpty()) return null
        // The two nulls are the content URL and the custom reference data.
        val sessionContext = AdSessionContext.createNativeAdSessionContext(partner, omidScript(context), resources, null, null)
        // Only video declares native ownership of media events; display creatives have none, so
        // their media owner is NONE.
        val mediaOwner = if (creativeType == CreativeType.VIDEO) Owner.NATIVE else Owner.NONE
        // The final false leaves verification scripts unisolated.
        val configuration = AdSessionConfiguration.createAdSessionConfiguration(
            creativeType, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, mediaOwner, false
        )
        return AdSession.createAdSession(configuration, sessionContext)
    }

    fun createNativeAdSession(context: Context, scriptUrls: List<String>): AdSession? =
        createNativeSession(context, scriptUrls, CreativeType.NATIVE_DISPLAY)

    fun createNativeVideoSession(context: Context, scriptUrls: List<String>): AdSession? =
        createNativeSession(context, scriptUrls, CreativeType.VIDEO)

    fun createHtmlAdSession(webView: WebView): AdSession? {
        activate(webView.context)
        // The web view is both the ad view and the source of the creative's own verification
        // scripts, so no list is passed.
        val sessionContext = AdSessionContext.createHtmlAdSessionContext(partner, webView, null, null)
        val configuration = AdSessionConfiguration.createAdSessionConfiguration(
            CreativeType.HTML_DISPLAY, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NONE, false
        )
        return AdSession.createAdSession(configuration, sessionContext)
    }

    /**
     * The SDK's own overlays on an ad (its marking, the video controls, the close button) do not
     * count as hiding it.
     */
    fun addFriendlyObstructions(adView: View, adSession: AdSession) {
        // Each id is looked up inside adView, and a missing one is skipped. A layout without a
        // dismiss button or player controls still gets the rest registered.
        mapOf(
            R.id.ad_marker to FriendlyObstructionPurpose.OTHER,
            R.id.player_controller to FriendlyObstructionPurpose.VIDEO_CONTROLS,
            R.id.ad_dismiss to FriendlyObstructionPurpose.CLOSE_AD
        ).forEach { (id, purpose) ->
            adView.findViewById<View>(id)?.let { adSession.addFriendlyObstruction(it, purpose, null) }
        }
    }

    /**
     * The OM service script goes into the creative's HTML, so the creative can reach the session.
     */
    fun injectScriptContentIntoHtml(context: Context, html: String): String =
        ScriptInjector.injectScriptContentIntoHtml(omidScript(context), html)
}
