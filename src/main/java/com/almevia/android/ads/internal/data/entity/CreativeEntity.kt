package com.almevia.android.ads.internal.data.entity

/**
 * The creative as the server sends it: strings and flags, mapped to the domain by
 * CreativeEntityDataMapper.
 */
data class CreativeEntity(
    val layout: String,
    val creativeType: String,
    val isVerticalImage: Boolean,
    val videoItem: VideoItemEntity?,
    val adm: String?,
    val headline: String?,
    val body: String?,
    val iconUrl: String?,
    val addonItem: AddonItemEntity?,
    val playableItem: PlayableItemEntity?,
    val imageUrls: List<String?>,
    val imageUrl: String?,
    val imageScaleMode: String?,
    val isImageClickable: Boolean,
    val clickableComponent: List<String>,
    val closeCountDownTimeSecond: Int,
    val advertiser: String?,
    val callToAction: String?,
    val ctrUrl: String?,
    val launchOption: String,
    val campaignObjective: String,
    val adBundleId: String?,
    val carouselItems: List<CarouselItemEntity>,
    val thirdPartyImpressionTrackingUrls: List<String>,
    val thirdPartyClickTrackingUrls: List<String>,
    val thirdPartyViewTrackingUrls: List<String>
)
