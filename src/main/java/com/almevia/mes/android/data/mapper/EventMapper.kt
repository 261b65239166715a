package com.almevia.mes.android.data.mapper

import com.almevia.mes.android.data.MesAdHideEvent
import com.almevia.mes.android.data.MesAdImpressionEvent
import com.almevia.mes.android.data.MesAdReportEvent
import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns an event into the JSON body that the MES server takes.
 */
object EventMapper {

    fun map(event: MesAdImpressionEvent): JSONObject =
        ad(event.clientTs, event.org, event.app, event.placementId, event.adFormat, event.adNetwork,
            event.adUnitId, event.creativeId, event.price, event.expBuckets)

    fun map(event: MesAdHideEvent): JSONObject =
        ad(event.clientTs, event.org, event.app, event.placementId, event.adFormat, event.adNetwork,
            event.adUnitId, event.creativeId, event.price, event.expBuckets)
            .put("reason", event.reason)

    fun map(event: MesAdReportEvent): JSONObject =
        ad(event.clientTs, event.org, event.app, event.placementId, event.adFormat, event.adNetwork,
            event.adUnitId, event.creativeId, event.price, event.expBuckets)
            .put("reason", event.reason)
            .put("details", event.details ?: "")

    private fun ad(
        clientTs: Long, org: String, app: String, placementId: String, adFormat: String,
        adNetwork: String, adUnitId: String, creativeId: String, price: Double,
        expBuckets: List<String>
    ): JSONObject = JSONObject()
        .put("client_ts", clientTs)
        .put("org", org)
        .put("app", app)
        .put("placement_id", placementId)
        .put("ad_format", adFormat)
        .put("ad_network", adNetwork)
        .put("ad_unit_id", adUnitId)
        .put("creative_id", creativeId)
        .put("price", price)
        .put("exp_buckets", JSONArray(expBuckets))
}
