/*
 * Loads every loadable unit of the group in parallel and retries each unit on its own. A
 * LOAD_ERROR schedules a delayed reload of just that unit, with the delay doubling per failure up
 * to 64 seconds, while any other event reloads it at once. retryCounts and retryRunnables are
 * keyed by adUnitId; load() clears both for each unit it submits, and only the newest pending
 * retry per unit stays scheduled. Events are dropped when the group has left the config or the
 * unit is not in the snapshot taken by the last load().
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
import java.util.concurrent.TimeUnit;

import ads.strategy.BaseAdStrategy;
import adsdk.data.AdEventTracker;
import adsdk.data.AdGroup;
import adsdk.data.AdUnit;
import adsdk.data.DataRepository;
import adsdk.data.PlacementConfig;
import app.adapter.AdapterRepository;

/**
 * Parallel loading: submits all loadable adUnits at once.  Per-unit
 * exponential backoff on {@link LoadEvent#LOAD_ERROR}.
 */
public class MaxAdGroupLoader extends BaseAdGroupLoader {

    /** Per-unit retry count for backoff. */
    private final Map<String, Integer> retryCounts = new HashMap<>();
    /** Per-unit pending retry runnable so it can be cancelled before a new load. */
    private final Map<String, Runnable> retryRunnables = new HashMap<>();

    protected MaxAdGroupLoader(PlacementConfig placement, AdGroup adGroup, BaseAdStrategy callback) {
        super(placement, adGroup, callback);
    }

    @Override
    public void reloadGroup() {
        // A full load; units already loading or filled are filtered out by canLoad.
        load();
    }

    @Override
    public void onPrepare(String adUnitId) {
        // Request ids are per unit in AdEventTracker, so a prepare renews only this unit's id.
        AdEventTracker.getInstance().newRequestId(DataRepository.getInstance().getAdUnit(adUnitId));
    }

    @Override
    public void onRetryReset(String adUnitId) {
        // The unit's next failure waits 2 s again; a retry already scheduled is not cancelled.
        retryCounts.put(adUnitId, 0);
    }

    @Override
    public void onAdEvent(String adUnitId, LoadEvent loadEvent) {
        // No pending flag is kept here; if the group returns and refreshIfChanged sees a change,
        // reloadGroup runs a full load().
        if (isRemoved()) {
            LogUtil.i("ADSDK_MaxAdGroupLoader", "has switch config, max group is not in new config, stop load");
            return;
        }
        AdUnit curAdUnit = DataRepository.getInstance().getAdUnit(adUnitId);
        // currentGroup is the snapshot from the last load(), so units added by a newer config are
        // not retried until the next load().
        if (!currentGroup.getAdUnits().contains(curAdUnit)) {
            Log.d("ADSDK_MaxAdGroupLoader", "reload stop, adUnitId：" + curAdUnit.getAdUnitId() + " is not new id");
            return;
        }
        if (loadEvent == LoadEvent.LOAD_ERROR) {
            Integer count = retryCounts.get(adUnitId);
            int n = (count == null ? 0 : count) + 1;
            retryCounts.put(adUnitId, n);
            // Example: counts 1, 2, 3 give 2 s, 4 s, 8 s; from the sixth failure on the delay
            // stays at 64 s.
            long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, n)));
            Runnable task = () -> retryLoad(adUnitId, curAdUnit);
            // A second LOAD_ERROR before this fires replaces the pending retry, so only the
            // latest one runs and can be cancelled.
            Runnable previous = retryRunnables.put(adUnitId, task);
            if (previous != null) {
                ThreadUtils.removeUiThreadCallbacks(previous);
            }
            ThreadUtils.runOnUiThreadDelay(task, delay);
        } else {
            // Non-error events reload this unit at once with a loaded-state reset, and leave its
            // retry count as it is.
            innerLoad(curAdUnit, true);
        }
    }

    @Override
    public void load() {
        currentGroup = adGroup.getLatest();
        List<AdUnit> adUnitList = new ArrayList<>();
        for (AdUnit adUnit : currentGroup.getAdUnits()) {
            // Units that cannot load keep their retry count and any pending retry.
            if (canLoad(adUnit)) {
                cancelRetry(adUnit);
                adUnitList.add(adUnit);
            }
        }
        if (adUnitList.isEmpty()) {
            if (LogUtil.isShowLog()) {
                Log.d("ADSDK_MaxAdGroupLoader", "load :" + placement.getPlacementId() + " , is loading or fill just wait");
            }
        } else {
            if (LogUtil.isShowLog()) {
                Log.d("ADSDK_MaxAdGroupLoader", "load :" + placement.getPlacementId() + " , adUnitList : " + adUnitList.size());
            }
            loadAll(adUnitList);
        }
    }

    private void cancelRetry(AdUnit adUnit) {
        // Also resets the backoff, so a resubmitted unit's next failure starts at 2 s.
        retryCounts.put(adUnit.getAdUnitId(), 0);
        Runnable task = retryRunnables.remove(adUnit.getAdUnitId());
        if (task != null) {
            ThreadUtils.removeUiThreadCallbacks(task);
        }
    }

    private void loadAll(List<AdUnit> adUnitList) {
        // One reset for the batch; innerLoad is then called without a per-unit reset.
        callback.resetLoaded();
        for (AdUnit adUnit : adUnitList) {
            // An id set earlier, for example by onPrepare, is kept; only units without one get a
            // new id.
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
            LogUtil.i("ADSDK_MaxAdGroupLoader", "innerLoad  adUnitId " + curAdUnit.getAdUnitId() + "  :  " + curAdUnit.getPlatform());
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
        // A Throwable from loadAdUnit becomes a load error carrying its message instead of
        // escaping the caller's loop.
        try {
            long start = System.currentTimeMillis();
            callback.loadAdUnit(adapter, curAdUnit);
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK_MaxAdGroupLoader", "innerLoad  real load diff duration :  " + (System.currentTimeMillis() - start));
            }
        } catch (Throwable e) {
            callback.onLoadError(curAdUnit.getAdUnitId(), AdEventTracker.getInstance().getRequestId(curAdUnit.getAdUnitId()), AdError.AdLoadFail.createExtraMsgError(e.getMessage()));
        }
    }

    private void retryLoad(String adUnitId, AdUnit curAdUnit) {
        // Drops its own entry first, so cancelRetry later finds nothing to cancel for a retry that
        // already ran.
        retryRunnables.remove(adUnitId);
        // A unit that a config switch dropped is not loaded again.
        if (isRemoved() || !currentGroup.getAdUnits().contains(curAdUnit)) {
            return;
        }
        innerLoad(curAdUnit, true);
    }
}
