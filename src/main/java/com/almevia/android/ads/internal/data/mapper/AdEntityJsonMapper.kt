/*
 * Parses an ad JSON object into an AdEntity, keeping the object's full text as raw.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.AdEntity
import org.json.JSONObject

object AdEntityJsonMapper : JsonMapper<AdEntity> {
    /**
     * Only creative is required: getJSONObject throws JSONException if it is missing, while absent
     * strings become empty, price becomes NaN, the times become 0 and abConfig stays null.
     */
    override fun map(source: JSONObject): AdEntity = AdEntity(
        raw = source.toString(),
        requestId = source.optString("requestId"),
        adId = source.optString("adId"),
        adSetId = source.optString("adsetId"),
        creative = CreativeEntityJsonMapper.map(source = source.getJSONObject("creative")),
        price = source.optDouble("price"),
        startTimeMs = source.optLong("startTimeMs", 0),
        expirationMs = source.optLong("expirationMs", 0),
        encryptedAdToken = source.optString("encryptedAdToken"),
        abConfig = source.optJSONObject("abConfig")?.let { AbConfigJsonMapper.map(it) }
    )
}
