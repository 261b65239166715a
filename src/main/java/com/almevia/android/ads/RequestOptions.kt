/*
 * Immutable request settings; DEFAULT is an instance with onlyRetrieveFromCache false.
 */
package com.almevia.android.ads

data class RequestOptions(
    val onlyRetrieveFromCache: Boolean = false
) {

    companion object {

        val DEFAULT = RequestOptions()
    }
}
