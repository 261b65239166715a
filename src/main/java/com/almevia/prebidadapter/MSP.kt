/*
 * Wires the Prebid-side providers into MSPManager and optionally starts it; both providers are set
 * before the call to MSPManager.init, so they are already in place when it runs.
 */
package com.almevia.prebidadapter

import android.content.Context

import com.almevia.msp.MSPManager
import com.almevia.msp.api.MSPInitListener
import com.almevia.msp.api.MSPInitializationParameters

object MSP {

    /**
     * skipInit defaults to true, so a call that omits it only installs the providers and never
     * passes sdkInitListener on.
     */
    fun init(context: Context, initParams: MSPInitializationParameters, sdkInitListener: MSPInitListener, skipInit: Boolean = true) {
        MSPManager.bidLoaderProvider = BidLoaderProviderImp(context)
        MSPManager.adNetworkAdapterProvider = AdNetworkAdapterProviderImp()
        if (!skipInit){
            MSPManager.init(initParams, sdkInitListener, context)
        }
    }
}
