/*
 * Add-on item read from JSON; a missing key gives "" or 0.
 */
package com.almevia.android.ads.internal.data.entity

data class AddonItemEntity(
    val type: String,
    val imageUrl: String,
    val displayTime: Int
)
