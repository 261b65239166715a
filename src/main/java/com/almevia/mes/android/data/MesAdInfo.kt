package com.almevia.mes.android.data

/**
 * The ad an event is about: its placement and format, the network, unit and creative that served
 * it, the won price and the user's experiment buckets.
 */
data class MesAdInfo(
    val placementId: String,
    val adFormat: String,
    val adNetwork: String,
    val adUnitId: String,
    val creativeId: String,
    val price: Double,
    val expBuckets: List<String>
)
