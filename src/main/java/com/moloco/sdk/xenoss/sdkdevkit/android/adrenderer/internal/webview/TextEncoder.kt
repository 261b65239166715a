/*
 * Turns a string into an encoded string, as Base64Encoder does.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

internal interface TextEncoder {
    fun encode(content: String): String
}
