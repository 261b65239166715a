/*
 * Builds and refreshes a placement's unit list and its groups from a strategy result. update
 * replaces the unit list, sorts it by value, and groups the units by GroupKey in first-seen order.
 * A key that is already known keeps its first AdGroup, which is pointed at the new one, while a
 * new key adds a group. Groups are never removed; latestKeys records which groups the latest
 * update still contains.
 */
package adsdk.data;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.Plan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A placement of the config: its plan's ad units, highest value first (the order in which a ready ad
 * is picked), and their groups. An update keeps each group object and hands it the newer version.
 */
public class PlacementConfig {

    /** Seconds between banner refreshes; the config sets no interval of its own. */
    private static final int DEFAULT_REFRESH_INTERVAL = 30;

    private final String placementId;
    private final AdType adType;
    private String strategyId;
    private String planId;
    private final List<AdUnit> adUnits = new ArrayList<>();
    private final Map<GroupKey, AdGroup> adGroups = new LinkedHashMap<>();
    /**
     * Holds the keys present in the most recent update. isAdGroupRemoved checks against this set.
     */
    private final Set<GroupKey> latestKeys = new HashSet<>();

    public PlacementConfig(AdConfigResult.StrategyResult strategyResult, List<AdUnit> units) {
        Plan plan = strategyResult.getPlan();
        // Set once from the first plan. Later updates keep the placement id and ad type.
        placementId = plan.getPlacementName();
        adType = AdType.fromStr(plan.getPlacementType());
        update(strategyResult, units);
    }

    public void update(AdConfigResult.StrategyResult strategyResult, List<AdUnit> units) {
        strategyId = strategyResult.getStrategyId();
        planId = strategyResult.getPlanId();
        adUnits.clear();
        adUnits.addAll(units);
        // Sorts the new list before grouping. The groups still take their units in input order,
        // not in this sorted order.
        onBidPriceUpdated();
        Map<GroupKey, List<AdUnit>> grouped = new LinkedHashMap<>();
        for (AdUnit unit : units) {
            // The LinkedHashMap keeps groups in the order their units first appear.
            grouped.computeIfAbsent(unit.getGroupKey(), k -> new ArrayList<>()).add(unit);
        }
        latestKeys.clear();
        latestKeys.addAll(grouped.keySet());
        for (Map.Entry<GroupKey, List<AdUnit>> entry : grouped.entrySet()) {
            AdGroup group = new AdGroup(entry.getKey(), entry.getValue());
            AdGroup first = adGroups.get(entry.getKey());
            if (first == null) {
                adGroups.put(entry.getKey(), group);
            } else {
                // The stored object is never swapped. Callers holding the first object see the
                // change through getLatest.
                first.setLatest(group);
            }
        }
    }

    /** Every group the placement had, including those the latest config dropped. */
    public Map<GroupKey, AdGroup> getAdGroups() {
        return adGroups;
    }

    public boolean isAdGroupRemoved(AdGroup adGroup) {
        return !latestKeys.contains(adGroup.getKey());
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdType getAdType() {
        return adType;
    }

    public List<AdUnit> getAdUnits() {
        return adUnits;
    }

    /** Re-orders the units by value: a filled ad's own price, else the unit's eCPM. */
    public void onBidPriceUpdated() {
        // Sorts descending by value, so units at 2.5 and 4.0 end up as 4.0 then 2.5. The sort is
        // stable, so equal values keep their prior order.
        Collections.sort(adUnits, (a, b) -> Double.compare(b.getValue(), a.getValue()));
    }

    public String getStrategyId() {
        return strategyId;
    }

    public String getPlanId() {
        return planId;
    }

    public boolean isStatsEnabled() {
        return true;
    }

    public int getDefaultRefreshInterval() {
        return DEFAULT_REFRESH_INTERVAL;
    }

    /** No network has an interval of its own, so each refreshes at the default. */
    public int getRefreshInterval(String network) {
        return DEFAULT_REFRESH_INTERVAL;
    }
}
