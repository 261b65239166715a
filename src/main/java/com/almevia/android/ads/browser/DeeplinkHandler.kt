/*
 * handle returns true when it has taken a URL away from the web view. load feeds a fallback URL
 * back to the web view. The store callback fires each time a store page actually opens.
 */
package com.almevia.android.ads.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.almevia.android.ads.internal.util.WebViews
import java.net.URISyntaxException

/**
 * Decides where a landing-page URL goes. Web pages stay in the web view (handle gives false). A
 * store page opens the store app. A deeplink opens its app; when no app takes it, the advertised
 * app's store page opens instead, else the link's own fallback page loads in the web view.
 */
internal class DeeplinkHandler(private val adBundleId: String?, private val load: (String) -> Unit) {
    private var onRedirectedToStore: (() -> Unit)? = null

    fun setOnRedirectedToStore(callback: () -> Unit) {
        onRedirectedToStore = callback
    }

    /**
     * A market: URI, or a Play Store apps path, counts as a store page.
     */
    private fun isStore(uri: Uri): Boolean = uri.scheme == "market" ||
        (uri.host == "play.google.com" && uri.path.orEmpty().startsWith("/store/apps"))

    private fun start(activity: Activity, intent: Intent): Boolean = try {
        // The browsable category limits matches to activities that accept links from a browser. A
        // missing activity returns false instead of throwing.
        activity.startActivity(intent.addCategory(Intent.CATEGORY_BROWSABLE))
        true
    } catch (_: ActivityNotFoundException) {
        false
    }

    private fun openStore(activity: Activity, uri: Uri): Boolean {
        if (!start(activity, Intent(Intent.ACTION_VIEW, uri))) return false
        // Fires only after the store activity has started.
        onRedirectedToStore?.invoke()
        return true
    }

    fun handle(activity: Activity, uri: Uri): Boolean {
        if (isStore(uri)) {
            return openStore(activity, uri)
        }
        if (!WebViews.isDeeplink(uri.toString())) {
            return false
        }
        val intent = try {
            Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
        } catch (_: URISyntaxException) {
            // An unparsable link is left to the web view.
            return false
        }
        // Requires both a resolving activity and a successful start.
        if (intent.resolveActivity(activity.packageManager) != null && start(activity, intent)) {
            return true
        }
        // The store URI is built from the ad's bundle id, so this step is skipped when there is no
        // bundle id.
        if (adBundleId != null && openStore(activity, Uri.parse("market://details?id=$adBundleId"))) {
            return true
        }
        intent.getStringExtra("browser_fallback_url")?.let(load)
        // Returns true even when there is no fallback URL, so the web view never loads the
        // deeplink itself.
        return true
    }
}
