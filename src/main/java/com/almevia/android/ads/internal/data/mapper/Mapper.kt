/*
 * Two one-method converters: Mapper between any two types, and JsonMapper from a JSONObject.
 */
package com.almevia.android.ads.internal.data.mapper

import org.json.JSONObject

interface Mapper<S, T> {
    fun map(source: S): T
}

interface JsonMapper<T> {
    fun map(source: JSONObject): T
}
