/*
 * Carries one config ad unit's settings, set field by field, plus the Bundle from its last fill.
 * updateAdValue stores a copy of the fill and parses its ad_value into revenue. getValue then
 * prefers that revenue scaled to eCPM over the configured price, and PlacementConfig sorts by that
 * value. getAdInfo merges the stored fill with the unit's own identifying fields into a fresh
 * Bundle.
 */
package adsdk.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.core.config.model.Segment;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad unit of the config and what its last fill told: the ad's value and the network that filled
 * it. The eCPM is the config's price until the price service gives one.
 */
public class AdUnit {

    /**
     * Set by setPlacementName. It is also the key AdEventTracker uses for positions.
     */
    private String placementId;
    private AdType placementType;
    private String adUnitId;
    private double ecpm;
    private double bidFloor;
    private Platform platform;
    private AdType adType;
    private String groupName;
    private int priority;
    private String idType;
    private String retryType;
    /**
     * Empty until set, so getAttachNetworkInfo finds nothing instead of failing.
     */
    private List<AttachNetworkInfo> attachNetworks = new ArrayList<>();
    private Segment segment;
    private String paymentNetwork;
    private String strategyId;
    private String planId;
    private Bundle adInfo;
    private double revenue;

    public void setPlacementName(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementType(AdType placementType) {
        this.placementType = placementType;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setPrice(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setBidFloor(double bidFloor) {
        this.bidFloor = bidFloor;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public Platform getPlatform() {
        return platform;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    String getGroupName() {
        return groupName;
    }

    public GroupKey getGroupKey() {
        // Returns a fresh key on each call. GroupKey's equals makes keys with the same name match,
        // including a null name.
        return new GroupKey(groupName);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    int getPriority() {
        return priority;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdType() {
        return idType;
    }

    public void setRetryType(String retryType) {
        this.retryType = retryType;
    }

    public String getRetryType() {
        return retryType;
    }

    public void setAttachNetworks(List<AttachNetworkInfo> attachNetworks) {
        this.attachNetworks = attachNetworks;
    }

    /** The attached network on the platform, or null. */
    public AttachNetworkInfo getAttachNetworkInfo(Platform platform) {
        for (AttachNetworkInfo info : attachNetworks) {
            // Compares platforms by identity and returns the first entry on that platform.
            if (info.getPlatform() == platform) {
                return info;
            }
        }
        return null;
    }

    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    public Segment getSegmentConfig() {
        return segment;
    }

    /** The MAX segment as "key:value,value", or "void". */
    public String getSegment() {
        // For example, a pair with key "k" and values [x, y] gives "k:x,y".
        return segment == null ? "void" : segment.toPair().first + ":" + TextUtils.join(",", segment.toPair().second);
    }

    public void setPaymentNetwork(String paymentNetwork) {
        this.paymentNetwork = paymentNetwork;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanId() {
        return planId;
    }

    /** The mediations (MAX, MSP) tell which network filled and at what value. */
    public boolean hasFillExtras() {
        return platform == Platform.APPLOVINMAX || platform == Platform.MSP;
    }

    /** Keeps the fill's info: its "ad_value" (the revenue of one impression) and the network that filled. */
    public void updateAdValue(Bundle extra) {
        // Stores a copy, so later changes to the caller's Bundle do not add or remove keys in the
        // kept fill.
        adInfo = new Bundle(extra);
        Object value = extra.get("ad_value");
        // A missing ad_value leaves revenue at 0. A value whose text is not a number makes
        // parseDouble throw, after the kept Bundle has already been replaced.
        revenue = value == null ? 0 : Double.parseDouble(String.valueOf(value));
    }

    public double getRevenue() {
        return revenue;
    }

    /** The filled ad's own price as eCPM, 0 before a fill with a value. */
    public double getBidPrice() {
        // Revenue per impression times 1000. For example, 0.0025 gives 2.5.
        return revenue * 1000;
    }

    double getValue() {
        // Only a positive fill price wins. A revenue of 0.0025 gives 2.5 even when ecpm is 4.0,
        // while a unit with no fill falls back to ecpm.
        return getBidPrice() > 0 ? getBidPrice() : ecpm;
    }

    public String getNetworkName() {
        return platform == null ? null : platform.getName();
    }

    public boolean isNetworkMapped() {
        return getMappedName() != null;
    }

    /** The network that filled the last ad, as the mediation names it. */
    public String getMappedName() {
        // Null before any fill, or when the fill had no secondary_network.
        return adInfo == null ? null : adInfo.getString("secondary_network");
    }

    /** The unit and its last fill, for AdFilledDataFactory. */
    public Bundle getAdInfo() {
        // Works on a copy so the fields put below never reach the kept fill. Those fields
        // overwrite any keys of the same name that came from the fill.
        Bundle info = adInfo == null ? new Bundle() : new Bundle(adInfo);
        info.putString("placement", placementId);
        // Reads the placement's current position at the time of the call.
        info.putString("position", AdEventTracker.getInstance().getPosition(placementId));
        info.putString("primary_network", getNetworkName());
        info.putString("ad_unit_id", adUnitId);
        info.putString("ad_type", adType == null ? null : adType.name);
        // This is the value used for ordering, which is not necessarily the configured eCPM.
        info.putDouble("ecpm", getValue());
        return info;
    }
}
