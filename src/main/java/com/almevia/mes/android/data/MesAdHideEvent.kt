package com.almevia.mes.android.data

/**
 * The user hid an ad; reason is the app's text for why.
 */
data class MesAdHideEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val org: String,
    val app: String,
    val placementId: String,
    val adFormat: String,
    val adNetwork: String,
    val adUnitId: String,
    val creativeId: String,
    val price: Double,
    val reason: String,
    val expBuckets: List<String>
)
