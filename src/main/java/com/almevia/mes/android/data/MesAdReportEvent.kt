package com.almevia.mes.android.data

/**
 * The user reported an ad, with a reason and optional details.
 */
data class MesAdReportEvent(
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
    val details: String?,
    val expBuckets: List<String>
)
