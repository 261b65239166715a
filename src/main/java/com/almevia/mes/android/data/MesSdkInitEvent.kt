/*
 * Holds one SDK initialization record: overall and per-ad-network completion times, SDK
 * identifiers, and a snapshot of device state such as battery, memory, power mode and time zone.
 */
package com.almevia.mes.android.data

/**
 * Unless a caller passes one, clientTs is read from the clock when the instance is built; copy()
 * keeps the original timestamp.
 */
data class MesSdkInitEvent(
    val clientTs: Long = System.currentTimeMillis(),
    val org: String,
    val app: String,
    val latency: Int,
    val totalCompleteTime: Int,
    val completeTimeByAdNetwork: Map<String, Int>,
    val mspSdkVersion: String,
    val mspId: String,
    val lastSystemBootTimeMs: Long,
    val lastSystemUpdateTimeMs: Long,
    val ifa: String,
    val batteryLevel: Float,
    val batteryStatus: String,
    val fontSize: String,
    val timeZone: String,
    val availableMemoryBytes: Long,
    val isLowPowerMode: Boolean,
    val isLowDataMode: Boolean
)
