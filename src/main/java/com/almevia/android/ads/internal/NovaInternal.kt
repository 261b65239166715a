/*
 * Keeps one api server base in a volatile field, so a value set on one thread is seen by request
 * threads.
 */
package com.almevia.android.ads.internal

/**
 * Holds the api server that NovaSdk.initialize was given; ads and tracking events go there.
 */
internal object NovaInternal {
    @Volatile
    private var apiServer = ""

    fun setApiServer(apiServer: String) {
        // Trailing slashes are cut so that a path starting with "/" joins with one slash: "host/"
        // and "/v1/ads" give "host/v1/ads".
        this.apiServer = apiServer.trimEnd('/')
    }

    /**
     * The api server's URL for a path such as "/v1/ads".
     */
    fun url(path: String): String = apiServer + path
}
