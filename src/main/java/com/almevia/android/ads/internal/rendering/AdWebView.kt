/*
 * Renders ad HTML. It keeps the JavaScript and file-access settings set up by BaseWebView, fits
 * the page to the view width without zoom or scrollbars on a transparent background, and hands
 * user-initiated navigations to onAdClickThrough instead of loading them in place. When the render
 * process is gone, the WebView client returns whatever WebViews.onRenderProcessGone decides.
 */
package com.almevia.android.ads.internal.rendering

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.almevia.android.ads.internal.util.WebViews

import e4.a_2

/**
 * @suppress
 */
internal class AdWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.webViewStyle
) : BaseWebView(context, attrs, defStyleAttr) {

    /**
     * Receives the URL of a tapped link; while it is null a tap is still consumed, so the page
     * does not navigate and nothing else happens.
     */
    var onAdClickThrough: ((String) -> Unit)? = null

    init {
        disableScrollBar()

        settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(false)
            // Lets a page from a secure origin load resources over plain HTTP.
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        setBackgroundColor(Color.TRANSPARENT)

        setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Only a navigation that is not a redirect and was started by a user gesture
                // counts as a click-through; redirects and script-driven navigations fall to the
                // default handling and load inside the view.
                return if (view == null || request == null || request.isRedirect || !request.hasGesture()) {
                    super.shouldOverrideUrlLoading(view, request)
                } else {
                    onAdClickThrough?.invoke(request.url.toString())
                    // Returning true cancels the navigation in the view, so the ad page stays
                    // shown after the click.
                    true
                }
            }

            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                a_2.a(this)
                return WebViews.onRenderProcessGone(view, detail)
            }
        })
    }

    private fun disableScrollBar() {
        scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
    }

    fun loadHtml(html: String, baseUrl: String? = null) {
        // Null MIME type and encoding leave the WebView defaults in place; with no baseUrl,
        // relative URLs in the HTML have no origin to resolve against.
        loadDataWithBaseURL(baseUrl, html, null, null, null)
    }
}
