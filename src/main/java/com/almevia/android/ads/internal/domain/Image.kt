package com.almevia.android.ads.internal.domain

import com.almevia.android.ads.nativead.NativeAd

/**
 * #### 广告素材中的图片
 * @param url 图片链接
 * @param width 图片的宽度
 * @param height 图片的高度
 */
data class Image(
    val url: String,
    override val width: Int,
    override val height: Int
) : NativeAd.Image {
    override val uri: String get() = url
}
