/*
 * Wraps a bid as a Bid: the bidder name is fixed, payload and price come straight from the wrapped
 * object, and the payload string is parsed once into adm at construction.
 */
package com.almevia.facebookadapter

import ci.a_2
import com.facebook.biddingkit.gen.Bid
import org.json.JSONException
import org.json.JSONObject

class FacebookBid(private val bid: a_2, override val currency: String?) :
    Bid {
    private var adm: JSONObject? = null

    override val bidderName: String
        get() = MSP_BIDDER_FB

    override val payload: String
        get() = bid.c()

    override val placementId: String?
        get() {
            if (adm == null) {
                return null
            }
            // An empty resolved_placement_id falls back to placement_id, and optString returns an
            // empty string, not null, when neither key exists.
            return if (adm!!.optString("resolved_placement_id").isNullOrEmpty()) {
                adm!!.optString("placement_id")
            } else {
                adm!!.optString("resolved_placement_id")
            }
        }

    override val price: Double
        get() = bid.w()

    init {
        try {
            adm = JSONObject(bid.c())
        } catch (e: JSONException) {
            // no op.
        }
    }

    companion object {
        private const val MSP_BIDDER_FB = "audienceNetwork"
    }
}
