/*
 * Sets up ad WebViews at construction: it enables JavaScript and DOM storage, stops scripts from
 * opening windows on their own, blocks file and content URL access, and installs the chrome client
 * from WebViews. Attaching to a window enables third-party cookies, and destroy takes the view out
 * of its parent before releasing it.
 */
package com.almevia.android.ads.internal.rendering

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView

import com.almevia.android.ads.internal.util.WebViews

/**
 * @suppress
 */
internal abstract class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    init {
        enableJavascriptCaching()
        restrictDeviceContentAccess()
        WebViews.setDisableJSChromeClient(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun enableJavascriptCaching() {
        settings.apply {
            javaScriptCanOpenWindowsAutomatically = false
            javaScriptEnabled = true
            domStorageEnabled = true
        }
    }

    private fun restrictDeviceContentAccess() {
        settings.apply {
            allowFileAccess = false
            allowContentAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }
    }

    /**
     * Removing the view from its parent first keeps a destroyed WebView out of the layout; child
     * views are then cleared before the base class releases the WebView.
     */
    override fun destroy() {
        (parent as? ViewGroup)?.removeView(this)

        removeAllViews()
        super.destroy()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        try {
            // Any exception thrown here is dropped, so the attach still completes and the page
            // loads without third-party cookies.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        } catch (exception: Exception) {
        }
    }
}
