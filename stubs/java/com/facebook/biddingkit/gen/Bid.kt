// Stand-in for Facebook Bidding Kit (an ad service SDK; not rebuilt): a won bid as the adapter
// hands it on.
package com.facebook.biddingkit.gen

interface Bid {
    val bidderName: String
    val payload: String
    val placementId: String?
    val price: Double
    val currency: String?
}
