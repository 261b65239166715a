package com.almevia.mes.android

import android.util.Log
import com.almevia.mes.android.data.MesAdHideEvent
import com.almevia.mes.android.data.MesAdImpressionEvent
import com.almevia.mes.android.data.MesAdReportEvent
import com.almevia.mes.android.data.mapper.EventMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Reports ad events to the MES backend: [trackAdHide], [trackAdImpression], [trackAdReport].
 * [MesTracker] holds only [baseUrl] (no mutable state).
 * Obtain an instance via [obtain] to reuse the same instance per host.
 */
class MesTracker(apiHost: String) {

    /** Event endpoint base URL, ending in "/v1/event". */
    private val baseUrl: String = "${apiHost.trimEnd('/')}/v1/event"

    /**
     * Track ad hide (user closed ad). Fires in background; errors are logged when [MesConfig.debug] is true.
     */
    fun trackAdHide(event: MesAdHideEvent) {
        // The Job is not kept, so a send can be neither awaited nor cancelled by the caller.
        CoroutineScope(Dispatchers.Default).launch {
            // A failure in mapping or sending is caught here, so the event is dropped rather than
            // retried or rethrown.
            try {
                val url = "$baseUrl/ad_hide"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackAdHide: $e", e)
            }
        }
    }

    /**
     * Track ad impression (ad shown to user). Fires in background; errors are logged when [MesConfig.debug] is true.
     */
    fun trackAdImpression(event: MesAdImpressionEvent) {
        // Same pattern as trackAdHide: background send, exceptions caught.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val url = "$baseUrl/ad_impression"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackAdImpression: $e", e)
            }
        }
    }

    /**
     * Track ad report (user reported ad). Fires in background; errors are logged when [MesConfig.debug] is true.
     */
    fun trackAdReport(event: MesAdReportEvent) {
        // Same pattern as trackAdHide.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val url = "$baseUrl/ad_report"
                EventTracker.track(url, EventMapper.map(event))
            } catch (e: Exception) {
                if (MesConfig.debug) Log.e(TAG, "trackAdReport: $e", e)
            }
        }
    }

    companion object {
        private const val TAG = "MesTracker"

        private val trackers: MutableMap<String, MesTracker> = mutableMapOf()

        /**
         * Returns a [MesTracker] for the given host, creating one on first use.
         * Use this to reuse the same instance per [apiHost].
         */
        @Synchronized
        fun obtain(apiHost: String): MesTracker =
            trackers.getOrPut(apiHost) { MesTracker(apiHost) }

    }

}
