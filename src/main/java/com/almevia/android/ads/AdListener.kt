/*
 * Defines the callbacks an ad invokes after tracking each event. Implementers must handle
 * impressions and clicks.
 */
package com.almevia.android.ads

/**
 * What every ad reports to its listener. Only full-screen ads are dismissed, so that callback
 * does nothing unless overridden.
 */
interface AdListener {
    fun onAdImpressed()
    fun onAdClicked()
    fun onAdDismissed() {}
}
