/*
 * Maps an ad type string to a bundled JSON asset and returns that asset's text as a canned test
 * response. Unknown types and unreadable assets both yield null.
 */
package com.almevia.android.ads.internal.util

import android.content.Context
import com.almevia.android.ads.AdFormat
import java.io.IOException
import java.util.Locale

internal object TestModeUtils {

    private fun readTextFromAsset(context: Context, fileName: String): String? {
        return try {
            context.assets.open(fileName).use { inputStream ->
                inputStream.bufferedReader().readText()
            }
        } catch (_: IOException) {
            // A missing or unreadable asset is reported as null rather than thrown, so callers
            // cannot tell it apart from an unknown type.
            null
        }
    }

    fun getTestResponse(context: Context, adType: String?): String? {
        // The match is against the enum name lowercased with Locale.ROOT, so "banner" matches but
        // "BANNER" does not. App open and interstitial share one file.
        val assetFile = when (adType) {
            AdFormat.BANNER.name.lowercase(Locale.ROOT) -> "test_nova_banner_ads.json"
            AdFormat.NATIVE.name.lowercase(Locale.ROOT) -> "test_nova_native_ads.json"
            AdFormat.APP_OPEN.name.lowercase(Locale.ROOT), AdFormat.INTERSTITIAL.name.lowercase(Locale.ROOT) -> "test_nova_interstitial_ads.json"
            else -> null
        }

        return if (assetFile != null) {
            TestModeUtils.readTextFromAsset(context, assetFile)
        } else {
            null
        }
    }
}
