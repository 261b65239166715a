package com.almevia.mes.android.data

/**
 * The user reported an ad, with a reason and optional details.
 */
data class MesAdReportEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val org: String,
    val app: String,
    val ad: MesAdInfo,
    val reason: String,
    val details: String?
)
