package com.almevia.android.ads

import android.location.Address
import android.location.Location

import com.almevia.android.ads.internal.util.DeviceInfo

/**
 * A request for an ad. This object is used to define the targeting preferences, such as the user's location and weather information. It also allows you to pass additional information to the SDK.
 * 
 * To create an instance of this class, use the [Builder] available in the class. Once built, the [AdRequest] should be passed to an [AdLoader] for loading an ad.
 * 
 * @see [AdLoader]
 * @see [Builder]
 */
class AdRequest private constructor(
    val id: String,
    val adString: String?,
    val userId: String?,
    val profileId: String?,
    val sessionId: String?,
    val deviceId: String?,
    val adSize: AdSize?,
    val address: Address?,
    val location: Location?,
    val weather: String?,
    val testMode: Boolean,
    val usPrivacy: String?,
    val extras: Map<String, Any?>,
    val requestOptions: RequestOptions
) {
    /**
     * With no id, build() generates a new UUID on every call, so two builds from one builder get
     * different ids.
     */
    class Builder(val id: String? = null) {
        private var adString: String? = null
        private var userId: String? = null
        private var profileId: String? = null
        private var sessionId: String? = null
        private var deviceId: String? = null
        private var adSize: AdSize? = null
        private var address: Address? = null
        private var location: Location? = null
        private var weather: String? = null
        private var testMode: Boolean = false
        /**
         * setUsPrivacy takes no null, so once it is set it cannot be cleared on this builder.
         */
        private var usPrivacy: String? = null
        /**
         * Keys are unique, so adding an existing key replaces its value.
         */
        private val extras = mutableMapOf<String, Any?>()
        /**
         * If this stays null, build() uses RequestOptions.DEFAULT.
         */
        private var requestOptions: RequestOptions? = null

        /**
         * Set the ad string. Optional.
         */
        fun setAdString(adString: String?) = apply { this.adString = adString }

        /**
         * Set the id of your user
         */
        fun setUserId(userId: String?) = apply { this.userId = userId }

        /**
         * Set the profile ID of your user
         */
        fun setProfileId(profileId: String?) = apply { this.profileId = profileId }

        /**
         * Set the current session ID
         */
        fun setSessionId(sessionId: String?) = apply { this.sessionId = sessionId }

        /**
         * Set the device ID of your user
         */
        fun setDeviceId(deviceId: String?) = apply { this.deviceId = deviceId }

        /**
         * Set the size of the ad
         */
        fun setAdSize(adSize: AdSize?) = apply { this.adSize = adSize }

        /**
         * Optional
         */
        fun setAddress(address: Address?) = apply { this.address = address }

        /**
         * Optional
         */
        fun setLocation(location: Location?) = apply { this.location = location }

        /**
         * Optional
         */
        fun setWeather(weather: String?) = apply { this.weather = weather }

        /**
         * Set this to true for testing. False by default.
         */
        fun setTestMode(testMode: Boolean) = apply { this.testMode = testMode }

        /**
         * Optional - for CCPA
         */
        fun setUsPrivacy(usPrivacy: String) = apply { this.usPrivacy = usPrivacy }

        /**
         * Add an extra key-value pair to the request
         */
        fun addExtra(key: String, value: Any?) = apply { this.extras[key] = value }

        /**
         * Override the default [RequestOptions]. See [RequestOptions.DEFAULT] for default values.
         */
        fun requestOptions(requestOptions: RequestOptions?) = apply { this.requestOptions = requestOptions }

        /**
         * Replaces all extras; a null map just clears them.
         */
        fun setExtras(map: Map<String, Any?>?) = apply {
            extras.clear()
            map?.let { extras.putAll(it) }
        }

        /**
         * Merges into the existing extras. A null map changes nothing, and a clashing key takes
         * the new value.
         */
        fun addExtras(map: Map<String, Any?>?) = apply {
            map?.let { extras.putAll(it) }
        }

        /**
         * Build an AdRequest object from this Builder object
         */
        fun build(): AdRequest {
            // Anything never set stays null, and testMode stays false.
            return AdRequest(
                id = id ?: DeviceInfo.generateUUID(),
                adString = adString,
                userId = userId,
                profileId = profileId,
                sessionId = sessionId,
                deviceId = deviceId,
                adSize = adSize,
                address = address,
                location = location,
                weather = weather,
                testMode = testMode,
                usPrivacy = usPrivacy,
                extras = extras.toMap(),
                requestOptions = requestOptions ?: RequestOptions.DEFAULT
            )
        }
    }
}
