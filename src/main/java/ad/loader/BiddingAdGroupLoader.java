/*
 * Runs bidding rounds over one ad group. Every loadable unit is asked for a bid at once, and
 * revenue callbacks supply the prices. Once no participant is pending, the highest bidder is
 * reported, told it won and then loaded; the other units are told they lost and have their cached
 * ads destroyed. BidTracker holds the round state, bidResult collects each accepted price for
 * those notifications, and requestId tags every unit of a round. Load events for the last winner
 * restart bidding, at once or, after a failure or an empty round, with exponential backoff.
 */
package ad.loader;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.ResponseBidResult;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import ads.strategy.BaseAdStrategy;
import adsdk.data.AdEventTracker;
import adsdk.data.AdGroup;
import adsdk.data.AdUnit;
import adsdk.data.DataRepository;
import adsdk.data.PlacementConfig;
import app.adapter.AdapterRepository;

/**
 * Bidding ad group loader.
 * <p>
 * Loads all loadable adUnits of the group as bids in parallel, collects their
 * prices, notifies every participant of the result and then loads the winner.
 */
public class BiddingAdGroupLoader extends BaseAdGroupLoader {

    /**
     * Per-round state; after a round ends it still holds the winner, which is what onAdEvent and
     * onRetryReset compare against.
     */
    private final BidTracker bidTracker = new BidTracker();
    /**
     * Platform name and eCPM pairs accepted in the current round, handed to every adapter in
     * notifyBiddingResult.
     */
    private ResponseBidResult bidResult;
    /**
     * Replaced only by load() and onPrepare(), so retries and config-driven restarts bid under the
     * same id.
     */
    private String requestId;
    /**
     * Counts consecutive failed rounds to size the backoff; zeroed by onRetryReset from the winner
     * or by a config change in scheduleRetry.
     */
    private int retryCount = 0;

    /**
     * Set when a retry was dropped because this group was removed from the
     * config; the next config refresh restarts bidding.
     */
    private boolean pendingReload;

    protected BiddingAdGroupLoader(PlacementConfig placement, AdGroup adGroup, BaseAdStrategy callback) {
        super(placement, adGroup, callback);
    }

    @Override
    public void onAdEvent(String adUnitId, LoadEvent loadEvent) {
        // Events for any unit other than the last winner are ignored, including every event while
        // a round is open, because startRound clears the winner.
        if (bidTracker.isNotCurrent(adUnitId)) {
            return;
        }
        scheduleRetry(loadEvent);
    }

    @Override
    public void reloadGroup() {
        // Only restart when a retry was dropped while the group was out of the config.
        if (pendingReload) {
            startBidding();
        }
    }

    @Override
    public void onPrepare(String adUnitId) {
        newRequestId();
    }

    @Override
    public void onDismiss(String adUnitId) {
        // Treats the dismiss as this participant finishing without a bid; posted to the UI thread,
        // where revenue handling also runs.
        ThreadUtils.runOnUiThread(() -> {
            onBidLoadFinished();
        });
    }

    @Override
    public void onRevenue(String adUnitId, Bundle bundleInfo) {
        // bundleInfo carries the price under "ad_value"; handled on the UI thread like onDismiss.
        ThreadUtils.runOnUiThread(() -> {
            onBidRevenue(bundleInfo, adUnitId);
        });
    }

    @Override
    public void onRetryReset(String adUnitId) {
        // A reset from a losing unit leaves the backoff untouched; only the current winner's reset
        // zeroes it.
        if (bidTracker.isNotCurrent(adUnitId)) {
            return;
        }
        retryCount = 0;
    }

    @Override
    public void load() {
        // An explicit load always bids under a fresh request id.
        newRequestId();
        startBidding();
    }

