package com.almevia.android.ads.internal.domain

/**
 * #### Playable 广告素材的点击区域设定
 */
enum class PlayableClickAreaMode {
    /** 仅素材区域可点击 */
    MEDIA,

    /** 全部区域可点击 */
    ALL,
}
