/*
 * Fans out media playback updates: it receives duration and progress callbacks as an ad-SDK
 * MediaListener and forwards each one, in registration order, to every msp MediaListener added
 * through addMediaListener.
 */
package com.almevia.novaadapter

import com.almevia.android.ads.nativead.MediaListener
import com.almevia.msp.api.MediaController

class NovaMediaController : MediaController, MediaListener {
    /**
     * Duplicates are allowed, so a listener added twice gets each update twice, and
     * removeMediaListener drops only the first matching entry.
     */
    private val listeners = mutableListOf<com.almevia.msp.api.MediaListener>()

    override fun addMediaListener(listener: com.almevia.msp.api.MediaListener) {
        listeners.add(listener)
    }

    override fun onDurationUpdate(duration: Long) {
        listeners.forEach {
            it.onDurationUpdate(duration)
        }
    }

    override fun onProgressUpdate(progress: Long, duration: Long) {
        listeners.forEach {
            it.onProgressUpdate(progress, duration)
        }
    }

    override fun removeMediaListener(listener: com.almevia.msp.api.MediaListener) {
        listeners.remove(listener)
    }
}
