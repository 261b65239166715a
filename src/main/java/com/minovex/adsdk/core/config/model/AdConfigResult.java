/*
 * Assembles the per-user config from either an A/B result or an algorithm config, then formats the
 * chosen strategy and plan ids as report strings. Both generate methods store the source's maps
 * and list as passed and copy only the strategy entries into a map sorted by name. The algorithm
 * path also sets the algorithm flag and tag, and getAllTag then returns that tag in place of the
 * per-placement plan ids.
 */
package com.minovex.adsdk.core.config.model;

import com.drarania.abcenter.model.v5.AbFinalData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The config that applies to this user: the plan chosen for each placement (by the A/B result or
 * by the algorithm), the networks, and the user's flow domains.
 */
public class AdConfigResult {

    private long versionCode;
    private boolean algorithmConfig;
    private String algorithmTag;
    private Map<String, String> flowDomainData;
    private Map<String, String> networkMapping;
    private List<NetworkConfig> networkConfig;
    /** By placement name, in name order. */
    private final Map<String, StrategyResult> strategyResults = new TreeMap<>();

    public static AdConfigResult generate(AdConfig adConfig, AbFinalData abResult,
                                          Map<String, StrategyResult> strategyResultMap, Map<String, String> flowDomainData) {
        AdConfigResult result = new AdConfigResult();
        // On the A/B path, the version code, network mapping and network list all come from
        // adConfig; algorithmConfig stays false and algorithmTag stays null.
        result.versionCode = adConfig.getVersionCode();
        result.networkMapping = adConfig.getNetworkMapping();
        result.networkConfig = adConfig.getNetworkConfigList();
        result.flowDomainData = flowDomainData;
        // Entries are copied into the TreeMap, so later changes to strategyResultMap do not reach
        // this result. The StrategyResult objects themselves are shared, not copied.
        result.strategyResults.putAll(strategyResultMap);
        return result;
    }

    public static AdConfigResult generate(AdConfig adConfig, AlgorithmAdConfig algorithmConfig,
                                          Map<String, StrategyResult> strategyResultMap, Map<String, String> flowDomainData) {
        AdConfigResult result = new AdConfigResult();
        result.algorithmConfig = true;
        // Only versionCode comes from adConfig here; the mapping, network list and tag come from
        // the algorithm config.
        result.versionCode = adConfig.getVersionCode();
        result.algorithmTag = algorithmConfig.getAdAbTestTag();
        result.networkMapping = algorithmConfig.getNetworkMapping();
        result.networkConfig = algorithmConfig.getNetworkConfig();
        result.flowDomainData = flowDomainData;
        result.strategyResults.putAll(strategyResultMap);
        return result;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public boolean isAlgorithmConfig() {
        return algorithmConfig;
    }

    public Map<String, String> getFlowDomainData() {
        return flowDomainData;
    }

    public Map<String, String> getNetworkMapping() {
        return networkMapping;
    }

    public List<NetworkConfig> getNetworkConfig() {
        return networkConfig;
    }

    public List<StrategyResult> getStrategyResultList() {
        // Builds a new list on every call, in placement name order; changing the list does not
        // change this result.
        return new ArrayList<>(strategyResults.values());
    }

    /**
     * The strategy id of each placement, in placement name order: "banner_main:s1,inter_main:s3".
     */
    public String getAllStrategy() {
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, StrategyResult> entry : strategyResults.entrySet()) {
            // A comma is added only once the builder holds text, so entries are joined with no
            // leading comma. No placements give "".
            all.append(all.length() == 0 ? "" : ",").append(entry.getKey()).append(':').append(entry.getValue().getStrategyId());
        }
        return all.toString();
    }

    /**
     * The A/B tag: the algorithm's own tag, else the plan id of each placement in name order.
     */
    public String getAllTag() {
        if (algorithmConfig) {
            // In algorithm mode the placements are not read at all.
            return algorithmTag;
        }
        StringBuilder all = new StringBuilder();
        for (Map.Entry<String, StrategyResult> entry : strategyResults.entrySet()) {
            // Joins the same way as getAllStrategy but with plan ids: banner_main with plan p2 and
            // inter_main with p5 give "banner_main:p2,inter_main:p5".
            all.append(all.length() == 0 ? "" : ",").append(entry.getKey()).append(':').append(entry.getValue().getPlanId());
        }
        return all.toString();
    }

    /**
     * A holder filled through its setters, one per placement; every field stays null until it is
     * set.
     */
    public static class StrategyResult {
        private String strategyId;
        private Plan plan;
        private String planId;

        public String getStrategyId() {
            return strategyId;
        }

        public void setStrategyId(String strategyId) {
            this.strategyId = strategyId;
        }

        public Plan getPlan() {
            return plan;
        }

        public void setPlan(Plan plan) {
            this.plan = plan;
        }

        public String getPlanId() {
            return planId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }
    }
}
