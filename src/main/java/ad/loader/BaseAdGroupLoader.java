package ad.loader;

import android.os.Bundle;
import android.util.Log;

import ads.strategy.BaseAdStrategy;
import adsdk.data.AdGroup;
import adsdk.data.AdUnit;
import adsdk.data.PlacementConfig;
import app.adapter.AdapterRepository;

/**
 * Abstract base for per-group loaders.  Each subclass handles one
 * group type.
 *
 * <p>The base keeps the configured group ({@link #adGroup}) and the snapshot
 * last loaded ({@link #currentGroup}) to detect config-driven changes.
 */
public abstract class BaseAdGroupLoader implements AdGroupLoader {

    protected final PlacementConfig placement;
    protected final AdGroup adGroup;
    protected final BaseAdStrategy callback;

    /** Version of this group used by the last load. */
    protected AdGroup currentGroup;

    protected BaseAdGroupLoader(PlacementConfig placement, AdGroup adGroup, BaseAdStrategy callback) {
        this.placement = placement;
        this.adGroup = adGroup;
        this.callback = callback;
    }

    /**
     * True when the adapter reports a valid ad for this unit.
     */
    protected boolean isValid(AdUnit adUnit) {
        return AdapterRepository.getInstance().getAdapter(adUnit.getPlatform()).isValid(adUnit.getAdUnitId());
    }

    /**
     * True when the adapter allows a new load for this unit.
     */
    protected boolean canLoad(AdUnit adUnit) {
        return AdapterRepository.getInstance().getAdapter(adUnit.getPlatform()).canLoad(adUnit.getAdUnitId());
    }

    /** Returns {@code true} if this group was removed from the latest config. */
    protected boolean isRemoved() {
        return placement.isAdGroupRemoved(adGroup);
    }

    /**
     * Called when config updates: checks if the group snapshot is stale
     * and triggers a reload if needed.
     */
    public void refreshIfChanged() {
        // Before the first load currentGroup is null, so the group counts as changed.
        if (!hasGroupChanged()) {
            return;
        }
        Log.d("ADSDK_AdGroupLoader", "loadByAdGroupUpdate, placement: " + placement.getPlacementId() + " , adGroupType : " + adGroup.getType());
        reloadGroup();
    }

    /** Has the config been updated? */
    protected boolean hasGroupChanged() {
        // This is a reference comparison: a change is seen only when getLatest returns a different
        // object than the last load stored.
        AdGroup latest = adGroup.getLatest();
        return currentGroup != latest;
    }

    // ── Hooks for subclasses ──────────────────────────────────────

    /** Reload this group after a config update. */
    public abstract void reloadGroup();

    /**
     * Default hooks do nothing; each subclass overrides only what its strategy needs.
     */
    public void onPrepare(String adUnitId) {
    }

    public void onDismiss(String adUnitId) {
    }

    public void onRevenue(String adUnitId, Bundle bundleInfo) {
    }

    /**
     * Subclasses override to reset retry counters.
     */
    public void onRetryReset(String adUnitId) {
    }
}
