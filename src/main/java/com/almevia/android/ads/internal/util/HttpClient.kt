/*
 * Sends blocking HTTP requests with 10-second connect and read timeouts and returns the response
 * body as text. post and get share one private routine. It opens the connection and lets the
 * caller's lambda set the method and body. It then reads the status and turns any status outside
 * 200 to 299 into an IOException. The connection is disconnected whether the call succeeds or
 * throws.
 */
package com.almevia.android.ads.internal.util

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Blocking HTTP calls for the loader and the tracker; any answer but 2xx is an IOException that
 * carries the server's message.
 */
internal object HttpClient {
    private const val TIMEOUT_MS = 10_000

    fun post(url: String, body: JSONObject): String = call(url) { connection ->
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        // Kotlin's toByteArray defaults to UTF-8, matching the JSON content type.
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
    }

    /**
     * The lambda does nothing, because HttpURLConnection's default method is already GET.
     */
    fun get(url: String): String = call(url) {}

    private fun call(url: String, send: (HttpURLConnection) -> Unit): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            send(connection)
            val code = connection.responseCode
            if (code !in 200..299) {
                // The error stream can be null when the server sent no body. The message then
                // becomes empty, and trim drops the trailing space, giving for example "HTTP 404".
                val message = connection.errorStream?.bufferedReader()?.use { it.readText() }
                throw IOException("HTTP $code ${message.orEmpty()}".trim())
            }
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
