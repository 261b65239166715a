/*
 * Fetching and parsing run together on the IO dispatcher, so any exception from either ends in
 * onFailure: a network error, a missing test asset or bad JSON. The sources are checked in a fixed
 * order, so a non-empty ad string wins even in test mode. Only the server path builds a request
 * body, which includes the dedupe records for the unit.
 */
package com.almevia.android.ads.internal.loader

import android.content.Context
import com.almevia.android.ads.AdRequest
import com.almevia.android.ads.NovaSdk
import com.almevia.android.ads.internal.NovaInternal
import com.almevia.android.ads.internal.data.mapper.AdEntityDataMapper
import com.almevia.android.ads.internal.data.mapper.AdEntityJsonMapper
import com.almevia.android.ads.internal.domain.Ad
import com.almevia.android.ads.internal.domain.DedupeRecorder
import com.almevia.android.ads.internal.util.Callback
import com.almevia.android.ads.internal.util.HttpClient
import com.almevia.android.ads.internal.util.TestModeUtils
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Gets up to numOfAds ads of one type ("banner", "native", "interstitial", "app_open") for an ad
 * unit: from the request's ad string when the bid carried one, from the test-mode asset in test
 * mode, else from the api server (POST /v1/ads). All three answer {"ads": [...]}. The callback runs
 * on the main thread.
 */
internal class GetAdsTask(
    private val context: Context,
    private val adType: String,
    private val adUnitId: String,
    private val adRequest: AdRequest,
    private val numOfAds: Int
) {

    /**
     * Returns at once; the result arrives later through callback.
     */
    fun getAds(callback: Callback<List<Ad>>) {
        CoroutineScope(Dispatchers.IO).launch {
            val result = try {
                Result.success(parse(fetch()))
            } catch (e: Exception) {
                Result.failure(e)
            }
            // Calling back on Main lets listeners touch views directly.
            withContext(Dispatchers.Main) {
                result.fold({ callback.onSuccess(it) }, { callback.onFailure(it) })
            }
        }
    }

    private fun fetch(): String {
        val adString = adRequest.adString
        return when {
            // An empty string counts as absent, so "" falls through to test mode or the server.
            !adString.isNullOrEmpty() -> adString
            adRequest.testMode -> TestModeUtils.getTestResponse(context, adType)
                ?: throw IOException("no test ads for $adType")
            else -> HttpClient.post(NovaInternal.url("/v1/ads"), requestBody())
        }
    }

    private fun parse(response: String): List<Ad> {
        // A missing "ads" key is not an error; the load succeeds with an empty list.
        val ads = JSONObject(response).optJSONArray("ads") ?: JSONArray()
        // Every entry is mapped before take, so one entry that is not an object fails the whole
        // load. Five ads with numOfAds 3 maps all five and keeps the first three.
        return (0 until ads.length())
            .map { AdEntityDataMapper.map(AdEntityJsonMapper.map(ads.getJSONObject(it))) }
            .take(numOfAds)
    }

    /**
     * The request's targeting, and the ads filled lately (so the server can leave them out).
     */
    private fun requestBody(): JSONObject = JSONObject().apply {
        put("requestId", adRequest.id)
        put("adUnitId", adUnitId)
        put("adType", adType)
        put("count", numOfAds)
        put("sdkVersion", NovaSdk.version)
        put("userId", adRequest.userId)
        put("profileId", adRequest.profileId)
        put("sessionId", adRequest.sessionId)
        put("deviceId", adRequest.deviceId)
        // The size is sent as text, so 320 by 50 gives "320x50".
        adRequest.adSize?.let { put("adSize", "${it.width}x${it.height}") }
        adRequest.location?.let { put("location", JSONObject().put("lat", it.latitude).put("lng", it.longitude)) }
        adRequest.address?.let {
            put("address", JSONObject().put("country", it.countryCode).put("city", it.locality).put("zip", it.postalCode))
        }
        put("weather", adRequest.weather)
        put("testMode", adRequest.testMode)
        put("usPrivacy", adRequest.usPrivacy)
        // Null extras are dropped before the object is built.
        put("extras", JSONObject(adRequest.extras.filterValues { it != null }))
        put("dedupe", DedupeRecorder.getRecordsToString(adUnitId))
    }
}
