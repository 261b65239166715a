/*
 * Serves as a base for bid loaders and holds the Google query-info fetcher and Facebook bid-token
 * provider for subclasses.
 */
package com.almevia.msp

import com.almevia.msp.adapter.FacebookBidTokenProvider
import com.almevia.msp.adapter.GoogleQueryInfoFetcher
import com.almevia.msp.api.AdRequest

abstract class BidLoader(
    val googleQueryInfoFetcher: GoogleQueryInfoFetcher,
    val facebookBidTokenProvider: FacebookBidTokenProvider
) {
    /**
     * Implementations report the result through bidListener rather than a return value.
     */
    abstract fun loadBid(
        mediationConfig: String,
        sdkExtras: Map<String, Any>,
        bidListener: BidListener,
        adRequest: AdRequest
    )
}
