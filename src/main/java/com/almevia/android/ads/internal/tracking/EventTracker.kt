/*
 * Both entry points queue their work on one daemon thread, so sends run one after another in call
 * order and never block the caller. fire builds the JSON on the caller's thread before queuing, so
 * the body reflects the event as it was at call time.
 */
package com.almevia.android.ads.internal.tracking

import com.almevia.android.ads.internal.NovaInternal
import com.almevia.android.ads.internal.domain.TrackingEvent
import com.almevia.android.ads.internal.util.HttpClient
import java.io.IOException
import java.util.concurrent.Executors
import org.json.JSONObject

/**
 * Sends tracking events to the api server (POST /v1/events, one JSON object each) and calls
 * third-party tracking URLs, one at a time in the order they came. A failed send is dropped.
 */
internal object EventTracker {
    /**
     * A single thread keeps the order, and daemon status keeps it from holding the process open.
     */
    private val executor = Executors.newSingleThreadExecutor { r -> Thread(r, "nova-tracking").apply { isDaemon = true } }

    fun fire(event: TrackingEvent) {
        val body = toJson(event)
        send { HttpClient.post(NovaInternal.url("/v1/events"), body) }
    }

    fun ping(url: String) {
        send { HttpClient.get(url) }
    }

    /**
     * An IOException is swallowed, with no retry and no log.
     */
    private fun send(call: () -> Unit) {
        executor.execute {
            try {
                call()
            } catch (_: IOException) {
            }
        }
    }

    private fun toJson(event: TrackingEvent): JSONObject = JSONObject().apply {
        put("timestamp", event.timestamp)
        put("type", event.type)
        // In org.json, put with a null value removes the key, so null fields are left out of the
        // body rather than sent as null.
        put("label", event.label)
        put("videoPosition", event.videoPosition)
        put("userId", event.userId)
        put("profileId", event.profileId)
        put("sessionId", event.sessionId)
        put("adUnitId", event.adUnitId)
        put("adToken", event.adToken)
        put("timeSinceAdImp", event.timeSinceAdImp)
        // Each extras object is nested only when it is set.
        event.videoExtras?.let { put("videoExtras", JSONObject().put("duration", it.duration).put("waitTime", it.waitTime)) }
        event.videoProgressExtras?.let {
            put("videoProgressExtras", JSONObject().put("duration", it.duration).put("position", it.position))
        }
        event.viewabilityExtras?.let {
            put("viewabilityExtras", JSONObject().put("viewSize", it.viewSize).put("times", it.times).put("pos", it.pos))
        }
        event.clickExtras?.let { put("clickExtras", JSONObject().put("url", it.url)) }
        event.browserExtras?.let {
            put(
                "browserExtras", JSONObject().put("seq", it.seq).put("status", it.status)
                    .put("pageIndex", it.pageIndex).put("scrollDepth", it.scrollDepth.toDouble())
            )
        }
        // Null values are removed before the map becomes an object, so they never appear under
        // moreData.
        event.moreData?.let { data -> put("moreData", JSONObject(data.filterValues { it != null })) }
    }
}
