/*
 * Callback receiving the fetched Facebook bidder token as a string.
 */
package com.almevia.msp.adapter

interface FacebookBidTokenListener {
    fun onComplete(bidToken: String)
}
