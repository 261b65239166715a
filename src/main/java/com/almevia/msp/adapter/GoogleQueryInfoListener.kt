/*
 * Single callback that receives the Google query info string once it has been fetched.
 */
package com.almevia.msp.adapter

interface GoogleQueryInfoListener {
    /**
     * An empty string when no query info could be had.
     */
    fun onComplete(queryInfo: String)
}
