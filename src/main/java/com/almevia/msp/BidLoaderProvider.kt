/*
 * Single-method interface; an implementation decides whether each call gives a new BidLoader or a
 * shared one.
 */
package com.almevia.msp

/**
 * Hands AdLoader the bid loader for each request.
 */
interface BidLoaderProvider {
    fun getBidLoader(): BidLoader
}
