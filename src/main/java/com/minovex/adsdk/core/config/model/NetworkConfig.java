/*
 * Parses one network's settings. requestNetwork and appId are kept as fields, and every key, those
 * two included, is also kept in a map for toMap.
 */
package com.minovex.adsdk.core.config.model;

import com.drarania.abcenter.util.AbCenterUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * A network's settings: the network, its app id and whatever else its adapter reads at init (as
 * toMap, e.g. "appKey").
 */
public class NetworkConfig {

    private String requestNetwork;
    private String appId;
    private final Map<String, Object> values = new HashMap<>();

    public static NetworkConfig getFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        NetworkConfig config = new NetworkConfig();
        config.requestNetwork = AbCenterUtil.optString(jsonObject, "requestNetwork");
        config.appId = AbCenterUtil.optString(jsonObject, "appId");
        Iterator<String> keys = jsonObject.keys();
        // opt keeps raw JSON values, so a nested object stays a JSONObject and a JSON null becomes
        // JSONObject.NULL rather than a Java null.
        while (keys.hasNext()) {
            String key = keys.next();
            config.values.put(key, jsonObject.opt(key));
        }
        return config;
    }

    public String getRequestNetwork() {
        return requestNetwork;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * A new map of every value, which the caller may add to.
     */
    public Map<String, Object> toMap() {
        // A shallow copy: adding keys to it leaves this config unchanged, but nested JSON values
        // are shared with it.
        return new HashMap<>(values);
    }
}
