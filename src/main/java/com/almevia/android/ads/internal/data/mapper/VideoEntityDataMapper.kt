/*
 * Copies a video entity into the domain Video under new names: isPlayAutomatically becomes
 * isAutoPlay, isMute becomes isMutePlay, isLoop becomes isLoopPlay, isPlayOnLandingPage becomes
 * isContinuePlay. isVertical is not carried over.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.VideoItemEntity
import com.almevia.android.ads.internal.domain.Video

object VideoEntityDataMapper : Mapper<VideoItemEntity, Video> {
    /**
     * An empty cover URL becomes null, so the player shows no cover.
     */
    override fun map(source: VideoItemEntity): Video = Video(
        videoUrl = source.videoUrl,
        coverUrl = source.coverUrl.ifEmpty { null },
        isAutoPlay = source.isPlayAutomatically,
        isMutePlay = source.isMute,
        isLoopPlay = source.isLoop,
        isClickable = source.isVideoClickable,
        isContinuePlay = source.isPlayOnLandingPage
    )
}
