/*
 * The token arrives later through the listener. Context is typed Any, so implementations must cast
 * it.
 */
package com.almevia.msp.adapter

/**
 * Gets the Facebook bidder token; context is the Android Context.
 */
interface FacebookBidTokenProvider {
    fun fetch(completeListener: FacebookBidTokenListener, context: Any)
}
