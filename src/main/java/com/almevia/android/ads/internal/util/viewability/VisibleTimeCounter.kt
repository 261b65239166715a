/*
 * Tracks, for each percentage threshold, the longest continuous span during which reported
 * percentages stayed at or above it. Callers feed samples to update(). While a threshold is met,
 * it keeps a start time in startedTimes and folds the elapsed time into its maximum in
 * visibleTimes. reset() clears both arrays.
 */
package com.almevia.android.ads.internal.util.viewability

class VisibleTimeCounter(vararg thresholds: Int) {
    private val thresholds: List<Int> = thresholds.toList()
    private val visibleTimes = LongArray(thresholds.size)
    private val startedTimes = LongArray(thresholds.size)

    private fun compareAndSetMaxValue(values: LongArray, index: Int, newValue: Long): Boolean {
        return if (index in values.indices && newValue > values[index]) {
            values[index] = newValue
            true
        } else {
            false
        }
    }

    fun getVisibleTime(threshold: Int): Long {
        // An unknown threshold yields 0. A duplicated threshold resolves to its first index.
        val idx = this.thresholds.indexOf(threshold)
        return if (idx >= 0) visibleTimes[idx] else 0L
    }

    fun reset() {
        visibleTimes.fill(0L)
        startedTimes.fill(0L)
    }

    fun update(percentage: Int, timeMillis: Long = System.currentTimeMillis()): Boolean {
        var changed = false
        for ((idx, threshold) in this.thresholds.withIndex()) {
            if (percentage < threshold) {
                val started = startedTimes[idx]
                // A start value of 0 marks a threshold whose span isn't running.
                if (started > 0) {
                    // Dropping below the threshold closes the span. For example, a span started at
                    // 1000 and dropped at 3500 records 2500 if that beats the stored maximum.
                    changed = changed or compareAndSetMaxValue(visibleTimes, idx, timeMillis - started)
                    startedTimes[idx] = 0L
                }
            } else {
                val started = startedTimes[idx]
                if (started > 0) {
                    // While the span is still running, each sample updates the maximum, so
                    // getVisibleTime grows before the span ends.
                    changed = changed or compareAndSetMaxValue(visibleTimes, idx, timeMillis - started)
                } else {
                    // The first qualifying sample only starts the clock and never sets changed.
                    startedTimes[idx] = timeMillis
                }
            }
        }
        // True only when some threshold's maximum grew.
        return changed
    }
}
