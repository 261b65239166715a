/*
 * Decoded reply to the user ID POST; code 0 means id is valid.
 */
package com.almevia.msp.util

data class UserIdResponse(
    val id: Long,
    val code: Int,
    val message: String
)
