/*
 * Builds a CreativeEntity from one creative object using only opt getters, so no missing key
 * throws. Nested video, add-on and playable objects are built only when present; otherwise the
 * field is null. The extension helpers give null, "" or an empty list according to each field's
 * kind, and drop unusable array entries instead of failing.
 */
package com.almevia.android.ads.internal.data.mapper

import com.almevia.android.ads.internal.data.entity.AddonItemEntity
import com.almevia.android.ads.internal.data.entity.CarouselItemEntity
import com.almevia.android.ads.internal.data.entity.CreativeEntity
import com.almevia.android.ads.internal.data.entity.PlayableItemEntity
import com.almevia.android.ads.internal.data.entity.VideoItemEntity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keys are the entity's field names. A missing or JSON-null string becomes null (or "" where the
 * field is not nullable), a missing list becomes empty and a missing flag false.
 */
object CreativeEntityJsonMapper : JsonMapper<CreativeEntity> {

    /**
     * isNull is true both for a missing key and for JSON null, so both give null rather than a
     * string. Other values come back as text, so 5 gives "5".
     */
    private fun JSONObject.string(key: String): String? = if (isNull(key)) null else optString(key)

    /**
     * A null array (key missing, or not an array) gives an empty list. Entries the lambda turns
     * into null are dropped, so ["a", null] gives ["a"].
     */
    private fun <T> JSONArray?.items(item: (JSONArray, Int) -> T?): List<T> =
        if (this == null) emptyList() else (0 until length()).mapNotNull { item(this, it) }

    /**
     * JSON-null entries are skipped and the others become their string form.
     */
    private fun JSONObject.strings(key: String): List<String> =
        optJSONArray(key).items { array, i -> if (array.isNull(i)) null else array.optString(i) }

    /**
     * A missing key gives "" for the URLs and false for the flags.
     */
    private fun video(source: JSONObject) = VideoItemEntity(
        videoUrl = source.optString("videoUrl"),
        coverUrl = source.optString("coverUrl"),
        isPlayAutomatically = source.optBoolean("isPlayAutomatically"),
        isMute = source.optBoolean("isMute"),
        isLoop = source.optBoolean("isLoop"),
        isVideoClickable = source.optBoolean("isVideoClickable"),
        isVertical = source.optBoolean("isVertical"),
        isPlayOnLandingPage = source.optBoolean("isPlayOnLandingPage")
    )

    /**
     * Non-null fields use optString, so a missing key gives ""; nullable fields go through string.
     */
    override fun map(source: JSONObject): CreativeEntity = CreativeEntity(
        layout = source.optString("layout"),
        creativeType = source.optString("creativeType"),
        isVerticalImage = source.optBoolean("isVerticalImage"),
        videoItem = source.optJSONObject("videoItem")?.let { video(it) },
        adm = source.string("adm"),
        headline = source.string("headline"),
        body = source.string("body"),
        iconUrl = source.string("iconUrl"),
        addonItem = source.optJSONObject("addonItem")?.let {
            // A missing displayTime gives 0.
            AddonItemEntity(it.optString("type"), it.optString("imageUrl"), it.optInt("displayTime"))
        },
        playableItem = source.optJSONObject("playableItem")?.let {
            // A missing clickAreaMode gives "", which PlayableEntityDataMapper maps to MEDIA.
            PlayableItemEntity(it.optString("url"), it.optString("clickAreaMode"))
        },
        imageUrls = source.strings("imageUrls"),
        imageUrl = source.string("imageUrl"),
        imageScaleMode = source.string("imageScaleMode"),
        isImageClickable = source.optBoolean("isImageClickable"),
        clickableComponent = source.strings("clickableComponent"),
        closeCountDownTimeSecond = source.optInt("closeCountDownTimeSecond"),
        advertiser = source.string("advertiser"),
        callToAction = source.string("callToAction"),
        ctrUrl = source.string("ctrUrl"),
        launchOption = source.optString("launchOption"),
        campaignObjective = source.optString("campaignObjective"),
        adBundleId = source.string("adBundleId"),
        carouselItems = source.optJSONArray("carouselItems").items { array, i ->
            array.optJSONObject(i)?.let {
                // Entries that are not objects give null from optJSONObject, so items drops them.
                CarouselItemEntity(it.string("imageUrl"), it.string("body"), it.string("callToAction"))
            }
        },
        thirdPartyImpressionTrackingUrls = source.strings("thirdPartyImpressionTrackingUrls"),
        thirdPartyClickTrackingUrls = source.strings("thirdPartyClickTrackingUrls"),
        thirdPartyViewTrackingUrls = source.strings("thirdPartyViewTrackingUrls")
    )
}
