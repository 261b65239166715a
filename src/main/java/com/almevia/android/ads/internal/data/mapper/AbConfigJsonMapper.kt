/*
 * Copies only the string-valued entries of a JSON object into a new map.
 */
package com.almevia.android.ads.internal.data.mapper

import org.json.JSONObject

internal object AbConfigJsonMapper : JsonMapper<Map<String, String>> {
    override fun map(source: JSONObject): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            val iterator = source.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Values that are not strings, such as numbers, booleans or nested objects, cast
                // to null and are skipped.
                val value = source.opt(key) as? String
                if (value != null) {
                    put(key, value)
                }
            }
        }
    }

}
