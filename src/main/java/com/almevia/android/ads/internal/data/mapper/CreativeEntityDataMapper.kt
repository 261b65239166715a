/*
 * Builds the domain Creative from a CreativeEntity by translating string codes into enums and
 * image scale types, deriving a layout when none is given, and handing the video, addon, playable
 * and carousel parts to their own mappers. Image URLs pass through toImage, and each third-party
 * view-tracking URL becomes an AdVerification.
 */
package com.almevia.android.ads.internal.data.mapper

import android.widget.ImageView
import com.almevia.android.ads.internal.data.entity.CreativeEntity
import com.almevia.android.ads.internal.domain.AdVerification
import com.almevia.android.ads.internal.domain.BrowserOption
import com.almevia.android.ads.internal.domain.CampaignObjective
import com.almevia.android.ads.internal.domain.ClickableComponent
import com.almevia.android.ads.internal.domain.Creative

object CreativeEntityDataMapper : Mapper<CreativeEntity, Creative> {

    /**
     * An empty or unknown launch option falls back to BROWSER, the same as LAUNCH_BROWSER.
     */
    private fun String.toBrowserOption(): BrowserOption {
        return when (this) {
            "LAUNCH_BROWSER" -> BrowserOption.BROWSER
            "LAUNCH_WEBVIEW" -> BrowserOption.IN_APP
            else -> BrowserOption.BROWSER
        }
    }

    /**
     * Only APP_CONVERSION keeps its own value; every other string, including an empty one, becomes
     * OTHER.
     */
    private fun String.toCampaignObjective(): CampaignObjective {
        return when (this) {
            "APP_CONVERSION" -> CampaignObjective.APP_CONVERSION
            else -> CampaignObjective.OTHER
        }
    }

    override fun map(source: CreativeEntity): Creative {

        // A non-empty layout from the source wins; otherwise orientation decides. For example, an
        // empty layout with VIDEO and a vertical video gives "vertical", while VIDEO with no
        // videoItem gives "horizontal".
        val layout = source.layout.takeIf { it.isNotEmpty() }
            ?: if (when {
                    source.creativeType == "IMAGE" -> source.isVerticalImage
                    source.creativeType == "VIDEO" -> source.videoItem?.isVertical == true
                    else -> false
                }
            ) "vertical" else "horizontal"
        // skipAfter is clamped so that a negative countdown such as -3 becomes 0, and
        // imageScaleType is null for any mode other than crop or fit.
        return Creative(
            creativeType = source.creativeType,
            adm = source.adm,
            headline = source.headline,
            body = source.body,
            icon = source.iconUrl.toImage(),
            video = source.videoItem?.let { VideoEntityDataMapper.map(source = it) },
            addonItem = source.addonItem?.let { AddonEntityDataMapper.map(source = it) },
            playableItem = source.playableItem?.let { PlayableEntityDataMapper.map(source = it) },
            images = if (source.imageUrls.isEmpty()) {
                // Without an image list, the single imageUrl is used as the only image.
                listOf(source.imageUrl.toImage())
            } else {
                // mapNotNull drops null or empty URLs, so for example ["a", ""] yields one Image.
                source.imageUrls.mapNotNull { it.toImage() }
            },
            imageScaleType = when (source.imageScaleMode) {
                "crop" -> ImageView.ScaleType.CENTER_CROP
                "fit" -> ImageView.ScaleType.FIT_CENTER
                else -> null
            },
            isImageClickable = source.isImageClickable,
            layout = layout,
            clickableComponents = source.clickableComponent.mapNotNull {
                // Strings for which fromString returns null are dropped from the clickable
                // components.
                ClickableComponent.fromString(it)
            },
            skipAfter = source.closeCountDownTimeSecond.coerceAtLeast(0),
            closeCountDownTimeSecondNew = 0.0,
            advertiser = source.advertiser,
            callToAction = source.callToAction,
            ctrUrl = source.ctrUrl,
            launchOption = source.launchOption.toBrowserOption(),
            campaignObjective = source.campaignObjective.toCampaignObjective(),
            adBundle = source.adBundleId,
            carouselItems = source.carouselItems.map { CarouselEntityDataMapper.map(it) },
            impressionUrls = source.thirdPartyImpressionTrackingUrls,
            clickUrls = source.thirdPartyClickTrackingUrls,
            adVerifications = source.thirdPartyViewTrackingUrls.map {
                // Each view-tracking URL is the verification script that the OM session loads.
                AdVerification(
                    javascriptResourceUrl = it
                )
            }
        )
    }
}
