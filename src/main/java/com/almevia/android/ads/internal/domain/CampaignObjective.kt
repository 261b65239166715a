/*
 * Separates app-conversion campaigns from all others, which are grouped as OTHER.
 */
package com.almevia.android.ads.internal.domain

enum class CampaignObjective {
    APP_CONVERSION,
    OTHER
}
