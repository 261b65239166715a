/*
 * Reads the device advertising ID on the IO dispatcher. It returns null when the user has limited
 * ad tracking or when the lookup throws.
 */
package com.almevia.msp.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun getAdvertisingId(context: Context): String? = withContext(Dispatchers.IO) {
    try {
        val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
        if (advertisingIdInfo.isLimitAdTrackingEnabled) {
            null
        } else {
            advertisingIdInfo.id
        }
    } catch (exception: Exception) {
        // Every exception is swallowed after printing, so callers only ever see null.
        exception.printStackTrace()
        null
    }
}
