/*
 * Turns an AdConfigResult into lookup maps of placements, ad units, network configs and the
 * network mapping, held in one shared instance. loadConfig fills them through parseConfig, which
 * registers each requested platform with AdapterRepository and calls createAdapters before
 * building units, so units whose platform has no adapter are dropped. refreshConfig later
 * reapplies a result through updateConfig, either when forced or when the overall strategy string
 * changed; it rewrites existing AdUnit objects in place and only touches placements already
 * loaded. Ad units are keyed by id across all placements, so each id maps to one AdUnit object.
 */
package adsdk.data;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.drarania.abcenter.util.CheckUtil;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.AttachNetwork;
import com.minovex.adsdk.core.config.model.NetworkConfig;
import com.minovex.adsdk.core.config.model.OptionAdUnit;
import com.minovex.adsdk.core.config.model.Plan;
import com.minovex.adsdk.core.config.model.Segment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.adapter.AdapterRepository;

public class DataRepository {
    private static final String TAG = "ADSDK_DataRepository";

    /**
     * Placement configs keyed by placement name; parseConfig adds entries, while updateConfig only
     * updates entries that already exist.
     */
    private final Map<String, PlacementConfig> placements = new HashMap<>(8);
    private String allTag;
    /**
     * Strategy string of the last applied result; refreshConfig compares it with a new result to
     * skip an unchanged config.
     */
    private String allStrategy;
    private Map<String, BannerSize> bannerSizes;

    /**
     * Keyed by the raw request network string; updateConfig keeps the first config stored for a
     * key and ignores later ones.
     */
    private final Map<String, NetworkConfig> networkConfigs = new HashMap<>();

    private final Map<String, String> networkMapping = new HashMap<>();

    /**
     * Every AdUnit keyed by ad unit id, shared by all placements; the lists passed to
     * PlacementConfig hold these same instances, so in-place updates in updateConfig reach them.
     */
    private final Map<String, AdUnit> adUnits = new HashMap<>();

    /**
     * Keyed by buildPriorityKey; getPriority returns 0 for any key not present.
     */
    private final Map<String, Integer> priorities = new HashMap<>();

    public static DataRepository getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The id is followed directly by the platform name with no separator, e.g. id "u1" and name
     * "abc" give "u1abc".
     */
    private String buildPriorityKey(String adUnitId, Platform platform) {
        return adUnitId + platform.getName();
    }

    /**
     * The key is ignored; this serves as the computeIfAbsent factory in updateConfig, which fills
     * the empty unit right after.
     */
    private static AdUnit createAdUnit(String key) {
        return new AdUnit();
    }

