/*
 * Maps a carousel entry to the domain, turning its image URL into an Image with toImage and
 * copying the texts unchanged.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.CarouselItemEntity
import com.almevia.android.ads.internal.domain.CarouselItem

object CarouselEntityDataMapper : Mapper<CarouselItemEntity, CarouselItem> {
    override fun map(source: CarouselItemEntity): CarouselItem =
        CarouselItem(image = source.imageUrl.toImage(), body = source.body, callToAction = source.callToAction)
}
