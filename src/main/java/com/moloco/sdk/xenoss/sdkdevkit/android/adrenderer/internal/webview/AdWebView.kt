/*
 * Shows an existing WebView inside Compose by wrapping it in a FrameLayout, then invokes the
 * optional content slot. Both the key block and the DisposableEffect are keyed on the same
 * webView. A different instance therefore gets a fresh frame, and the old one is destroyed when
 * replaced or when it leaves composition.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.ComposableSlot

@Composable
internal fun AdWebView(
    webView: WebView,
    modifier: Modifier = Modifier,
    content: ComposableSlot?
) {
    // Keyed on webView like the cleanup below, so a different instance gets a new frame.
    key(webView) {
        AndroidView(
            factory = { context ->
                FrameLayout(context).apply {
                    // The transparent background lets whatever is behind the view show through any
                    // transparent parts of the page.
                    webView.setBackgroundColor(Color.TRANSPARENT)
                    webView.visibility = View.VISIBLE
                    addView(webView, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                }
            },
            modifier = modifier
        )
    }

    content?.invoke { }

    // Clean up the WebView when it leaves the composition
    DisposableEffect(webView) {
        onDispose {
            // A destroyed WebView cannot be reused, so callers must supply a new instance
            // afterwards.
            webView.destroy()
        }
    }
}
