/*
 * Callback that receives the init status and a message when initialization completes.
 */
package com.almevia.msp.api

interface MSPInitListener {
    fun onComplete(status: MSPInitStatus, message:String)
}
