package com.almevia.mes.android.data

/**
 * The user hid an ad; reason is the app's text for why.
 */
data class MesAdHideEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val org: String,
    val app: String,
    val ad: MesAdInfo,
    val reason: String
)