    private void parseConfig(AdConfigResult result) {
        allStrategy = result.getAllStrategy();
        allTag = result.getAllTag();
        // Merges into the existing mapping, whereas updateConfig clears it first.
        networkMapping.putAll(result.getNetworkMapping());
        for (NetworkConfig networkConfig : result.getNetworkConfig()) {
            String requestPlatform = networkConfig.getRequestNetwork();
            Platform platform = Platform.fromStr(requestPlatform);
            // Every platform is registered before the single createAdapters call, and the
            // getAdapter check further down depends on that order.
            AdapterRepository.getInstance().addPlatform(platform);
            networkConfigs.put(requestPlatform, networkConfig);
        }

        AdapterRepository.getInstance().createAdapters();

        for (AdConfigResult.StrategyResult strategyResult : result.getStrategyResultList()) {
            Plan plan = strategyResult.getPlan();
            AdType adType = AdType.fromStr(plan.getPlacementType());
            // A plan with an unrecognized placement type is skipped whole, so its placement is
            // never stored.
            if (!adType.valid()) {
                LogUtil.e(TAG, "unknown ad type: " + plan.getPlacementType());
                continue;
            }

            String placementId = plan.getPlacementName();

            List<AdUnit> localAdUnits = new ArrayList<>();
            for (OptionAdUnit unit : plan.getOptionAdUnits()) {
                Platform platform = Platform.fromStr(unit.getRequestNetwork());
                if (!platform.valid()) {
                    LogUtil.e(TAG, "unknown platform: " + unit.getRequestNetwork());
                    continue;
                }
                // A unit whose platform got no adapter is skipped, and so is absent from both
                // adUnits and the placement.
                if (AdapterRepository.getInstance().getAdapter(platform) == null) {
                    //将过滤后没有adapter的情况记录日志下
                    Log.e(TAG, "not support platform :" + platform + " please check config");
                    continue;
                }
                String adUnitId = unit.getAdUnitId();
                AdUnit adUnit = adUnits.get(adUnitId);
                if (adUnit == null) {
                    // The unit's own ad type wins when it is non-empty and valid; otherwise the
                    // plan's placement type is used, e.g. an empty unit type on a valid plan type
                    // gives the plan type.
                    AdType currentAdType = !TextUtils.isEmpty(unit.getAdType()) && AdType.fromStr(unit.getAdType()).valid()
                            ? AdType.fromStr(unit.getAdType())
                            : adType;

                    List<AttachNetworkInfo> attachNetworks = new ArrayList<>();
                    if (unit.getAttachNetwork() != null) {
                        for (AttachNetwork network : unit.getAttachNetwork()) {
                            attachNetworks.add(AttachNetworkInfo.fromNetwork(network));
                        }
                    }

                    adUnit = new AdUnit();
                    adUnit.setPlacementName(placementId);
                    // Placement type stays the plan's type even when the unit's ad type differs.
                    adUnit.setPlacementType(adType);
                    adUnit.setAdUnitId(adUnitId);
                    adUnit.setPrice(unit.getPrice());
                    adUnit.setBidFloor(unit.getBidFloor());
                    adUnit.setPlatform(platform);
                    adUnit.setAdType(currentAdType);
                    adUnit.setGroupName(unit.getGroupName());
                    adUnit.setPriority(unit.getPriority());
                    adUnit.setIdType(unit.getIdType());
                    adUnit.setRetryType(unit.getRetryType());
                    adUnit.setAttachNetworks(attachNetworks);
                    adUnit.setSegment(unit.getSegment());
                    adUnit.setPaymentNetwork(unit.getPaymentNetwork());
                    adUnit.setStrategyId(strategyResult.getStrategyId());
                    adUnit.setPlanId(strategyResult.getPlanId());

                    adUnits.put(adUnitId, adUnit);
                } else {
                    // The first unit stored for an id is kept unchanged; with
                    // BaseMinovexAd.isShowLog() true the whole parse aborts with a
                    // RuntimeException, otherwise the existing unit is still added to this
                    // placement below.
                    LogUtil.e(TAG, "found duplicate adUnit:" + adUnitId);
                    if (BaseMinovexAd.isShowLog()) {
                        throw new RuntimeException("duplicate adUnit:" + adUnitId);
                    }
                }
                // Guards against the same id being listed twice within one plan.
                if (!localAdUnits.contains(adUnit)) {
                    localAdUnits.add(adUnit);
                }
            }
            // A placement left with no usable units is not stored, so getPlacement returns null
            // for it.
            if (localAdUnits.isEmpty()) {
                LogUtil.e(TAG, "adUnits is empty: " + placementId);
                continue;
            }

            PlacementConfig placement = new PlacementConfig(strategyResult, localAdUnits);
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "parseConfig placementId :" + placementId + "  adUnits :" + localAdUnits.size());
            }

