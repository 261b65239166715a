/*
 * Shows banner ads in a container the caller supplies, and keeps them refreshing on the UI thread
 * while that container's activity is visible. show() holds the container weakly, takes a ready ad
 * unit through requestAd() into the subclass's showAd(), and schedules autoRefresh().
 * autoRefresh() repeats that path and reschedules itself at an interval resolved for each network.
 * Activity pause and resume callbacks stop or restart the loop, and a pause reports how long the
 * banner ran since loadStartTime. destroy() empties the container.
 */
package app.banner;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.ThreadUtils;

import ad.loader.LoadEvent;

import ads.strategy.BaseAdStrategy;

import app.adapter.AdapterRepository;

import adsdk.data.AdEventTracker;
import adsdk.data.AdStatsReporter;
import adsdk.data.AdUnit;
import adsdk.data.DataRepository;

import java.lang.ref.WeakReference;
import java.util.UUID;

public abstract class AbstractBannerLoader extends BaseAdStrategy {

    /**
     * Uptime in ms when a show or resume began; pauseAutoRefresh() reports the time elapsed since
     * this value.
     */
    private long loadStartTime;
    // 自动刷新的间隔（秒）
    private int refreshIntervalSec = 0;
    // 当前展示 banner 的容器
    private WeakReference<ViewGroup> bannerViewRef;
    /**
     * Set by pauseAutoRefresh(), so a second pause reports no duration. Showing an ad or resuming
     * refresh clears it.
     */
    private boolean refreshStopped;

    public AbstractBannerLoader(String placementId) {
        super(placementId);
    }

    /**
     * A single shared Runnable, so removeUiThreadCallbacks can cancel the exact callback that was
     * posted.
     */
    private final Runnable startRefresh = this::autoRefresh;

