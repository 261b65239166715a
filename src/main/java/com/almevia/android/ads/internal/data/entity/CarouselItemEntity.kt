/*
 * One carousel entry read from JSON; a missing or JSON-null key gives null.
 */
package com.almevia.android.ads.internal.data.entity

data class CarouselItemEntity(
    val imageUrl: String?,
    val body: String?,
    val callToAction: String?
)
