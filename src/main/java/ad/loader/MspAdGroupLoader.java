/*
 * Loads every loadable unit of the group in parallel. After a LOAD_ERROR only that unit is
 * reloaded, always 60 seconds later; any other event reloads it at once. retryRunnables keeps one
 * pending retry per adUnitId, replaced by newer failures and cancelled when load() resubmits the
 * unit. No retry count is kept, so onRetryReset stays the base no-op. Events are ignored when the
 * group has left the config or the unit is not in the last loaded snapshot.
 */
package ad.loader;

import android.util.Log;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.strategy.BaseAdStrategy;
import adsdk.data.AdEventTracker;
import adsdk.data.AdGroup;
import adsdk.data.AdUnit;
import adsdk.data.DataRepository;
import adsdk.data.PlacementConfig;
import app.adapter.AdapterRepository;

/**
 * 同时加载，然后出现问题，一分钟之后重新加载这个ad
 */
public class MspAdGroupLoader extends BaseAdGroupLoader {

    /** Per-unit retry runnables (fixed-delay LOAD_ERROR retry). */
    private final Map<String, Runnable> retryRunnables = new HashMap<>();

    protected MspAdGroupLoader(PlacementConfig placement, AdGroup adGroup, BaseAdStrategy callback) {
        super(placement, adGroup, callback);
    }

    /**
     * Config re-fetch: reload.
     */
    @Override
    public void reloadGroup() {
        // A full load; canLoad skips units already loading or filled.
        load();
    }

    @Override
    public void onPrepare(String adUnitId) {
        // Renews the request id of this unit only.
        AdEventTracker.getInstance().newRequestId(DataRepository.getInstance().getAdUnit(adUnitId));
    }

    @Override
    public void onAdEvent(String adUnitId, LoadEvent loadEvent) {
        if (isRemoved()) {
            LogUtil.i("ADSDK_MspAdGroupLoader", "has switch config, msp group is not in new config, stop load");
            return;
        }
        AdUnit curAdUnit = DataRepository.getInstance().getAdUnit(adUnitId);
        // Checked against the snapshot from the last load(), so units only in a newer config are
        // not reloaded here.
        if (!currentGroup.getAdUnits().contains(curAdUnit)) {
            Log.d("ADSDK_MspAdGroupLoader", "reload stop, adUnitId：" + curAdUnit.getAdUnitId() + " is not new id");
            return;
        }
        if (loadEvent == LoadEvent.LOAD_ERROR) {
            Runnable task = () -> retryLoad(adUnitId, curAdUnit);
            // A newer retry replaces the pending one; only the latest runs and can be cancelled.
            Runnable previous = retryRunnables.put(adUnitId, task);
            if (previous != null) {
                ThreadUtils.removeUiThreadCallbacks(previous);
            }
            // A fixed 60 000 ms, no matter how many failures came before.
            ThreadUtils.runOnUiThreadDelay(task, 60000L);
        } else {
            // Non-error events reload the unit immediately, resetting loaded state first.
            innerLoad(curAdUnit, true);
        }
    }

    @Override
    public void load() {
        currentGroup = adGroup.getLatest();
        List<AdUnit> mspUnits = new ArrayList<>();
        for (AdUnit adUnit : currentGroup.getAdUnits()) {
            if (canLoad(adUnit)) {
                // Only the pending runnable is cancelled; there is no counter to reset.
                cancelRetry(adUnit);
                mspUnits.add(adUnit);
            }
        }
        if (mspUnits.isEmpty()) {
            if (LogUtil.isShowLog()) {
                Log.d("ADSDK_MspAdGroupLoader", "load :" + placement.getPlacementId() + " , is loading or fill just wait");
            }
        } else {
            if (LogUtil.isShowLog()) {
                Log.d("ADSDK_MspAdGroupLoader", "load :" + placement.getPlacementId() + " , adUnitList : " + mspUnits.size());
            }
            loadAll(mspUnits);
        }
    }

    private void cancelRetry(AdUnit adUnit) {
        Runnable task = retryRunnables.remove(adUnit.getAdUnitId());
        if (task != null) {
            ThreadUtils.removeUiThreadCallbacks(task);
        }
    }

    private void loadAll(List<AdUnit> adUnitList) {
        // One reset for the batch, so innerLoad skips its per-unit reset.
        callback.resetLoaded();
        for (AdUnit adUnit : adUnitList) {
            // Keeps an id set earlier, such as by onPrepare.
            if (!AdEventTracker.getInstance().hasRequestId(adUnit)) {
                AdEventTracker.getInstance().newRequestId(adUnit);
            }
            innerLoad(adUnit, false);
        }
    }

    private void innerLoad(AdUnit curAdUnit, boolean resetFirst) {
        if (resetFirst) {
            callback.resetLoaded();
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_MspAdGroupLoader", "innerLoad  adUnitId " + curAdUnit.getAdUnitId() + "  :  " + curAdUnit.getPlatform());
        }
        Adapter adapter = AdapterRepository.getInstance().getAdapter(curAdUnit.getPlatform());
        AdapterRepository.getInstance().initAdapter(adapter);
        // In the background the unit is reported as a load error and onAdLoadStart is not
        // recorded.
        if (AppStatus.getInstance().isAppInBackground()) {
            callback.onLoadError(curAdUnit.getAdUnitId(), AdEventTracker.getInstance().getRequestId(curAdUnit.getAdUnitId()), AdError.AppInBackground);
            return;
        }
        AdEventTracker.getInstance().onAdLoadStart(curAdUnit);
        // Any Throwable from loadAdUnit is reported as a load error, so the batch loop continues.
        try {
            long start = System.currentTimeMillis();
            callback.loadAdUnit(adapter, curAdUnit);
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK_MspAdGroupLoader", "innerLoad  real load diff duration :  " + (System.currentTimeMillis() - start));
            }
        } catch (Throwable e) {
            callback.onLoadError(curAdUnit.getAdUnitId(), AdEventTracker.getInstance().getRequestId(curAdUnit.getAdUnitId()), AdError.AdLoadFail.createExtraMsgError(e.getMessage()));
        }
    }

    private void retryLoad(String adUnitId, AdUnit curAdUnit) {
        // Removes its own entry before loading, so a later cancelRetry has nothing stale to
        // cancel.
        retryRunnables.remove(adUnitId);
        // A unit that a config switch dropped is not loaded again.
        if (isRemoved() || !currentGroup.getAdUnits().contains(curAdUnit)) {
            return;
        }
        innerLoad(curAdUnit, true);
    }
}
