/*
 * Shows an ad's landing page in a WebView, with an optional media header that either sits in a
 * collapsing app bar or floats over the page. onCreate picks a layout from the intent's media
 * header and wires the toolbar, WebView and loading overlay. It then builds tracking state from
 * intent extras and either loads the URL or passes it to a DeeplinkHandler. WebView callbacks
 * drive the progress bar, overlay, title and nested scrolling, and report page events to the
 * tracker. Back navigation walks the WebView history before leaving.
 */
package com.almevia.android.ads.browser

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.Window
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.NestedScrollingChild
import com.google.android.material.appbar.AppBarLayout
import com.almevia.android.ads.R
import com.almevia.android.ads.internal.util.Themes
import com.almevia.android.ads.internal.util.WebViews

internal class BrowserActivity : AppCompatActivity() {

    private lateinit var toolbar: Toolbar
    private var mediaHeader: BrowserMediaHeader? = null

    private var floatingStub: ViewStub? = null
    private var floatingView: View? = null

    private lateinit var appBar: AppBarLayout
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarBack: View
    private lateinit var toolbarClose: View

    private lateinit var webProgressBar: ProgressBar
    /**
     * Public read, assigned only in setupWebView; reading it before onCreate reaches that call
     * throws.
     */
    lateinit var webView: WebView
        private set

    private lateinit var loading: View

    /**
     * Set only when both ad_unit_id and ad_token extras exist; otherwise this and tracker stay
     * null and every tracker call is skipped.
     */
    var adTrackingInfo: AdTrackingInfo? = null
        private set

    private var tracker: BrowserTracker? = null

    private fun hideLoading() {
        loading.visibility = View.GONE
    }

    /**
     * When the WebView does not implement NestedScrollingChild, only the collapse takes effect.
     */
    private fun setNestedScrollingEnabled(enabled: Boolean) {
        (webView as? NestedScrollingChild)?.isNestedScrollingEnabled = enabled
        if (!enabled) appBar.setExpanded(false)
    }

    private fun setupActionBar() {
        // The !! throws if the layout has no app_bar; the header is attached into it when present.
        appBar = this.findViewById<AppBarLayout?>(R.id.app_bar)?.apply {
            stateListAnimator = null
            mediaHeader?.attach(this)
        }!!

        toolbar = findViewById(R.id.toolbar)
        toolbarBack = toolbar.findViewById(R.id.toolbar_back)
        toolbarClose = toolbar.findViewById(R.id.toolbar_close)
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title)

        toolbarBack.setOnClickListener { onBackPressed() }
        // The WebView is still alive here, so page index and scroll depth can be read after
        // finish().
        toolbarClose.setOnClickListener {
            finish()
            tracker?.logPageClose(
                "close",
                WebViews.getPageIndex(webView),
                WebViews.getScrollDepth(webView)
            )
        }
        setSupportActionBar(toolbar)

