/*
 * Pulls fields out of bid and extras JSON, returning an empty result instead of throwing when
 * expected keys are missing.
 */
package com.almevia.msp.util

import org.json.JSONException
import org.json.JSONObject

fun getBidder(bidJsonStr: String): String {
    return try {
        // Walks ext.prebid.meta.adaptercode. A missing level or malformed input throws
        // JSONException, which becomes an empty string.
        val jsonObject = JSONObject(bidJsonStr)
        val extObject = jsonObject.getJSONObject("ext")
        val prebidObject = extObject.getJSONObject("prebid")
        val metaObject = prebidObject.getJSONObject("meta")
        metaObject.getString("adaptercode")
    } catch (e: JSONException) {
        ""
    }
}

fun getBuckets(extras: Map<String, Any?>?): List<String> {
    val expBucketList = mutableListOf<String>()
    try {
        // A value that is not a JSONObject, a missing key or null extras all leave the list empty.
        val mspExpBucketInfo = extras?.get("msp_exp_bucket_info") as? JSONObject
        mspExpBucketInfo?.let {
            val expBucketJsonArray = it.optJSONArray("exp_bucket_list")
            expBucketJsonArray?.let { jsonArray ->
                for (index in 0 until jsonArray.length()) {
                    val expBucket: String? = jsonArray.optString(index)
                    // Empty strings are dropped; for example ["a",""] yields ["a"].
                    if (!expBucket.isNullOrEmpty()) {
                        expBucketList.add(expBucket)
                    }
                }
            }
        }
    } catch (e: JSONException) {
    }
    return expBucketList
}
