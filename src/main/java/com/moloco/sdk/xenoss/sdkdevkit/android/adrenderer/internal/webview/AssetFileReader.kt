/*
 * Reads a whole asset file as UTF-8 text, and use closes the stream even if reading throws.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.content.Context

internal class AssetFileReader(
    private val context: Context
) : AssetReader {

    override fun readAsset(fileName: String): String {
        return context.assets.open(fileName).bufferedReader().use { reader ->
            reader.readText()
        }
    }
}
