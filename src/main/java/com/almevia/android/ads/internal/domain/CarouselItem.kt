/*
 * Domain carousel entry built by CarouselEntityDataMapper; each field may be null.
 */
package com.almevia.android.ads.internal.domain

data class CarouselItem(
    val image: Image?,
    val body: String?,
    val callToAction: String?
)
