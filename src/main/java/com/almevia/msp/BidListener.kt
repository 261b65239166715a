/*
 * Receives the outcome of a bid load: an error message, or a bid tagged with its network.
 */
package com.almevia.msp

import com.almevia.msp.adapter.AdNetwork

interface BidListener {
    fun onError(errorMessage: String)
    fun onBidResponse(bid: Any, adNetwork: AdNetwork)
}
