/*
 * Routes ad events to one loader per ad group and starts or refreshes those loaders from the
 * placement config. load() walks the config's groups. On first sight of a group it creates a
 * loader chosen by the group's type; for a group it already knows, it asks the existing loader to
 * refresh itself. The event methods resolve an adUnitId to its group key through DataRepository
 * and forward to that group's loader. The loaders map is the only state, and nothing is ever
 * removed from it.
 */
package ad.loader;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import ads.strategy.BaseAdStrategy;
import adsdk.data.AdGroup;
import adsdk.data.AdUnit;
import adsdk.data.DataRepository;
import adsdk.data.GroupKey;
import adsdk.data.PlacementConfig;

/**
 * Facade that manages per-group loaders.  Holds a map of groupKey → loader;
 * delegates load/event/revenue calls to the correct loader by adUnitId.
 */
public class AdGroupManager implements AdGroupLoader {

    /**
     * Passed unchanged to every loader created; each loader reads its groups from this placement.
     */
    private final PlacementConfig config;
    private final BaseAdStrategy callback;
    /** One loader per ad-group (created lazily, refreshed on config change). */
    private final Map<GroupKey, BaseAdGroupLoader> loaders = new HashMap<>();

    public AdGroupManager(PlacementConfig config, BaseAdStrategy callback) {
        this.config = config;
        this.callback = callback;
    }

    // ── Helpers ───────────────────────────────────────────────────

    /**
     * Look up the loader that owns this adUnitId.
     */
    private BaseAdGroupLoader getLoader(String adUnitId) {
        // An unknown adUnitId, or one whose group was never loaded, yields null, and every caller
        // then drops the event silently.
        AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
        if (unit == null) return null;
        return loaders.get(unit.getGroupKey());
    }

    /**
     * Factory: create the loader that matches the ad-group type.
     */
    private BaseAdGroupLoader createLoader(AdGroup group) {
        // Any type not listed falls back to the waterfall loader, so a group always gets some
        // loader.
        switch (group.getType()) {
            case WATERFALL:
                return new WaterfallAdGroupLoader(config, group, callback);
            case MAX:
                return new MaxAdGroupLoader(config, group, callback);
            case MSP:
                return new MspAdGroupLoader(config, group, callback);
            case BIDDING:
                return new BiddingAdGroupLoader(config, group, callback);
            default:
                return new WaterfallAdGroupLoader(config, group, callback);
        }
    }

    // ── AdGroupLoader interface ──────────────────────────────────

    @Override
    public void onAdEvent(String adUnitId, LoadEvent loadEvent) {
        // Removed groups keep their loader in the map; each loader checks isRemoved itself before
        // acting on the event.
        BaseAdGroupLoader loader = getLoader(adUnitId);
        if (loader != null) {
            loader.onAdEvent(adUnitId, loadEvent);
        }
    }

    public void onPrepare(String adUnitId) {
        BaseAdGroupLoader loader = getLoader(adUnitId);
        if (loader != null) {
            loader.onPrepare(adUnitId);
        }
    }

    public void onDismiss(String adUnitId) {
        BaseAdGroupLoader loader = getLoader(adUnitId);
        if (loader != null) {
            loader.onDismiss(adUnitId);
        }
    }

    public void onRevenue(String adUnitId, Bundle extraInfo) {
        BaseAdGroupLoader loader = getLoader(adUnitId);
        if (loader != null) {
            loader.onRevenue(adUnitId, extraInfo);
        }
    }

    /**
     * Relay retry-reset to the owning loader.
     */
    public void onRetryReset(String adUnitId) {
        BaseAdGroupLoader loader = getLoader(adUnitId);
        if (loader != null) {
            loader.onRetryReset(adUnitId);
        }
    }

    /**
     * 每个广告源组加载自己的广告源组
     */
    @Override
    public void load() {
        // A second call only creates loaders for newly seen groups; known groups just re-check
        // their config snapshot via refreshIfChanged.
        Map<GroupKey, AdGroup> map = config.getAdGroups();
        for (Map.Entry<GroupKey, AdGroup> entry : map.entrySet()) {
            GroupKey groupKey = entry.getKey();
            AdGroup adGroup = entry.getValue();
            // Skipped before the map lookup, so a removed group is neither created nor refreshed
            // here.
            if (config.isAdGroupRemoved(adGroup)) {
                // 上一次的广告组，在最新的配置中没有，不再加载
                continue;
            }
            // The map is keyed by GroupKey, so a group keeps the same loader instance across
            // config updates.
            BaseAdGroupLoader loader = loaders.get(groupKey);
            if (loader != null) {
                // 一个广告源组加载自己的广告源，保证广告组的加载独立
                loader.refreshIfChanged();
            } else {
                // 首次加载
                loader = createLoader(adGroup);
                // Stored before load() runs, so any event routed through getLoader during that
                // call can already reach this loader.
                loaders.put(groupKey, loader);
                loader.load();
            }
        }
    }
}
