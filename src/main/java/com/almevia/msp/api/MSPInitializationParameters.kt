/*
 * Adds test mode, age restriction and consent to the shared init parameters. The two host getters
 * are fixed defaults that an implementation can override.
 */
package com.almevia.msp.api

import com.almevia.msp.adapter.InitializationParameters

/**
 * The init parameters an app gives MSP.init. The Nova and MES hosts default to MSP's own servers.
 */
interface MSPInitializationParameters : InitializationParameters {
    val isInTestMode: Boolean
    val isAgeRestrictedUser: Boolean
    val consentString: String

    /**
     * Consent is asked through a method on each call, not fixed as a property.
     */
    fun hasUserConsent(): Boolean

    override val novaServerApiHost: String
        get() = "https://nova.api.example/nova"

    override val mesHostUrl: String
        get() = "https://mes.api.example"
}
