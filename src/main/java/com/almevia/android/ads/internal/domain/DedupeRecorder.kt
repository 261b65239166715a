/*
 * Tracks filled ad sessions through weak references, so recent fills can be reported without
 * keeping the sessions alive. onAdFilled adds a session once, newest first. onAdImpression removes
 * it three seconds later on the main dispatcher. getRecords drops collected references and lists
 * records for the given ad unit first. All list access goes through methods synchronized on the
 * object.
 */
package com.almevia.android.ads.internal.domain

import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object DedupeRecorder {
    private val records = LinkedList<WeakReference<AdSession>>()

    @Synchronized
    private fun addRecord(reference: WeakReference<AdSession>) {
        // Newest first, so take(limit) favors the most recent fills.
        records.addFirst(reference)
    }

    @Synchronized
    private fun findRecord(session: AdSession): WeakReference<AdSession>? {
        for (r in records) {
            if (r.get() == session) return r
        }
        return null
    }

    @Synchronized
    private fun removeRecord(reference: WeakReference<AdSession>) {
        records.remove(reference)
    }

    @Synchronized
    fun getRecords(adUnitId: String, limit: Int = 3): List<AdRecord> {
        // drop references whose sessions have been collected
        records.removeAll { it.get() == null }
        return records
            .mapNotNull { it.get() }
            .map { AdRecord(it.adUnitId, it.ad.adId, it.ad.adSetId) }
            .sortedBy { it.adUnitId != adUnitId }
            .take(limit)
    }

    fun getRecordsToString(adUnitId: String, limit: Int = 3): String =
        getRecords(adUnitId, limit).joinToString(";") { "${it.adUnitId},${it.adId},${it.adSetId}" }

    fun onAdFilled(adSession: AdSession) {
        if (findRecord(adSession) == null) {
            addRecord(WeakReference(adSession))
        }
    }

    fun onAdImpression(adSession: AdSession) {
        findRecord(adSession)?.let { reference ->
            CoroutineScope(Dispatchers.Main).launch {
                // The session still appears in getRecords for 3000 ms after its impression.
                delay(3000)
                removeRecord(reference)
            }
        }
    }
}
