/*
 * Exception that carries an integer error code with its message and optional cause, as passed to
 * onAdLoadFailed.
 */
package com.almevia.android.ads

class AdError : Exception {
    constructor(code: Int, message: String?) : super(message) {
        this.code = code
    }

    constructor(code: Int, message: String?, cause: Throwable?) : super(
        message, cause
    ) {
        this.code = code
    }

    val code: Int
}