        mediaHeader?.floating
    }

    private fun setupFloating() {
        floatingStub = findViewById(R.id.floating_stub)
        // Called once from onCreate, only for a floating header.
        floatingView = floatingStub?.inflate()

        // INVISIBLE rather than GONE keeps the space these views take in the floating layout.
        floatingView?.findViewById<View?>(R.id.exo_position)?.also {
            it.visibility = View.INVISIBLE
        }

        floatingView?.findViewById<View?>(R.id.exo_progress)?.also {
            it.visibility = View.INVISIBLE
        }

        floatingView?.findViewById<View?>(R.id.exo_duration)?.also {
            it.visibility = View.INVISIBLE
        }

        floatingView?.findViewById<View?>(R.id.floating_dismiss)?.setOnClickListener {
            // Removes the view from the screen, but floatingView keeps its reference.
            floatingView?.run {
                (parent as? ViewGroup)?.removeView(this)
            }
        }
    }

    private fun setupLoading() {
        loading = findViewById(R.id.loading)
    }

    private fun setupWebView() {
        webProgressBar = findViewById(R.id.progress_bar)!!
        webView = findViewById(R.id.web_view)!!
        webView.apply {
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    webProgressBar.progress = newProgress
                    // For example, 60 shows the bar at 60; 100 hides it and falls through to the
                    // finished-page work below.
                    webProgressBar.visibility = if (newProgress < 100) View.VISIBLE else View.INVISIBLE

                    if (newProgress < 100) {
                        return
                    }

                    hideLoading()
                    tracker?.logPageLoaded()
                    if (mediaHeader != null) {
                        // Nested scrolling stays on only for the first history entry; once
                        // canGoBack is true it is switched off and the app bar collapses. A null
                        // view counts as the first page.
                        setNestedScrollingEnabled(view == null || !view.canGoBack())
                    }
                }

                override fun onReceivedTitle(view: WebView?, title: String?) {
                    if (title != null) {
                        // Goes through the overridden setTitle, which writes the toolbar TextView.
                        this@BrowserActivity.setTitle(title)
                    }
                }
            }
            webViewClient = object : WebViewClient() {

                // This client is created before onCreate sets adTrackingInfo, so the bundle id
                // comes from the intent, as for onCreate's own handler. The store-redirect
                // callback reads adTrackingInfo each time it fires.
                val deeplinkHandler = DeeplinkHandler(intent.getStringExtra("ad_bundle_id"), {
                    // Unlike onCreate's handler, this callback neither shows the overlay nor logs
                    // a page start.
                    webView.loadUrl(it)
                }).apply {
                    setOnRedirectedToStore {
                        // Only app-install ads close the browser on a store redirect; other ads
                        // keep it open.
                        if (adTrackingInfo?.isAppInstall == true) {
                            this@BrowserActivity.finish()
                        }
                    }
                }

                @SuppressLint("NewApi")
                override fun onPageCommitVisible(view: WebView?, url: String?) {
                    // This callback exists from API 23; on older devices the overlay is hidden by
                    // the progress path instead.
                    super.onPageCommitVisible(view, url)
                    hideLoading()
                    tracker?.logTextLoaded()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Falls back to the URL when the page has no title.
                    this@BrowserActivity.title = view?.title ?: url
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    if (mediaHeader != null) {
                        setNestedScrollingEnabled(view == null || !view.canGoBack())
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // The handler's result tells the WebView whether to cancel its own load; with
                    // a null view or request the WebView loads normally.
                    return if (view != null && request != null) {
                        deeplinkHandler.handle(this@BrowserActivity, request.url)
                    } else {
                        false
                    }
                }

                @RequiresApi(Build.VERSION_CODES.O)
                override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                    // Returning false here lets the system kill the app after the render process
                    // dies.
                    return WebViews.onRenderProcessGone(view, detail)
                }
            }
        }
    }

    private fun showLoading() {
        loading.visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
            // After any step back the close button is shown, since there is history to leave
            // directly.
            toolbarClose.visibility = View.VISIBLE
            mediaHeader?.floating
        } else {
            // With no history left, the default back finishes the activity and the exit is logged
            // as go_back.
            super.onBackPressed()
            tracker?.logPageClose(
                "go_back",
                WebViews.getPageIndex(webView),
                WebViews.getScrollDepth(webView)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be applied before super.onCreate so the window is created with it.
        Themes.applyTheme(this)
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        mediaHeader = BrowserMediaHeader.obtain(intent)
        // A floating header uses the plain layout and is attached to the floating view below; a
        // non-floating header needs the layout with a media header slot.
        if (mediaHeader == null || mediaHeader?.floating == true) {
            setContentView(R.layout._nova_activity_ads_browser)
        } else {
            setContentView(R.layout._nova_activity_ads_browser_with_media_header)
        }
        // setupActionBar needs mediaHeader already set, and the loading view must exist before
        // showLoading runs below.
        setupActionBar()
        setupWebView()
        setupLoading()
        if (mediaHeader?.floating == true) {
            setupFloating()
            (floatingView as? ViewGroup)?.let { floatingView ->
                mediaHeader?.attach(floatingView)
            }
        }

        val url = intent.getStringExtra("url")
        val adUnitId = intent.getStringExtra("ad_unit_id")
        // A missing click time defaults to now.
        val adClickedAt = intent.getLongExtra("ad_clicked_at", System.currentTimeMillis())
        val adToken = intent.getStringExtra("ad_token")
        val isAppInstall = intent.getBooleanExtra("is_app_install", false)
        val adBundleId = intent.getStringExtra("ad_bundle_id")

        if (adUnitId != null && adToken != null) {
            adTrackingInfo = AdTrackingInfo(adUnitId, adClickedAt, adToken, isAppInstall, adBundleId)
            tracker = BrowserTracker(adUnitId, adClickedAt, adToken)
        }

        title = url

        if (WebViews.isDeeplink(url)) {
            val deeplinkHandler = DeeplinkHandler(adBundleId) {
                showLoading()
                tracker?.logPageStart()
                webView.loadUrl(it)
            }
            val uri = Uri.parse(url)
            deeplinkHandler.handle(this, uri)
            // If handling left the WebView with no URL, there is nothing to show, so the activity
            // closes.
            if (webView.url.isNullOrEmpty()) {
                finish()
            }
        } else if (url != null) {
            // A plain URL shows the overlay, logs a page start and loads.
            showLoading()
            tracker?.logPageStart()
            webView.loadUrl(url)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loading a blank page first stops the current page before the WebView is destroyed.
        webView.loadUrl("about:blank")
        webView.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button behaves exactly like back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Pause reports page index and scroll depth; resume logs only that the page is shown
        // again.
        tracker?.logPagePause(
            WebViews.getPageIndex(webView),
            WebViews.getScrollDepth(webView)
        )
    }

    override fun onResume() {
        super.onResume()
        tracker?.logPageResume()
    }

    override fun setTitle(title: CharSequence?) {
        // Every title update, including title = url in onCreate and onPageFinished, lands in the
        // custom toolbar TextView instead of the action bar title.
        toolbarTitle.text = title
    }
}
