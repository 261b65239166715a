/*
 * Parses the price service's array into eCPMs keyed by ad unit id.
 */
package com.minovex.adsdk.core.config.model;

import com.drarania.abcenter.util.AbCenterUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The current eCPM of an ad unit, from the price service.
 */
public class AdPrice {

    private String adUnitId;
    private double ecpm;

    /**
     * By ad unit id; entries without an id are skipped.
     */
    public static Map<String, AdPrice> getFromJson(JSONArray jsonArray) {
        Map<String, AdPrice> prices = new HashMap<>();
        // Items that are not JSON objects come back null from optJSONObject and are skipped along
        // with id-less ones.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.optJSONObject(i);
            if (item == null || AbCenterUtil.optString(item, "adUnitId") == null) {
                continue;
            }
            AdPrice price = new AdPrice();
            price.adUnitId = item.optString("adUnitId");
            // A missing or non-numeric ecpm reads as 0.
            price.ecpm = item.optDouble("ecpm", 0D);
            // A repeated id replaces the earlier entry, so the last one in the array wins. The map
            // keeps no order.
            prices.put(price.adUnitId, price);
        }
        return prices;
    }

    public double getEcpm() {
        return ecpm;
    }

    @Override
    public String toString() {
        return adUnitId + "=" + ecpm;
    }
}