    private void scheduleRetry(LoadEvent loadEvent) {
        // Group no longer in the config: remember it and stop.
        if (isRemoved()) {
            LogUtil.i("ADSDK_BiddingAdGroupLoader", "has switch config, bidding group is not in new config, stop load");
            pendingReload = true;
            return;
        }

        // New config version → reset counter so the fresh group
        // is not penalised by a stale retry count.
        if (hasGroupChanged()) {
            retryCount = 0;
        }

        // Any other event than a failed load → immediate restart.
        if (loadEvent != LoadEvent.ALL_BIDDING_ERROR && loadEvent != LoadEvent.LOAD_ERROR) {
            startBidding();
            return;
        }

        // Failure → exponential backoff, capped at 2^6 seconds.
        int n = ++retryCount;
        // Example: n=1 gives 2 000 ms, n=3 gives 8 000 ms, and from n=6 on the delay stays at 64
        // 000 ms.
        long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, n)));
        // The delayed round reuses the current requestId and re-reads the latest group in
        // startBidding.
        ThreadUtils.runOnUiThreadDelay(this::startBidding, delay);
    }

    /**
     * Reset bidding state and submit all loadable adUnits.
     */
    private void startBidding() {
        // This snapshot is what hasGroupChanged compares against and what notifyBiddingResult
        // walks.
        currentGroup = adGroup.getLatest();
        List<AdUnit> adUnitList = new ArrayList<>();
        for (AdUnit adUnit : currentGroup.getAdUnits()) {
            // Every unit gets the request id, including those canLoad skips.
            AdEventTracker.getInstance().setRequestId(adUnit, requestId);
            if (canLoad(adUnit)) {
                adUnitList.add(adUnit);
            }
        }
        // Nothing can load (all busy or filled): no round opens, the tracker keeps its old state
        // and pendingReload is left as it was.
        if (adUnitList.isEmpty()) {
            if (LogUtil.isShowLog()) {
                Log.d("ADSDK_BiddingAdGroupLoader", "load :" + placement.getPlacementId() + " , is loading or fill just wait");
            }
            return;
        }
        if (LogUtil.isShowLog()) {
            Log.d("ADSDK_BiddingAdGroupLoader", "load :" + placement.getPlacementId() + " , adUnitList : " + adUnitList.size());
        }
        // pendingCount equals the number of submitted units; the round completes only when offers
        // and finished-without-bid calls bring it back to zero.
        bidTracker.startRound(adUnitList.size());
        bidResult = new ResponseBidResult();
        loadBiddingAds(adUnitList);
        // Cleared only after a round really starts, so a dropped retry is still honoured by
        // reloadGroup if this attempt found nothing to load.
        pendingReload = false;
    }

    private void loadBiddingAds(List<AdUnit> adUnitList) {
        // One reset for the whole round, before any bid request.
        callback.resetLoaded();
        for (AdUnit adUnit : adUnitList) {
            loadBiddingAd(adUnit);
        }
    }

    private void loadBiddingAd(AdUnit adUnit) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_BiddingAdGroupLoader", "innerBiddingLoad  adUnitId " + adUnit.getAdUnitId() + "  :  " + adUnit.getPlatform());
        }
        Adapter adapter = AdapterRepository.getInstance().getAdapter(adUnit.getPlatform());
        AdapterRepository.getInstance().initAdapter(adapter);
        // In the background no bid is requested and onAdLoadStart is not recorded; the failure
        // goes to the callback with the unit's tracked request id.
        if (AppStatus.getInstance().isAppInBackground()) {
            callback.onLoadBiddingFail(adUnit.getAdUnitId(), AdEventTracker.getInstance().getRequestId(adUnit.getAdUnitId()), AdError.AppInBackground);
            return;
        }
        AdEventTracker.getInstance().onAdLoadStart(adUnit);
        try {
            long start = System.currentTimeMillis();
            // A Throwable from the request is reported as a bidding failure with its message, so
            // the remaining units in the loop still get their requests.
            callback.requestBid(adapter, adUnit);
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK_BiddingAdGroupLoader", "innerBiddingLoad  real load diff duration :  " + (System.currentTimeMillis() - start));
            }
        } catch (Throwable e) {
            callback.onLoadBiddingFail(adUnit.getAdUnitId(), AdEventTracker.getInstance().getRequestId(adUnit.getAdUnitId()), AdError.AdLoadFail.createExtraMsgError(e.getMessage()));
        }
    }

    private void onBiddingComplete() {
        // Only the call that brings pendingCount to zero goes on to pick a winner.
        if (bidTracker.hasPending()) {
            // wait for all bidding result
            return;
        }

        AdUnit curShowAdUnit = bidTracker.getBestUnit();
        // Reported even when no unit bid, in which case the unit and bundle are null.
        callback.reportBidResult(placement, requestId, curShowAdUnit, bidTracker.getBestBundle());

        if (curShowAdUnit != null) {
            // notify winner + others, then load the winner
            notifyBiddingResult(curShowAdUnit);
            loadWinningAd(curShowAdUnit);
        } else {
            // No accepted bid counts as a failed round and goes through the backoff.
            scheduleRetry(LoadEvent.ALL_BIDDING_ERROR);
        }
    }

    private void loadWinningAd(AdUnit curShowAdUnit) {
        // A second reset, this time just before the winner's real load.
        callback.resetLoaded();
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_BiddingAdGroupLoader", "innerAdLoad  adUnitId " + curShowAdUnit.getAdUnitId() + "  :  " + curShowAdUnit.getPlatform());
        }
        Adapter adapter = AdapterRepository.getInstance().getAdapter(curShowAdUnit.getPlatform());
        AdapterRepository.getInstance().initAdapter(adapter);
        if (AppStatus.getInstance().isAppInBackground()) {
            // Failures of the winning load use onLoadError rather than onLoadBiddingFail.
            callback.onLoadError(curShowAdUnit.getAdUnitId(), AdEventTracker.getInstance().getRequestId(curShowAdUnit.getAdUnitId()), AdError.AppInBackground);
            return;
        }
        AdEventTracker.getInstance().onAdLoadStart(curShowAdUnit);
        try {
            long start = System.currentTimeMillis();
            callback.loadAdUnit(adapter, curShowAdUnit);
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK_BiddingAdGroupLoader", "innerAdLoad  real load diff duration :  " + (System.currentTimeMillis() - start));
            }
        } catch (Throwable e) {
            callback.onLoadError(curShowAdUnit.getAdUnitId(), AdEventTracker.getInstance().getRequestId(curShowAdUnit.getAdUnitId()), AdError.AdLoadFail.createExtraMsgError(e.getMessage()));
        }
    }

    private void notifyBiddingResult(AdUnit winAdUnit) {
        // Walks every unit of the snapshot, not only those that bid, so units skipped by canLoad
        // are also told they lost and have their cache destroyed.
        long start = System.currentTimeMillis();
        // 选出最高出价的广告源，然后通知出价结果
        for (AdUnit adUnit : currentGroup.getAdUnits()) {
            if (TextUtils.equals(winAdUnit.getAdUnitId(), adUnit.getAdUnitId())) {
                AdapterRepository.getInstance().getAdapter(winAdUnit.getPlatform()).setBiddingResult(winAdUnit.getAdUnitId(), true, bidResult);
            } else {
                Adapter adapter = AdapterRepository.getInstance().getAdapter(adUnit.getPlatform());
                adapter.setBiddingResult(adUnit.getAdUnitId(), false, bidResult);
                adapter.destroyCacheAd(adUnit.getAdUnitId());
            }
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_BiddingAdGroupLoader", "notifyBiddingResult cost : " + Math.abs(System.currentTimeMillis() - start));
        }
    }

    // ═══════════════ Helpers ═══════════════

    private void newRequestId() {
        requestId = UUID.randomUUID().toString();
    }

    /** Counts one participant as finished without a bid, then re-evaluates the round. */
    private void onBidLoadFinished() {
        bidTracker.decrementPending();
        onBiddingComplete();
    }

    /** Called when a participant reports revenue during bidding. */
    private void onBidRevenue(Bundle bundleInfo, String adUnitId) {
        // ad_value is scaled by 1000 to an eCPM, e.g. 0.0025 becomes 2.5, then compared with the
        // unit's getEcpm() value.
        double ecpmValue = bundleInfo.getDouble("ad_value", 0.0) * 1000.0;
        AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

        if (rejectLowerBid(adUnit, ecpmValue)) {
            // Low bid: finish this participant without a bid.
            onDismiss(adUnitId);
            return;
        }

        // A unit without a platform is recorded under an empty name.
        String platformName = adUnit.getPlatform() == null ? "" : adUnit.getPlatform().name;
        bidResult.addBidResult(platformName, ecpmValue);
        // offerBid also counts this participant as finished before the round is re-evaluated.
        bidTracker.offerBid(ecpmValue, adUnit, bundleInfo);
        onBiddingComplete();
    }

    /** Skip adUnits that bid below their threshold. */
    private boolean rejectLowerBid(AdUnit adUnit, double ecpmValue) {
        // Example: a bid of 1.5 against getEcpm() 2.0 is rejected; the adapter is told it lost
        // with the win price set to 2.0, and its cached ad is destroyed.
        if (ecpmValue < adUnit.getEcpm()) {
            Adapter adapter = AdapterRepository.getInstance().getAdapter(adUnit.getPlatform());
            ResponseBidResult responseBidResult = new ResponseBidResult();
            responseBidResult.setWinPlatform(Platform.APPLOVINMAX.name);
            responseBidResult.setWinEcpm(adUnit.getEcpm());
            adapter.setBiddingResult(adUnit.getAdUnitId(), false, responseBidResult);
            adapter.destroyCacheAd(adUnit.getAdUnitId());
            return true;
        }
        return false;
    }



    /**
     * Tracks the current best bid among all concurrent participants.
     */
    public static class BidTracker {
        private AdUnit bidUnit;
        /**
         * Starts at 0 each round, so the first bid of 0.0 or more becomes the best.
         */
        private double bestPrice;
        private Bundle bestBundle;
        private int pendingCount;

        public Bundle getBestBundle() {
            return bestBundle;
        }

        public AdUnit getBestUnit() {
            return bidUnit;
        }

        public boolean hasPending() {
            return pendingCount != 0;
        }

        public boolean isNotCurrent(String adUnitId) {
            return bidUnit == null || !TextUtils.equals(bidUnit.getAdUnitId(), adUnitId);
        }

        public void decrementPending() {
            pendingCount--;
        }

        /** Compare and update best bid; >= ensures later participant wins on tie. */
        public void offerBid(double ecpm, AdUnit unit, Bundle bundle) {
            // Every offer ends one participant, whether or not it becomes the best.
            decrementPending();
            if (ecpm >= bestPrice) {
                this.bidUnit = unit;
                this.bestPrice = ecpm;
                this.bestBundle = bundle;
            }
        }

        /**
         * Must run before the first offer of a round; clearing bidUnit also makes isNotCurrent
         * true for every unit until an offer lands.
         */
        public void startRound(int total) {
            this.bidUnit = null;
            this.bestPrice = 0;
            this.bestBundle = null;
            this.pendingCount = total;
        }
    }
}
