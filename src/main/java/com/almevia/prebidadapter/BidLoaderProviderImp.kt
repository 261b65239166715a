/*
 * Builds a PrebidBidLoader from the context plus a Google query-info fetcher and a Facebook
 * bid-token provider, each created from its class name through createInstance.
 */
package com.almevia.prebidadapter

import android.content.Context

import com.almevia.msp.BidLoader
import com.almevia.msp.BidLoaderProvider
import com.almevia.msp.adapter.FacebookBidTokenProvider
import com.almevia.msp.adapter.GoogleQueryInfoFetcher

class BidLoaderProviderImp(private val context: Context) : BidLoaderProvider {

    /**
     * The hard casts throw if createInstance returns null or an object of another type, so every
     * getBidLoader call depends on both objects having these types.
     */
    override fun getBidLoader(): BidLoader {
        return PrebidBidLoader(
            context,
            createInstance("com.almevia.googleadapter.GoogleQueryInfoFetcherImp") as GoogleQueryInfoFetcher,
            createInstance("com.almevia.facebookadapter.FacebookBidTokenProviderImp") as FacebookBidTokenProvider
        )
    }
}
