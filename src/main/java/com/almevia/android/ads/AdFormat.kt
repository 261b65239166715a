/*
 * Lists the ad formats, with UNKNOWN as a separate value.
 */
package com.almevia.android.ads

enum class AdFormat {
    APP_OPEN, BANNER, INTERSTITIAL, NATIVE, REWARDED, UNKNOWN
}
