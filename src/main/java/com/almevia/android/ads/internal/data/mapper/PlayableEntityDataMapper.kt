/*
 * Turns a playable entity into the domain Playable, keeping its URL and reducing the click-area
 * text to one of two modes.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.PlayableItemEntity
import com.almevia.android.ads.internal.domain.Playable
import com.almevia.android.ads.internal.domain.PlayableClickAreaMode

object PlayableEntityDataMapper : Mapper<PlayableItemEntity, Playable> {
    /**
     * Only "ALL" (any case) opens the whole ad to clicks; anything else keeps them on the media.
     */
    override fun map(source: PlayableItemEntity): Playable = Playable(
        url = source.url,
        clickAreaMode = if (source.clickAreaMode.equals("ALL", ignoreCase = true)) {
            PlayableClickAreaMode.ALL
        } else {
            // For example "all" gives ALL, while "media", "" or any other text gives MEDIA.
            PlayableClickAreaMode.MEDIA
        }
    )
}
