/*
 * Collects each bidder's eCPM and the chosen winner, and formats them as text.
 */
package com.minovex.adsdk.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outcome of a bidding round that each bidder is told: every bid and the winner.
 */
public class ResponseBidResult {
    /**
     * The map keeps insertion order, so toString lists bids in the order they were added. Adding a
     * platform again replaces its value but keeps its first position.
     */
    private final Map<String, Double> bids = new LinkedHashMap<>();
    private String winPlatform;
    private double winEcpm;

    public void addBidResult(String platform, double ecpm) {
        bids.put(platform, ecpm);
    }

    public void setWinPlatform(String winPlatform) {
        this.winPlatform = winPlatform;
    }

    public void setWinEcpm(double winEcpm) {
        this.winEcpm = winEcpm;
    }

    @Override
    public String toString() {
        // Until the setters run, the winner reads null and the eCPM 0.0, e.g. "bids={aps=1.5},
        // win=null 0.0".
        return "bids=" + bids + ", win=" + winPlatform + " " + winEcpm;
    }
}
