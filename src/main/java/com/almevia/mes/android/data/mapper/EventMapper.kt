/*
 * Converts the three MES event types into a flat snake_case JSON body. One private builder writes
 * the shared fields, then reason, and for reports details, are added on top.
 */
package com.almevia.mes.android.data.mapper

import com.almevia.mes.android.data.MesAdHideEvent
import com.almevia.mes.android.data.MesAdImpressionEvent
import com.almevia.mes.android.data.MesAdInfo
import com.almevia.mes.android.data.MesAdReportEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns an event into the JSON body that the MES server takes.
 */
object EventMapper {

    fun map(event: MesAdImpressionEvent): JSONObject = map(event.clientTs, event.org, event.app, event.ad)

    fun map(event: MesAdHideEvent): JSONObject =
        map(event.clientTs, event.org, event.app, event.ad).put("reason", event.reason)

    /**
     * A null details is sent as an empty string, because JSONObject.put with null removes the key.
     */
    fun map(event: MesAdReportEvent): JSONObject =
        map(event.clientTs, event.org, event.app, event.ad)
            .put("reason", event.reason)
            .put("details", event.details ?: "")

    /**
     * Ad fields are flattened to the top level beside client_ts, org and app, and exp_buckets
     * becomes a JSON array such as ["a","b"]. A NaN or infinite price makes put throw
     * JSONException.
     */
    private fun map(clientTs: Long, org: String, app: String, ad: MesAdInfo): JSONObject = JSONObject()
        .put("client_ts", clientTs)
        .put("org", org)
        .put("app", app)
        .put("placement_id", ad.placementId)
        .put("ad_format", ad.adFormat)
        .put("ad_network", ad.adNetwork)
        .put("ad_unit_id", ad.adUnitId)
        .put("creative_id", ad.creativeId)
        .put("price", ad.price)
        .put("exp_buckets", JSONArray(ad.expBuckets))
}
