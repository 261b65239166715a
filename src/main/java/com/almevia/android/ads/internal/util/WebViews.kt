/*
 * Stateless helpers around Android WebView for ad creatives. They report the history position and
 * scroll depth, handle a crashed renderer, detect deeplinks and suppress JavaScript dialogs. Each
 * takes the web view or URL as input and keeps nothing between calls.
 */
package com.almevia.android.ads.internal.util

import android.net.Uri
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebView

internal object WebViews {

    /**
     * The index of the current page in the web view's history (0 for the first page).
     */
    fun getPageIndex(webView: WebView): Int = webView.copyBackForwardList().currentIndex

    /**
     * How far down the page the bottom of the view has come, from 0 to 1; 0 before any content.
     */
    fun getScrollDepth(webView: WebView): Float {
        // contentHeight is in CSS pixels while scrollY and height are device pixels, so it is
        // scaled by density first: 1000 CSS px at density 2 is 2000 px.
        val contentHeight = webView.contentHeight * webView.resources.displayMetrics.density
        if (contentHeight <= 0f) return 0f
        // Bottom edge over content height: scrollY 600 plus height 800 over 2000 px gives 0.7.
        // coerceIn clamps overscroll past the end to 1.
        return ((webView.scrollY + webView.height) / contentHeight).coerceIn(0f, 1f)
    }

    /**
     * A dead renderer takes its web view with it: the view is removed and destroyed, so the app
     * lives on.
     */
    fun onRenderProcessGone(webView: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        // Returning true tells WebView the crash was handled, so the app process is not killed.
        return true
    }

    /**
     * A URL whose scheme is neither http nor https opens an app, not a page.
     */
    fun isDeeplink(url: String?): Boolean {
        // A null URL, or one with no scheme such as a relative path, is not a deeplink. The scheme
        // is lowercased so that HTTPS still counts as web.
        val scheme = url?.let { Uri.parse(it).scheme?.lowercase() } ?: return false
        return scheme != "http" && scheme != "https"
    }

    /**
     * Creatives get no JavaScript dialogs: alert, confirm and prompt are cancelled.
     */
    fun setDisableJSChromeClient(webView: WebView) {
        webView.webChromeClient = object : WebChromeClient() {
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Cancelling and returning true suppresses the dialog and gives the page the
                // cancel value: false for confirm, null for prompt.
                result?.cancel()
                return true
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                result?.cancel()
                return true
            }

            override fun onJsPrompt(
                view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?
            ): Boolean {
                result?.cancel()
                return true
            }
        }
    }
}
