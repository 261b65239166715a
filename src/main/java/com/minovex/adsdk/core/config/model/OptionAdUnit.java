/*
 * Reads one ad unit entry of a plan, including its nested segment and attached networks, into a
 * value that has no setters and so stays as parsed. The fields cover the unit's network, loader
 * group, priority, price, bid floor, retry type and payment network.
 */
package com.minovex.adsdk.core.config.model;

import com.drarania.abcenter.util.AbCenterUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad unit of a plan: its network, loader group, priority, price and attached networks.
 */
public class OptionAdUnit {

    private String adType;
    private String adUnitId;
    private String groupName;
    private String idType;
    private int priority;
    private String requestNetwork;
    private double price;
    private double bidFloor;
    private String retryType;
    private String paymentNetwork;
    private Segment segment;
    private List<AttachNetwork> attachNetwork;

    /**
     * A null object gives null. Absent numbers read as 0.
     */
    public static OptionAdUnit getFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        OptionAdUnit unit = new OptionAdUnit();
        unit.adType = AbCenterUtil.optString(jsonObject, "adType");
        unit.adUnitId = AbCenterUtil.optString(jsonObject, "adUnitId");
        unit.groupName = AbCenterUtil.optString(jsonObject, "groupName");
        unit.idType = AbCenterUtil.optString(jsonObject, "idType");
        // optInt gives 0 when the key is absent and coerces numeric strings, so "priority":"3"
        // reads as 3 and a missing priority ties with an explicit 0.
        unit.priority = jsonObject.optInt("priority");
        unit.requestNetwork = AbCenterUtil.optString(jsonObject, "requestNetwork");
        // Both prices fall back to 0 when absent or not numeric, so a price of 0 cannot be told
        // apart from a missing one.
        unit.price = jsonObject.optDouble("price", 0D);
        unit.bidFloor = jsonObject.optDouble("bidFloor", 0D);
        unit.retryType = AbCenterUtil.optString(jsonObject, "retryType");
        unit.paymentNetwork = AbCenterUtil.optString(jsonObject, "paymentNetwork");
        // segment stays null when the key is absent or is not an object.
        unit.segment = Segment.getFromJson(jsonObject.optJSONObject("segment"));
        JSONArray networks = jsonObject.optJSONArray("attachNetwork");
        // attachNetwork stays null when the key is absent but becomes an empty list for an empty
        // array, so readers must handle both cases. An item that is not an object adds a null
        // entry.
        if (networks != null) {
            unit.attachNetwork = new ArrayList<>();
            for (int i = 0; i < networks.length(); i++) {
                unit.attachNetwork.add(AttachNetwork.getFromJson(networks.optJSONObject(i)));
            }
        }
        return unit;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getIdType() {
        return idType;
    }

    public int getPriority() {
        return priority;
    }

    public String getRequestNetwork() {
        return requestNetwork;
    }

    public double getPrice() {
        return price;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public String getRetryType() {
        return retryType;
    }

    public String getPaymentNetwork() {
        return paymentNetwork;
    }

    public Segment getSegment() {
        return segment;
    }

    public List<AttachNetwork> getAttachNetwork() {
        return attachNetwork;
    }
}
