/*
 * Receives the Google Mobile Ads query info result. It logs the time taken and passes the query
 * string, or an empty string, to the listener.
 */
package com.almevia.googleadapter

import com.almevia.msp.adapter.GoogleQueryInfoListener
import com.almevia.msp.util.Logger
import com.google.android.gms.ads.query.QueryInfo
import com.google.android.gms.ads.query.QueryInfoGenerationCallback

/**
 * Hands the generated query string to the listener; a failure hands on an empty string, so the
 * auction goes on without the Google signal.
 */
class QueryInfoCallback(
    private val startTime: Long,
    private val listener: GoogleQueryInfoListener
) : QueryInfoGenerationCallback() {

    override fun onSuccess(queryInfo: QueryInfo) {
        // The duration is meaningful only if startTime came from System.currentTimeMillis.
        Logger.info("Time spent getting google query info: ${System.currentTimeMillis() - startTime}")
        listener.onComplete(queryInfo.query)
    }

    override fun onFailure(error: String) {
        Logger.info("Failed to get google query info: $error")
        listener.onComplete("")
    }
}
