package com.almevia.android.ads.internal.domain

import android.widget.ImageView

/**
 * The domain creative, built by CreativeEntityDataMapper. skipAfter is in seconds.
 */
data class Creative(
    val creativeType: String,
    val adm: String?,
    val headline: String?,
    val body: String?,
    val icon: Image?,
    val video: Video?,
    val addonItem: Addon?,
    val playableItem: Playable?,
    val images: List<Image?>,
    val imageScaleType: ImageView.ScaleType?,
    val isImageClickable: Boolean,
    val layout: String,
    val clickableComponents: List<ClickableComponent>,
    val skipAfter: Int,
    val closeCountDownTimeSecondNew: Double,
    val advertiser: String?,
    val callToAction: String?,
    val ctrUrl: String?,
    val launchOption: BrowserOption,
    val campaignObjective: CampaignObjective,
    val adBundle: String?,
    val carouselItems: List<CarouselItem>,
    val impressionUrls: List<String>,
    val clickUrls: List<String>,
    val adVerifications: List<AdVerification>
)
