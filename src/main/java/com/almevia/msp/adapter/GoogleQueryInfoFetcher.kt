/*
 * The query string for the given request arrives later through the listener's onComplete.
 */
package com.almevia.msp.adapter

import com.almevia.msp.api.AdRequest

/**
 * Gets the Google bidding signal (query info) for a request.
 */
interface GoogleQueryInfoFetcher {
    fun fetch(completeListener: GoogleQueryInfoListener, adRequest: AdRequest)
}
