/*
 * Maps each AdNetwork value to a fixed adapter class name and builds the adapter by passing that
 * name to createInstance, so adapters are looked up by name at runtime. getAdNetworkAdapter
 * returns null when createInstance gives null or an object that is not an AdNetworkAdapter.
 * getAdNetworkAdaptersCount counts how many of the four names give a non-null object.
 */
package com.almevia.prebidadapter

import com.almevia.msp.AdNetworkAdapterProvider
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter

class AdNetworkAdapterProviderImp : AdNetworkAdapterProvider {

    private val GOOGLE_ADAPTER_CLASS_NAME = "com.almevia.googleadapter.GoogleAdapter"
    private val PREBID_ADAPTER_CLASS_NAME = "com.almevia.prebidadapter.PrebidAdapter"
    private val FACEBOOK_ADAPTER_CLASS_NAME = "com.almevia.facebookadapter.FacebookAdapter"
    private val NOVA_ADAPTER_CLASS_NAME = "com.almevia.novaadapter.NovaAdapter"

    /**
     * Any network other than the four listed passes the name "Unknown" to createInstance, and the
     * result goes through the same as? cast.
     */
    override fun getAdNetworkAdapter(adNetwork: AdNetwork): AdNetworkAdapter? =
        createInstance(
            when (adNetwork) {
                AdNetwork.Google -> GOOGLE_ADAPTER_CLASS_NAME
                AdNetwork.Prebid -> PREBID_ADAPTER_CLASS_NAME
                AdNetwork.Facebook -> FACEBOOK_ADAPTER_CLASS_NAME
                AdNetwork.Nova -> NOVA_ADAPTER_CLASS_NAME
                else -> "Unknown"
            }
        ) as? AdNetworkAdapter

    override fun getAdNetworkAdaptersCount(): Int {
        return listOf(
            GOOGLE_ADAPTER_CLASS_NAME,
            PREBID_ADAPTER_CLASS_NAME,
            FACEBOOK_ADAPTER_CLASS_NAME,
            NOVA_ADAPTER_CLASS_NAME
        ).count { createInstance(it) != null }
    }

}
