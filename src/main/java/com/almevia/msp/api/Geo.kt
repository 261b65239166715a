/*
 * Location sent with an ad request, with every field kept as a string.
 */
package com.almevia.msp.api

data class Geo(
    val city: String,
    val stateCode: String,
    val zipCode: String,
    val lat: String,
    val lon: String
)
