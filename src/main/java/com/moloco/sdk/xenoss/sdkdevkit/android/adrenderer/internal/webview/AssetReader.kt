/*
 * Reads a named asset into a String, as AssetFileReader does.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

internal interface AssetReader {
    fun readAsset(fileName: String): String
}
