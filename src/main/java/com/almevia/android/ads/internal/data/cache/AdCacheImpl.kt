/*
 * Stores each ad unit's ads as one JSON array file and reads them back through the same entity and
 * data mappers used for network answers. Reads and writes lock on the class object, so all
 * instances take turns, even those with different names.
 */
package com.almevia.android.ads.internal.data.cache

import android.content.Context
import com.almevia.android.ads.internal.data.mapper.AdEntityDataMapper
import com.almevia.android.ads.internal.data.mapper.AdEntityJsonMapper
import com.almevia.android.ads.internal.domain.Ad
import java.io.File
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Ads kept on disk per ad unit, as the raw JSON they came in (cacheDir/name/adUnitId.json). Blocking:
 * callers run it off the main thread.
 */
internal class AdCacheImpl(context: Context, name: String) {
    private val dir = File(context.cacheDir, name)

    /**
     * The id is URL-encoded so characters such as "/" stay inside dir: "a/b" becomes "a%2Fb.json".
     */
    private fun file(adUnitId: String) = File(dir, URLEncoder.encode(adUnitId, "UTF-8") + ".json")

    /**
     * At most max unexpired ads, oldest first; an unreadable file counts as empty.
     */
    fun getAds(adUnitId: String, max: Int): List<Ad> = synchronized(AdCacheImpl::class.java) {
        val file = file(adUnitId)
        if (!file.exists()) return emptyList()
        try {
            // Every entry is mapped before filtering; expired ads are dropped before take, so max
            // counts only live ads: 5 stored, 2 expired, max 4 gives 3.
            val array = JSONArray(file.readText())
            (0 until array.length())
                .map { AdEntityDataMapper.map(AdEntityJsonMapper.map(array.getJSONObject(it))) }
                .filterNot { it.isExpired() }
                .take(max)
        } catch (_: JSONException) {
            emptyList()
        }
    }

    /**
     * Replaces what the ad unit had.
     */
    fun putAds(adUnitId: String, ads: List<Ad>) = synchronized(AdCacheImpl::class.java) {
        dir.mkdirs()
        // Each ad's raw JSON is written rather than its mapped fields, so a later read maps it
        // again like a fresh answer; an empty list writes [].
        file(adUnitId).writeText(JSONArray(ads.map { JSONObject(it.raw) }).toString())
    }
}
