/*
 * Receives the media duration, and playback progress together with duration, both in milliseconds.
 */
package com.almevia.msp.api

interface MediaListener {
    fun onDurationUpdate(durationMillis: Long)
    fun onProgressUpdate(progressMillis: Long, durationMillis: Long)
}
