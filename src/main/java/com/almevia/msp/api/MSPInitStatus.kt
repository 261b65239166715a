/*
 * Init result, where SUCCESS is the only status and carries its message text.
 */
package com.almevia.msp.api

enum class MSPInitStatus(val message: String) {
    SUCCESS("MSP SDK is successfully initialized")
}
