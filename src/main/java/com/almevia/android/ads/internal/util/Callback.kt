/*
 * Generic two-way callback reporting either a result of type T or a Throwable.
 */
package com.almevia.android.ads.internal.util

interface Callback<T> {
    fun onSuccess(result: T)
    fun onFailure(e: Throwable)
}
