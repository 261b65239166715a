// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): a loaded ad, the network
// that filled it and its revenue for one impression (USD).
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String networkName;
    private final double revenue;

    public MaxAd(String adUnitId, String networkName, double revenue) {
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.revenue = revenue;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    /** The network's own unit that filled. */
    public String getNetworkPlacement() {
        return networkName.toLowerCase().replace(' ', '-') + "-" + adUnitId;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getRevenuePrecision() {
        // Always "exact" here; MAX reports each impression's precision, such as "estimated".
        return "exact";
    }
}
