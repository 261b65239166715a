package com.almevia.android.ads.internal.domain

/**
 * #### 广告素材中的 Playable 元素。
 * @param url Playable 的链接
 * @param clickAreaMode 点击区域设定
 */
data class Playable(
    val url: String,
    val clickAreaMode: PlayableClickAreaMode,
)
