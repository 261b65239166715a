/*
 * Holds a playable item's URL and its click-area mode as plain strings.
 */
package com.almevia.android.ads.internal.data.entity

data class PlayableItemEntity constructor(
    val url: String,
    val clickAreaMode: String
)