    /**
     * Finds the activity that owns the container, either directly or one ContextWrapper level
     * down. Any other context yields null, including a context that is not a ContextWrapper, where
     * the cast fails and the error is caught.
     */
    private Activity getActivity() {
        try {
            View v = getBannerView();
            if (v == null) return null;
            if (v.getContext() instanceof Activity) {
                return (Activity) v.getContext();
            } else if (((ContextWrapper) v.getContext()).getBaseContext() instanceof Activity) {
                return (Activity) ((ContextWrapper) v.getContext()).getBaseContext();
            } else {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private ViewGroup getBannerView() {
        return bannerViewRef != null && bannerViewRef.get() != null ? bannerViewRef.get() : null;
    }

    /**
     * 获取自动刷新的时间间隔
     */
    private int resolveRefreshInterval(AdUnit adUnit) {
        if (adUnit == null) {
            return getPlacement().getDefaultRefreshInterval();
        }

        String networkName = adUnit.getNetworkName();

        // A mapped unit is looked up in the repository's network mapping by its lower-cased mapped
        // name. A missing entry leaves networkName null, and the check below then returns the
        // default.
        if (adUnit.isNetworkMapped() && adUnit.getMappedName() != null) {
            String mappedName = adUnit.getMappedName();
            networkName = DataRepository.getInstance().getNetworkMapping().get(mappedName.toLowerCase());
        }

        if (TextUtils.isEmpty(networkName)) {
            return getPlacement().getDefaultRefreshInterval();
        }

        int refreshInterval = getPlacement().getRefreshInterval(networkName);
        // A value of 0 or less for the network, for example 0, counts as not set, so the placement
        // default is used.
        if (refreshInterval <= 0) {
            refreshInterval = getPlacement().getDefaultRefreshInterval();
        }
        return refreshInterval;
    }

    private AdUnit requestAd() {
        AdUnit adUnit = getValidAd();
        AdUnit shownAd = null;
        if (adUnit == null) {
            return null;
        }
        Adapter adapter = AdapterRepository.getInstance().getAdapter(adUnit.getPlatform());
        try {
            // Showing an ad re-arms pauseAutoRefresh(), so the next pause reports a duration
            // again.
            refreshStopped = false;
            shownAd = showAd(getBannerView(), adapter, adUnit);
        } catch (Throwable e) {
            e.printStackTrace();
            // If showing throws, the unit is closed with a show-fail error and shownAd stays null.
            handleClose(adUnit.getAdUnitId(), AdError.AdShowFail.createExtraMsgError(e.getMessage()));
        }
        // Posted to the UI thread whatever showAd does, asking the base strategy to load again
        // with the BANNER_SHOW event.
        ThreadUtils.runOnUiThread(() -> reportBannerShow(adUnit));
        return shownAd;
    }

    private boolean isCurrentActivity(Activity activity) {
        return activity == getActivity();
    }

    private void reportBannerShow(AdUnit adUnit) {
        requestLoad(adUnit.getAdUnitId(), LoadEvent.BANNER_SHOW);
    }

    private void autoRefresh() {
        AdUnit adUnit = requestAd();
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_BannerLoadApi", adUnit != null ? "auto refresh to show new native banner:" + adUnit.getAdUnitId() :
                    "auto refresh fail, ad no fill");
        }
        // Reschedules whether or not an ad filled. With no unit, resolveRefreshInterval returns
        // the placement default, so the loop keeps polling.
        refreshIntervalSec = resolveRefreshInterval(adUnit);
        scheduleAutoRefresh(refreshIntervalSec);
    }

    private void pauseAutoRefresh() {

        if (refreshStopped)
            return;
        refreshStopped = true;

        stopAutoRefresh();
        // The reported value is the time in ms since show() or the last resume set loadStartTime.
        AdStatsReporter.reportBannerDuration(getPlacementId(), Math.abs(SystemClock.elapsedRealtime() - loadStartTime));
    }
    
    private void onActivityVisibilityChanged(Activity activity, boolean isVisible) {
        // Callbacks arrive for every activity; only the activity that owns the banner container
        // changes the refresh state.
        if (!isCurrentActivity(activity)) {
            return;
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_BannerLoadApi", "resetBannerRefreshStatus : " + (isVisible ? "startAutoRefresh" : "stopAutoRefresh"));
        }
        if (isVisible) {
            resumeAutoRefresh();
        } else {
            pauseAutoRefresh();
        }
    }

    private void resumeAutoRefresh() {
        refreshStopped = false;
        loadStartTime = SystemClock.elapsedRealtime();
        // Reuses the last resolved interval. If no interval was resolved yet, it is 0, so the
        // refresh runs with no delay.
        scheduleAutoRefresh(refreshIntervalSec);
    }

    public void scheduleAutoRefresh(int interval) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_BannerLoadApi", "startAutoRefresh " + getPlacementId());
        }
        // The interval is in seconds; for example, 30 becomes 30000 ms. A refresh already pending
        // is replaced, so only one refresh loop runs.
        ThreadUtils.removeUiThreadCallbacks(startRefresh);
        ThreadUtils.runOnUiThreadDelay(startRefresh, interval * 1000L);
    }

    public void stopAutoRefresh() {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_BannerLoadApi", "stopAutoRefresh " + getPlacementId());
        }
        ThreadUtils.removeUiThreadCallbacks(startRefresh);
    }

    @Override
    public void destroy() {
        super.destroy();

        // Only a container still reachable through the weak reference is paused, which reports its
        // duration, and then emptied.
        if (getBannerView() != null) {
            pauseAutoRefresh();
            getBannerView().removeAllViews();
            bannerViewRef = null;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Destroying some other activity leaves this banner alone.
        if (isCurrentActivity(activity)) {
            destroy();
        }
    }
    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        onActivityVisibilityChanged(activity, false);
    }
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        onActivityVisibilityChanged(activity, true);
    }
    @Override
    public void onLoadError(String adUnitId, String placementId, AdError error) {
        super.onLoadError(adUnitId, placementId, error);
        // A failed load triggers another load request tagged LOAD_ERROR.
        requestLoad(adUnitId, LoadEvent.LOAD_ERROR);
    }

    @Override
    public void onLoadSuccess(String adUnitId, String placementId, Bundle extra) {
        super.onLoadSuccess(adUnitId, placementId, extra);
        // Handles the case where show() found no ready ad: the container is still empty, so the
        // newly loaded ad is shown in it.
        if (getBannerView() != null && getBannerView().getChildAt(0) == null) {
            // 容器中还没有广告视图, 需要 show
            show(getBannerView());
        }
    }
    /**
     * 展示 banner 广告的入口函数
     * 实现原理:
     * 1.如果同一容器中已有广告视图, 只设为可见并等待刷新
     * 2.否则取出可用的 ad 通过 showAd 填充到 view 中进行展示, 并启动自动刷新
     */
    @Override
    public AdUnit show(ViewGroup view) {
        // 同一容器已有广告视图
        if (view == getBannerView() && view.getChildAt(0) != null) {
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK_BannerLoadApi", "there is native banner view, just visible and wait refresh");
            }
            view.setVisibility(View.VISIBLE);
            return null;
        }

        loadStartTime = SystemClock.elapsedRealtime();

        // Only a new container starts a new tracked refresh session, with a fresh random id and a
        // show-timing report. Showing again into the same empty container skips this.
        if (getBannerView() != view) {
            bannerViewRef = new WeakReference<>(view);
            AdEventTracker.getInstance().trackRefresh(getPlacementId(),
                    AdEventTracker.getInstance().getPlacementIndex(getPlacementId()), UUID.randomUUID().toString());
            AdStatsReporter.reportBannerShowTiming(getPlacementId());
        }

        AdUnit adUnit = requestAd();
        // With no ad, no refresh is scheduled; onLoadSuccess calls show() again later for the
        // empty container.
        if (adUnit != null) {
            refreshIntervalSec = resolveRefreshInterval(adUnit);
            scheduleAutoRefresh(refreshIntervalSec);
        }
        return adUnit;
    }

    /**
     * Subclasses render the unit into the container and return the unit they showed. If this
     * throws, requestAd() handles it.
     */
    protected abstract AdUnit showAd(ViewGroup container, Adapter adapter, AdUnit adUnit);
}
