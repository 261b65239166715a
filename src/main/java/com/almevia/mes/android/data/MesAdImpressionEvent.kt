package com.almevia.mes.android.data

/**
 * An ad shown to the user. clientTs is the wall-clock time in epoch milliseconds when the event
 * is constructed.
 */
data class MesAdImpressionEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val org: String,
    val app: String,
    val ad: MesAdInfo
)
