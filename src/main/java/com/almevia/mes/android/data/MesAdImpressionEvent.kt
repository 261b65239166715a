package com.almevia.mes.android.data

/**
 * An ad shown to the user. clientTs is the wall-clock time in epoch milliseconds when the event
 * is constructed.
 */
data class MesAdImpressionEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val org: String,
    val app: String,
    val placementId: String,
    val adFormat: String,
    val adNetwork: String,
    val adUnitId: String,
    val creativeId: String,
    val price: Double,
    val expBuckets: List<String>
)
