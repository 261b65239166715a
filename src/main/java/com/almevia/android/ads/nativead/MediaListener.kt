/*
 * Callback interface for media duration and playback progress updates.
 */
package com.almevia.android.ads.nativead

interface MediaListener {
    fun onDurationUpdate(duration: Long)

    fun onProgressUpdate(position: Long, duration: Long)
}
