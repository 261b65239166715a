/*
 * Key names for init parameters and for the user id custom parameter.
 */
package com.almevia.msp.api

object MSPConstants {

    const val INIT_PARAM_KEY_EMAIL: String = "email"
    const val INIT_PARAM_KEY_PPID: String = "ppid"
    const val CUSTOM_PARAM_KEY_USER_ID: String = "user_id"
}
