/*
 * Process-wide concurrent map from key to any ad object; a put under an existing key replaces the
 * old ad.
 */
package com.almevia.android.ads.internal.util

import java.util.concurrent.ConcurrentHashMap

/**
 * Hands ads to the activities that show them (an Intent carries only the key).
 */
internal object AdBank {
    /**
     * PublishedApi lets the inline get read this internal map.
     */
    @PublishedApi
    internal val ads = ConcurrentHashMap<String, Any>()

    fun put(key: String, ad: Any) {
        ads[key] = ad
    }

    fun remove(key: String) {
        ads.remove(key)
    }

    /**
     * Null when nothing is kept under the key or it is not a T.
     */
    inline fun <reified T> get(key: String): T? = ads[key] as? T
}
