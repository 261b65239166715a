/*
 * Tries the group's units one at a time in sorted order. A LOAD_ERROR moves on to the next unit,
 * and failing the last one schedules a restart from the first unit with exponential backoff; any
 * other event restarts from the first unit at once. All units share one requestId, set in
 * loadFromFirst and renewed only by load() and onPrepare(). retryCount grows with each scheduled
 * restart until onRetryReset or a config change zeroes it. pendingReload records that an event
 * arrived while the group was out of the config, so the next reloadGroup restarts.
 */
package ad.loader;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.ThreadUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ads.strategy.BaseAdStrategy;
import adsdk.data.AdEventTracker;
import adsdk.data.AdGroup;
import adsdk.data.AdUnit;
import adsdk.data.PlacementConfig;
import app.adapter.AdapterRepository;

/**
 * Sequential loading: tries the first adUnit, and on failure advances
 * to the next one.  When all units are exhausted, restarts from the
 * first unit after an exponential backoff.
 */
public class WaterfallAdGroupLoader extends BaseAdGroupLoader {

    /** Number of consecutive delayed restarts, drives the backoff delay. */
    private int retryCount = 0;

    /**
     * Set when a load event arrives after the group was removed
     * from config; the next config refresh restarts from the first unit.
     */
    private boolean pendingReload;

    /**
     * Shared by every unit of the group; retries and reloads keep it.
     */
    private String requestId;

    protected WaterfallAdGroupLoader(PlacementConfig placement, AdGroup adGroup, BaseAdStrategy callback) {
        super(placement, adGroup, callback);
    }

    /**
     * Config re-fetch: restart from the beginning.
     */
    @Override
    public void reloadGroup() {
        // Without the flag, a reload happens only if some unit of the previous snapshot reports a
        // valid ad; otherwise nothing is loaded here.
        if (pendingReload) {
            loadFromFirst();
        } else if (findFirstValid() != null) {
            loadFromFirst();
        }
    }

    @Override
    public void onPrepare(String adUnitId) {
        newRequestId();
    }

    @Override
    public void onRetryReset(String adUnitId) {
        // With a changed config the reset also schedules a restart, which then waits 2 s since
        // retryCount becomes 1.
        retryCount = 0;
        if (hasGroupChanged()) {
            scheduleRetry();
        }
    }

    @Override
    public void onAdEvent(String adUnitId, LoadEvent loadEvent) {
        if (isRemoved()) {
            LogUtil.i("ADSDK_WaterfallAdGroupLoader", "has switch config, waterfall group is not in new config, stop load");
            pendingReload = true;
            return;
        }
        if (loadEvent == LoadEvent.LOAD_ERROR) {
            // Group config changed: restart the backoff from scratch.
            if (hasGroupChanged()) {
                retryCount = 0;
                scheduleRetry();
                return;
            }
            // The unit after the failed one in the snapshot; null for the last unit or an id not
            // in the snapshot.
            AdUnit nextAdUnit = findNextUnit(adUnitId);
            if (nextAdUnit == null) {
                scheduleRetry();
            } else {
                if (canLoad(nextAdUnit)) {
                    LogUtil.i("ADSDK_WaterfallAdGroupLoader", "loadNext: " + nextAdUnit.getAdUnitId());
                    innerLoad(nextAdUnit, false);
                } else {
                    // A busy or filled next unit ends this pass and no restart is scheduled from
                    // here.
                    LogUtil.i("ADSDK_WaterfallAdGroupLoader", "stop loadNext: " + nextAdUnit.getAdUnitId() + " is loading or fill");
                }
            }
        } else {
            // Any other event, such as a show error or a close, restarts from the first unit
            // immediately without backoff.
            loadFromFirst();
        }
    }


    @Override
    public void load() {
        newRequestId();
        loadFromFirst();
    }

