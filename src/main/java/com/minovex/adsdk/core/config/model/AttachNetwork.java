/*
 * Reads one attached network entry into its name, app id and ad unit id. All three are held as the
 * util reads them and never change afterwards.
 */
package com.minovex.adsdk.core.config.model;

import com.drarania.abcenter.util.AbCenterUtil;

import org.json.JSONObject;

/**
 * A network that takes part in an ad unit's request beside its own (the APS bid of a MAX unit).
 */
public class AttachNetwork {

    private String networkName;
    private String appId;
    private String adUnitId;

    public static AttachNetwork getFromJson(JSONObject jsonObject) {
        // OptionAdUnit passes each array item through optJSONObject, so an item that is not an
        // object arrives here as null and ends up as a null entry in that unit's list.
        if (jsonObject == null) {
            return null;
        }
        AttachNetwork network = new AttachNetwork();
        network.networkName = AbCenterUtil.optString(jsonObject, "networkName");
        network.appId = AbCenterUtil.optString(jsonObject, "appId");
        network.adUnitId = AbCenterUtil.optString(jsonObject, "adUnitId");
        return network;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
