/*
 * Read-only init settings shared by MSPManager and the adapters. This interface supplies no
 * defaults, so an implementation must provide every value.
 */
package com.almevia.msp.adapter

/**
 * What MSPManager and the network adapters read at init: the ids, the Prebid account and host,
 * the MES and Nova hosts, and the user's privacy choice.
 */
interface InitializationParameters {
    val orgId: Int
    val appId: Int

    /**
     * Extra values; MSPManager reads "ppid" and "email" for the user id request.
     */
    val parameters: Map<String, Any?>
    val prebidAPIKey: String
    val prebidHostUrl: String

    /**
     * An empty host turns MES tracking off in the adapters.
     */
    val mesHostUrl: String
    val novaServerApiHost: String
    val isDoNotSell: Boolean
}
