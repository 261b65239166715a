/*
 * Clickable parts of an ad, with a lookup from server text: "cta" gives CTA, and "button" gives
 * null.
 */
package com.almevia.android.ads.internal.domain

/**
 * The parts of a full-screen ad that take clicks.
 */
enum class ClickableComponent {
    ALL, TITLE, BODY, MEDIA, ADVERTISER_NAME, AD_TAG, CTA, ICON;

    companion object {
        /**
         * Case-insensitive; an unknown name gives null.
         */
        fun fromString(value: String): ClickableComponent? =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
