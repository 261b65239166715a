/*
 * Converts an AdEntity into the domain Ad, copying fields one to one and handing the creative to
 * CreativeEntityDataMapper.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.AdEntity
import com.almevia.android.ads.internal.domain.AbConfig
import com.almevia.android.ads.internal.domain.Ad

object AdEntityDataMapper : Mapper<AdEntity, Ad> {
    /**
     * A null abConfig becomes an AbConfig over an empty map, so the Ad always carries a config.
     */
    override fun map(source: AdEntity): Ad = Ad(
        raw = source.raw,
        requestId = source.requestId,
        adId = source.adId,
        adSetId = source.adSetId,
        creative = CreativeEntityDataMapper.map(source = source.creative),
        price = source.price,
        startTimeMs = source.startTimeMs,
        expirationMs = source.expirationMs,
        encryptedAdToken = source.encryptedAdToken,
        abConfig = AbConfig(source.abConfig ?: emptyMap())
    )
}