    public void loadFromFirst() {
        // Sorting the fresh snapshot before picking index 0 makes "first" mean first after
        // sortAdUnits.
        currentGroup = adGroup.getLatest();
        currentGroup.sortAdUnits();
        for (AdUnit adUnit : currentGroup.getAdUnits()) {
            // Every unit is tagged now, so units reached later by moving down the list already
            // carry this id.
            AdEventTracker.getInstance().setRequestId(adUnit, requestId);
        }
        AdUnit adUnit = currentGroup.getAdUnits().get(0);
        // Cleared before the canLoad check, so even a busy first unit clears the flag.
        pendingReload = false;
        if (canLoad(adUnit)) {
            LogUtil.i("ADSDK_WaterfallAdGroupLoader", "loadFormFirstAdUnit: " + adUnit.getAdUnitId());
            innerLoad(adUnit, true);
        } else {
            LogUtil.i("ADSDK_WaterfallAdGroupLoader", "stop loadFormFirstAdUnit: " + adUnit.getAdUnitId() + " is loading or fill");
        }
    }

    /**
     * Restart from the first unit after an exponential backoff,
     * capped at 2^6 seconds.
     */
    private void scheduleRetry() {
        int n = ++retryCount;
        // Example: the first restart waits 2 s, the third consecutive one 8 s, and from the sixth
        // on 64 s.
        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, n)));
        LogUtil.i("ADSDK_WaterfallAdGroupLoader", "delayReLoad, time: " + delay);
        // The restart re-reads the latest group, so a config change made before it fires is picked
        // up.
        ThreadUtils.runOnUiThreadDelay(() -> loadFromFirst(), delay);
    }

    private void newRequestId() {
        requestId = UUID.randomUUID().toString();
    }

    private AdUnit findNextUnit(String adUnitId) {
        List<AdUnit> adUnitList = currentGroup.getAdUnits();
        // Stops before the last index so the i+1 read stays in range; for [a, b, c], a gives b, b
        // gives c, and c gives null.
        for (int i = 0, s = adUnitList.size(); i < s - 1; i++) {
            AdUnit unit = adUnitList.get(i);
            if (unit.getAdUnitId().equals(adUnitId)) {
                i++;
                return adUnitList.get(i);
            }
        }
        return null;
    }

    /**
     * Checks the previous snapshot, not the latest group.
     */
    private AdUnit findFirstValid() {
        for (AdUnit unit : currentGroup.getAdUnits()) {
            if (isValid(unit)) {
                return unit;
            }
        }
        return null;
    }

    private void innerLoad(AdUnit curAdUnit, boolean resetFirst) {
        if (resetFirst) {
            // True for restarts from the first unit, false when moving down the list.
            callback.resetLoaded();
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_WaterfallAdGroupLoader", "innerLoad  adUnitId " + curAdUnit.getAdUnitId() + "  :  " + curAdUnit.getPlatform());
        }
        Adapter adapter = AdapterRepository.getInstance().getAdapter(curAdUnit.getPlatform());
        AdapterRepository.getInstance().initAdapter(adapter);
        // In the background the unit is reported as a load error, and onAdLoadStart is not
        // recorded.
        if (AppStatus.getInstance().isAppInBackground()) {
            callback.onLoadError(curAdUnit.getAdUnitId(), AdEventTracker.getInstance().getRequestId(curAdUnit.getAdUnitId()), AdError.AppInBackground);
            return;
        }
        AdEventTracker.getInstance().onAdLoadStart(curAdUnit);
        // A Throwable from loadAdUnit is turned into a load error carrying its message.
        try {
            long start = System.currentTimeMillis();
            callback.loadAdUnit(adapter, curAdUnit);
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK_WaterfallAdGroupLoader", "innerLoad  real load diff duration :  " + (System.currentTimeMillis() - start));
            }
        } catch (Throwable e) {
            callback.onLoadError(curAdUnit.getAdUnitId(), AdEventTracker.getInstance().getRequestId(curAdUnit.getAdUnitId()), AdError.AdLoadFail.createExtraMsgError(e.getMessage()));
        }
    }

}
