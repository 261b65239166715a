/*
 * Request body that Gson serializes for the user ID POST, using these property names as keys.
 */
package com.almevia.msp.util

data class UserIdRequest(
    val orgID: Int,
    val appID: Int,
    val ppid: String,
    val device_id: String,
    val email: String,
    val token: String
)
