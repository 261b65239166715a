/*
 * Sends one event synchronously on the calling thread, then raises an IOException when the answer
 * is not successful.
 */
package com.almevia.mes.android

import eh.b0_2
import eh.c0_2
import eh.x_2
import eh.z_2
import org.json.JSONObject
import java.io.IOException

/**
 * Posts one MES event as JSON, with [MesConfig.okHttpClient] when the app set one.
 */
internal object EventTracker {
    /**
     * Built only on first use, and only when MesConfig holds no client of its own.
     */
    private val defaultClient: z_2 by lazy { z_2.a_2().c() }

    /**
     * Blocks until the server answers; throws IOException when it cannot be reached or refuses.
     */
    fun track(url: String, payload: JSONObject) {
        val request = b0_2.a_2()
            .s(url)
            .j(c0_2.create(payload.toString(), x_2.g("application/json")))
            .b()
        // MesConfig is read on every call, so a client set later is used from the next event on.
        val response = (MesConfig.okHttpClient ?: defaultClient).a(request).execute()
        response.a()?.string()
        if (!response.isSuccessful) {
            throw IOException("MES event not taken: ${response.g()}")
        }
    }
}
