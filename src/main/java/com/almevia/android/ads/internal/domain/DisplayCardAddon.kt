/*
 * An ad addon that shows a card image, lasting displayTime.
 */
package com.almevia.android.ads.internal.domain

data class DisplayCardAddon(
    val imageUrl: String,
    val displayTime: Int
) : Addon() {
    override val duration: Int get() = displayTime
}
