/*
 * Starts the SDK in one pass. It stores the org and app ids, then initializes each adapter the
 * provider returns and records its metadata. It reports success once the expected number of
 * adapter callbacks has arrived. It then prepares the user ID store and fetches an ID in the
 * background when none is cached. All state lives in this singleton, so adNetworkAdapterProvider
 * must be set before init.
 */
package com.almevia.msp

import android.content.Context
import com.almevia.msp.adapter.AdNetwork
import com.almevia.msp.adapter.AdNetworkAdapter
import com.almevia.msp.adapter.AdapterInitListener
import com.almevia.msp.adapter.AdapterInitStatus
import com.almevia.msp.adapter.InitializationParameters
import com.almevia.msp.api.MSPConstants
import com.almevia.msp.api.MSPInitListener
import com.almevia.msp.api.MSPInitStatus
import com.almevia.msp.util.Logger
import com.almevia.msp.util.UserId
import com.almevia.msp.util.UserIdRequest
import com.almevia.msp.util.getAdvertisingId

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object MSPManager {
    /**
     * Holds only networks whose adapter exists and exposes metadata, and stays null until init
     * runs with a provider.
     */
    var adapterMetadataMap: Map<AdNetwork, AdNetworkAdapter.Metadata>? = null
        private set
    var bidLoaderProvider: BidLoaderProvider? = null
    /**
     * Init reads this once, at its start, so setting it later does not initialize any adapters.
     */
    var adNetworkAdapterProvider: AdNetworkAdapterProvider? = null
    var org: String = ""
        private set
    var app: String = ""
        private set

    fun init(
        initParams: InitializationParameters,
        sdkInitListener: MSPInitListener,
        context: Context
    ) {
        org = initParams.orgId.toString()
        app = initParams.appId.toString()

        // Without a provider, no adapter is initialized, adapterMetadataMap keeps its earlier
        // value and, with no adapter to wait for, init completes at once.
        adNetworkAdapterProvider?.let { provider ->

            val sdkCount = provider.getAdNetworkAdaptersCount()
            // Counts down from the provider's reported count rather than from the adapters
            // actually found, so success fires only after that many callbacks.
            var numWaitingForCallbacks = sdkCount

            val adapterInitListeners = object : AdapterInitListener {
                override fun onComplete(
                    adNetwork: AdNetwork,
                    adapterInitStatus: AdapterInitStatus,
                    message: String,
                ) {
                    Logger.info("adapter $adNetwork is initialized: ${adapterInitStatus.message}")
                    // Pre-decrement: with a count of 4, the fourth callback takes it from 1 to 0
                    // and triggers success, and every callback counts whatever its status.
                    if (--numWaitingForCallbacks == 0) {
                        sdkInitListener.onComplete(MSPInitStatus.SUCCESS, MSPInitStatus.SUCCESS.message)
                    }
                }
            }

            val adapters = listOf(
                AdNetwork.Google,
                AdNetwork.Prebid,
                AdNetwork.Facebook,
                AdNetwork.Nova
            )
            // Each adapter is initialized before its metadata is read, and an adapter without
            // metadata still initializes but is left out of the map.
            adapterMetadataMap = adapters.mapNotNull { network ->
                val adapter = provider.getAdNetworkAdapter(network)
                adapter?.initialize(initParams, adapterInitListeners, context)
                adapter?.metadata?.let { network to it }
            }.toMap()
        } ?: sdkInitListener.onComplete(MSPInitStatus.SUCCESS, MSPInitStatus.SUCCESS.message)

        UserId.initialize(context)

        // Check if User ID is already cached
        val cachedUserId = UserId.getCachedUserId()
        if (cachedUserId != null) {
            Logger.debug("Cached User ID: $cachedUserId")
        } else {
            // Negative ids skip the fetch, while zero is allowed.
            if (initParams.orgId >= 0 && initParams.appId >= 0) {
                Logger.debug("No cached User ID. Fetching from server...")
                // The fetch runs off the caller's thread, so init returns before any user ID is
                // cached.
                CoroutineScope(Dispatchers.IO).launch {
                    val request = UserIdRequest(
                        orgID = initParams.orgId,
                        appID = initParams.appId,
                        ppid = (initParams.parameters[MSPConstants.INIT_PARAM_KEY_PPID] as? String) ?: "",
                        device_id = getAdvertisingId(context) ?: "",
                        email = (initParams.parameters[MSPConstants.INIT_PARAM_KEY_EMAIL] as? String) ?: "",
                        token = initParams.prebidAPIKey
                    )
                    // A null result is only logged, and nothing here retries.
                    val fetchedUserId = UserId.fetchAndCacheUserId(request)
                    if (fetchedUserId != null) {
                        Logger.debug("User ID fetched and cached: $fetchedUserId")
                    } else {
                        Logger.debug("Failed to fetch user ID.")
                    }
                }
            } else {
                Logger.debug("No orgId or appId provided. Skipping User ID fetching.")
            }
        }
    }
}
