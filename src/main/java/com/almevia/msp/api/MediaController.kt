/*
 * Registers and unregisters MediaListener objects that receive duration and progress updates.
 */
package com.almevia.msp.api

interface MediaController {
    fun addMediaListener(listener: MediaListener)
    fun removeMediaListener(listener: MediaListener)
}
