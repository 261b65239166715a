/*
 * Describes one verification script: its required URL, plus an optional vendor key and parameters.
 */
package com.almevia.android.ads.internal.domain

data class AdVerification(
    val vendorKey: String? = null,
    val javascriptResourceUrl: String,
    val verificationParameters: String? = null
)
