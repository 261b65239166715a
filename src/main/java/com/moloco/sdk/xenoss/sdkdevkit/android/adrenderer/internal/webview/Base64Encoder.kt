/*
 * Base64-encodes text without '=' padding, after trimIndent removes common indentation and blank
 * first and last lines.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

internal class Base64Encoder : TextEncoder {
    override fun encode(content: String): String {
        return android.util.Base64.encodeToString(
            content.trimIndent().toByteArray(),
            android.util.Base64.NO_PADDING
        )
    }
}
