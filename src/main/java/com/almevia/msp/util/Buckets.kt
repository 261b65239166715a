package com.almevia.msp.util

/**
 * The experiment buckets of a bid response's extras, as [getBuckets] reads them.
 */
val Map<String, Any?>?.buckets: List<String>
    get() = getBuckets(this)
