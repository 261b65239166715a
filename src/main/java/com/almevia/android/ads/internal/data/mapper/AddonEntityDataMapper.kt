/*
 * Maps an addon entity to a domain addon, recognising only the display card type.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.AddonItemEntity
import com.almevia.android.ads.internal.domain.Addon
import com.almevia.android.ads.internal.domain.DisplayCardAddon

object AddonEntityDataMapper : Mapper<AddonItemEntity, Addon?> {
    override fun map(source: AddonItemEntity): Addon? {
        return if (source.type == "display_card") {
            DisplayCardAddon(
                imageUrl = source.imageUrl,
                displayTime = source.displayTime
            )
        } else {
            // Any other type string yields null, and CreativeEntityDataMapper then stores a null
            // addonItem.
            null
        }
    }
}
