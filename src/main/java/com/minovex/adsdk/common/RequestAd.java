/*
 * Carries one ad request's identifiers and a mutable map of extras, which the caller fills before
 * handing the request to an adapter.
 */
package com.minovex.adsdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * One load request to an adapter: the ad unit, the request id and extra parameters.
 */
public class RequestAd {
    private final String unitId;
    private final String adRequestId;
    private final AdType adType;
    /**
     * getExtras hands this map out live, so edits made through it and through putExtra land in the
     * same map.
     */
    private final Map<String, Object> extras = new HashMap<>();

    public RequestAd(String unitId, String adRequestId, AdType adType) {
        this.unitId = unitId;
        this.adRequestId = adRequestId;
        this.adType = adType;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getAdRequestId() {
        return adRequestId;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }
}
