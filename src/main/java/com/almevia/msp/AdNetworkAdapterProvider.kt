/*
 * Supplies the adapter for an ad network, or null, and the adapter count that init waits on.
 */
package com.almevia.msp

import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter

interface AdNetworkAdapterProvider {
    fun getAdNetworkAdapter(adNetwork: AdNetwork): AdNetworkAdapter?
    fun getAdNetworkAdaptersCount(): Int
}