            // A later plan with the same placement name replaces the earlier config.
            placements.put(placementId, placement);
        }
    }

    private boolean updateConfig(AdConfigResult result) {
        allStrategy = result.getAllStrategy();
        // The mapping is replaced whole rather than merged.
        networkMapping.clear();
        networkMapping.putAll(result.getNetworkMapping());
        for (NetworkConfig networkConfig : result.getNetworkConfig()) {
            String requestPlatform = networkConfig.getRequestNetwork();
            // A network already known keeps its old config; only new networks are registered
            // before createAdapters.
            if (networkConfigs.containsKey(requestPlatform)) {
                continue;
            }
            Platform platform = Platform.fromStr(requestPlatform);
            AdapterRepository.getInstance().addPlatform(platform);
            networkConfigs.put(requestPlatform, networkConfig);
        }

        AdapterRepository.getInstance().createAdapters();

        allTag = result.getAllTag();

        for (AdConfigResult.StrategyResult strategyResult : result.getStrategyResultList()) {
            Plan plan = strategyResult.getPlan();
            AdType adType = AdType.fromStr(plan.getPlacementType());

            if (!adType.valid()) {
                LogUtil.e(TAG, "unknown ad type: " + plan.getPlacementType());
                continue;
            }

            String placementId = plan.getPlacementName();

            // Placements missing from the initial load are skipped, so a refresh cannot add
            // placements.
            PlacementConfig placement = getPlacement(placementId);
            if (placement == null) {
                continue;
            }

            List<AdUnit> adUnits = new ArrayList<>();
            for (OptionAdUnit unit : plan.getOptionAdUnits()) {
                Platform platform = Platform.fromStr(unit.getRequestNetwork());
                if (!platform.valid()) {
                    LogUtil.e(TAG, "unknown platform: " + unit.getRequestNetwork());
                    continue;
                }
                if (AdapterRepository.getInstance().getAdapter(platform) == null) {
                    //将过滤后没有adapter的情况记录日志下
                    Log.e(TAG, "not support platform :" + platform + " please check config");
                    continue;
                }
                String adUnitId = unit.getAdUnitId();
                // Known ids are overwritten in place and unknown ids get a fresh unit; there is no
                // duplicate check, so a later occurrence of an id in the result overwrites fields
                // set by an earlier one.
                AdUnit adUnit = this.adUnits.computeIfAbsent(adUnitId, key -> createAdUnit(key));
                AdType currentAdType = !TextUtils.isEmpty(unit.getAdType()) && AdType.fromStr(unit.getAdType()).valid()
                        ? AdType.fromStr(unit.getAdType())
                        : adType;


                List<AttachNetworkInfo> attachNetworks = new ArrayList<>();
                if (unit.getAttachNetwork() != null) {
                    for (AttachNetwork network : unit.getAttachNetwork()) {
                        attachNetworks.add(AttachNetworkInfo.fromNetwork(network));
                    }
                }

                adUnit.setPlacementName(placementId);
                // As in parseConfig, placement type comes from the plan and ad type from
                // currentAdType.
                adUnit.setPlacementType(adType);
                adUnit.setAdUnitId(adUnitId);
                adUnit.setPrice(unit.getPrice());
                adUnit.setBidFloor(unit.getBidFloor());
                adUnit.setPlatform(platform);
                adUnit.setAdType(currentAdType);
                adUnit.setGroupName(unit.getGroupName());
                adUnit.setPriority(unit.getPriority());
                adUnit.setIdType(unit.getIdType());
                adUnit.setRetryType(unit.getRetryType());
                adUnit.setAttachNetworks(attachNetworks);
                adUnit.setSegment(unit.getSegment());
                adUnit.setPaymentNetwork(unit.getPaymentNetwork());
                adUnit.setStrategyId(strategyResult.getStrategyId());
                adUnit.setPlanId(strategyResult.getPlanId());

                if (!adUnits.contains(adUnit)) {
                    adUnits.add(adUnit);
                }
            }
            // An empty list leaves the placement holding its previous units.
            if (adUnits.isEmpty()) {
                LogUtil.e(TAG, "update config adUnits is empty: " + placementId);
            } else {
                placement.update(strategyResult, adUnits);
            }
        }
        // Returns true whenever the update ran, even if nothing differed.
        return true;
    }

    public String getAllTag() {
        // Null and empty both become "".
        if (TextUtils.isEmpty(allTag)) {
            return "";
        }
        return allTag;
    }

    public AdUnit getAdUnit(String adUnitId) {
        return adUnits.get(adUnitId);
    }

    /**
     * Ids are collected for every unit on the platform, but segment pairs only for units with a
     * segment config, so the two lists can differ in length and are not index-aligned; order
     * follows HashMap iteration.
     */
    public Pair<List<String>, List<Pair<Integer, List<Integer>>>> getPlatformSegments(Platform platform) {
        List<String> adUnitIds = new ArrayList<>();
        List<Pair<Integer, List<Integer>>> segmentList = new ArrayList<>();
        Iterator<String> it = adUnits.keySet().iterator();
        while (it.hasNext()) {
             String key = it.next();
             AdUnit adUnit = adUnits.get(key);
             if (adUnit == null || adUnit.getPlatform() !=platform) {
                 continue;
             }
             adUnitIds.add(key);
             Segment segment = adUnit.getSegmentConfig();
             if (segment == null) {
                 continue;
             }
             Pair<Integer, List<Integer>> pair = segment.toPair();
             segmentList.add(pair);
        }
        return new Pair<>(adUnitIds, segmentList);
    }

    public String getAllStrategy() {
        return allStrategy;
    }

    /**
     * Built from placements, so a unit listed in several placements appears once per placement.
     */
    public List<AdUnit> getAdUnits() {
        List<AdUnit> result = new ArrayList<>();
        for (PlacementConfig placementConfig : placements.values()) {
            List<AdUnit> adUnitList = placementConfig.getAdUnits();
            if (CheckUtil.isListNullOrEmpty(adUnitList)) {
                continue;
            }
            result.addAll(adUnitList);
        }
        return result;
    }

    /**
     * Returns the app id of the first unit, in HashMap order, that carries attach info for the
     * platform, or "" when none does; with differing app ids across units the result depends on
     * map order.
     */
    public String getAppId(Platform platform) {
        for (String adUnitId : adUnits.keySet()) {
            AdUnit adUnit = adUnits.get(adUnitId);
            // Units come straight from the map values, so a null value would fail here.
            AttachNetworkInfo info = adUnit.getAttachNetworkInfo(platform);
            if (info != null) {
                return info.getAppId();
            }
        }
        return "";
    }

    public BannerSize getBannerSize(String placementId) {
        // Falls back to BannerSize.getDefault() when no sizes are set or the placement has no
        // entry.
        if (bannerSizes != null && bannerSizes.containsKey(placementId)) {
            return bannerSizes.get(placementId);
        }
        return BannerSize.getDefault();
    }

    public int getPriority(String adUnitId, Platform platform) {
        String key = buildPriorityKey(adUnitId, platform);
        if (!priorities.containsKey(key)) {
            return 0;
        }
        // Unboxes the stored Integer after the containsKey check.
        return priorities.get(key);
    }

    public NetworkConfig getNetworkConfig(String requestPlatform) {
        return networkConfigs.get(requestPlatform);
    }

    public Map<String, String> getNetworkMapping() {
        // Returns the live map, not a copy.
        return networkMapping;
    }

    public PlacementConfig getPlacement(String placementId) {
        return placements.get(placementId);
    }

    public List<PlacementConfig> getPlacementsByType(AdType adType) {
        List<PlacementConfig> ret = new ArrayList<>();
        for (PlacementConfig placement : placements.values()) {
            // Types are compared with ==.
            if (placement.getAdType() == adType) {
                ret.add(placement);
            }
        }
        return ret;
    }

    /**
     * The parse stops at the first RuntimeException (e.g. a duplicate id with logging on), leaving
     * the maps partly filled.
     */
    public void loadConfig(AdConfigResult result) throws Exception {
        parseConfig(result);
    }

    public boolean refreshConfig(AdConfigResult result, boolean force) {
        if (force) {
            return updateConfig(result);
        }
        // A non-forced refresh is skipped when both strategy strings are equal (TextUtils.equals
        // treats two nulls as equal), returning false.
        if (TextUtils.equals(allStrategy, result.getAllStrategy())) {
            return false;
        }
        return updateConfig(result);
    }

    private DataRepository() {

    }

    /**
     * The holder class delays creating the instance until the first getInstance call, and class
     * initialization guarantees it is created once.
     */
    private static class SingletonHolder {
        private static final DataRepository instance = new DataRepository();
    }
}
