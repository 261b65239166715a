/*
 * Subclasses supply initSdk, the version and the set of excluded activities. This base turns the
 * network's init report into isInit or initError and replays the loads queued meanwhile. It keeps
 * per-unit maps of load listener, latest request id and show listener, which the notify methods
 * read to route the network's events back. A unit counts as loading from setupLoadParameters until
 * notifyLoadSuccess or notifyLoadError.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ads.config.AdActivityFilter;

/**
 * Base of the network adapters. It starts the network once (loads asked for before that wait in
 * cacheLoad), keeps each ad unit's load listener, request id and show listener, and hands the
 * network's results on to them. Formats a network does not serve fail with AdLoadFail.
 */
public abstract class MediationAdapter implements Adapter {
    private static final String TAG = "ADSDK_MediationAdapter";

    /**
     * Set true only by a successful init and never reset in this class.
     */
    protected volatile boolean isInit;

    /** Ad units with a load in progress. */
    protected final Set<String> mRunningSet = new HashSet<>();

    /**
     * Replaced on each show call for the unit and never removed, so events after a later show go
     * to that show's listener.
     */
    protected final Map<String, Adapter.IAdShowListener> mAdShowListenerMap = new HashMap<>();

    /**
     * One listener per unit: a new load's listener replaces the old one, so an older request's
     * late result reaches the new listener, still carrying the request id that the network passes.
     */
    private final Map<String, Adapter.IAdLoadListener> loadListeners = new HashMap<>();

    /**
     * Latest request id per unit; notifyShowError(unitId, error) reads it.
     */
    private final Map<String, String> requestIds = new HashMap<>();

    /**
     * Its monitor also guards initError, so the queue-or-run check in cacheLoad and the flush in
     * runPendingLoads never interleave.
     */
    private final List<Runnable> pendingLoads = new ArrayList<>();

    private Context applicationCtx;

    /**
     * Null until an init fails; once set, cacheLoad stops queuing and answers false at once.
     */
    private AdError initError;

    /** Told whether the network started once it has, or at once when it already has. */
    public interface CacheLoadListener {
        void onResult(boolean started, AdError error);
    }

    public abstract void initSdk(Application application, String appId, Map<String, Object> extras, IInitListener listener);

    public abstract String getPlatformVersion();

    /** Class names of the network's own activities, on which no ad is shown. */
    public abstract HashSet<String> getAdShowActivitySet();

    @Override
    public void init(Context context, String appId, Map<String, Object> extras, IInitListener listener) {
        applicationCtx = context.getApplicationContext();
        // An app's getApplicationContext returns its Application, which this cast depends on.
        initSdk((Application) applicationCtx, appId, extras, new IInitListener() {
            @Override
            public void onSuccess() {
                // Set before the flush so that queued callbacks read true; in the other order they
                // would see false with no error.
                isInit = true;
                runPendingLoads(null);
                listener.onSuccess();
            }

            @Override
            public void onError(AdError error) {
                // isInit stays false, so queued callbacks get false and this error; the caller's
                // listener hears only after they have run.
                runPendingLoads(error);
                listener.onError(error);
            }
        });
    }

    private void runPendingLoads(AdError error) {
        List<Runnable> loads;
        synchronized (pendingLoads) {
            initError = error;
            // Copied and cleared under the lock, then run outside it so that a slow callback does
            // not hold up cacheLoad on other threads.
            loads = new ArrayList<>(pendingLoads);
            pendingLoads.clear();
        }
        for (Runnable load : loads) {
            load.run();
        }
    }

    /**
     * Runs the callback once the network has started (true) or failed to (false, with the error).
     */
    protected void cacheLoad(String unitId, CacheLoadListener callback) {
        synchronized (pendingLoads) {
            if (!isInit && initError == null) {
                // The lambda reads isInit when it runs, which is after the init result is known.
                pendingLoads.add(() -> callback.onResult(isInit, isInit ? null : initError));
                return;
            }
        }
        // After a failed init every call lands here with false and the stored error; this class
        // makes no new attempt.
        callback.onResult(isInit, isInit ? null : initError);
    }

    public Context getApplicationCtx() {
        // Until init has set the application context, falls back to AdActivityFilter's context.
        return applicationCtx != null ? applicationCtx : AdActivityFilter.getInstance().getContext();
    }

    /**
     * The activity on top, unless it is one the ads must not be shown on; else null.
     */
    public Activity getHomeActivity() {
        Activity activity = AppStatus.getInstance().getTopActivity();
        // A finishing top activity, one that AdActivityFilter excludes, or one whose class name is
        // in the network's own set all give null.
        if (activity == null || activity.isFinishing() || AdActivityFilter.getInstance().isExcluded(activity)
                || getAdShowActivitySet().contains(activity.getClass().getName())) {
            return null;
        }
        return activity;
    }

    /**
     * Must run before the network reports, or the notify methods find no listener; adding to
     * mRunningSet makes canLoad false for the unit until notifyLoadSuccess or notifyLoadError.
     */
    protected void setupLoadParameters(RequestAd ad, Adapter.IAdLoadListener listener) {
        loadListeners.put(ad.getUnitId(), listener);
        requestIds.put(ad.getUnitId(), ad.getAdRequestId());
        mRunningSet.add(ad.getUnitId());
    }

    public String getAdRequestId(String unitId) {
        // Null for a unit that was never loaded.
        return requestIds.get(unitId);
    }

    @Override
    public boolean canLoad(String unitId) {
        return !mRunningSet.contains(unitId);
    }

    @Override
    public void setBiddingResult(String unitId, boolean win, ResponseBidResult result) {
        // Only logs; the bidding outcome changes nothing here.
        LogUtil.i(TAG, getPlatform() + " bidding result " + unitId + " win: " + win + " " + result);
    }

    @Override
    public void destroyCacheAd(String unitId) {
    }

    private void notSupported(RequestAd ad, Adapter.IAdLoadListener listener) {
        // Registers first so that notifyLoadError finds the listener and clears the running mark;
        // the failure is reported synchronously, inside the load call.
        setupLoadParameters(ad, listener);
        notifyLoadError(ad.getUnitId(), ad.getAdRequestId(), AdError.AdLoadFail.createExtraMsgError("not support"));
    }

    @Override
    public void loadInterstitialAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        notSupported(ad, listener);
    }

    @Override
    public void loadAppOpenAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        notSupported(ad, listener);
    }

    @Override
    public void loadRewardedVideoAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        notSupported(ad, listener);
    }

    @Override
    public void loadBannerAd(RequestAd ad, BannerSize size, Adapter.IAdLoadListener listener) {
        notSupported(ad, listener);
    }

    @Override
    public void loadNativeAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        notSupported(ad, listener);
    }

    @Override
    public void loadBannerBiddingAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        notSupported(ad, listener);
    }

    @Override
    public void loadBannerBiddingRequest(RequestAd ad, BannerSize size, Adapter.IBiddingListener listener) {
        // Fails at once without registering anything, straight to the bidding listener.
        listener.onLoadBiddingFail(ad.getUnitId(), ad.getAdRequestId(), AdError.AdLoadBiddingRequestFail.createExtraMsgError("not support"));
    }

    @Override
    public void showInterstitialAd(String unitId, Adapter.IAdShowListener listener) {
        // By default only stores the listener: nothing is shown and no callback fires.
        mAdShowListenerMap.put(unitId, listener);
    }

    @Override
    public void showAppOpenAd(String unitId, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
    }

    @Override
    public void showRewardedVideoAd(String unitId, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
    }

    @Override
    public void showBannerAd(String unitId, ViewGroup container, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
    }

    @Override
    public void showBannerBiddingAd(String unitId, ViewGroup container, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
        // Fails at once with the unit's latest request id and no ad info.
        notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("not support"));
    }

    @Override
    public void showNativeAd(String unitId, ViewGroup container, int layoutId, Adapter.IAdShowListener listener) {
        mAdShowListenerMap.put(unitId, listener);
    }

    public void notifyNetworkRequest(String unitId, String requestId) {
        Adapter.IAdLoadListener listener = loadListeners.get(unitId);
        if (listener != null) {
            // Leaves the running mark alone; only success or error ends a load.
            listener.onNetworkRequest(unitId, requestId);
        }
    }

    public void notifyLoadSuccess(String unitId, String requestId, Bundle adInfo) {
        // Cleared before the callback so that the listener may start a new load for the unit from
        // inside it.
        mRunningSet.remove(unitId);
        Adapter.IAdLoadListener listener = loadListeners.get(unitId);
        if (listener != null) {
            listener.onLoadSuccess(unitId, requestId, adInfo);
        }
    }

    public void notifyLoadError(String unitId, String requestId, AdError error) {
        mRunningSet.remove(unitId);
        Adapter.IAdLoadListener listener = loadListeners.get(unitId);
        if (listener != null) {
            listener.onLoadError(unitId, requestId, error);
        }
    }

    public void notifyCallAdShow(String unitId, String requestId, boolean isReward) {
        // A show event with no stored listener for the unit is dropped without notice, as in the
        // methods below.
        Adapter.IAdShowListener listener = mAdShowListenerMap.get(unitId);
        if (listener != null) {
            listener.onADShow(unitId, requestId, isReward);
        }
    }

    public void notifyADAction(int actionType, String unitId, String requestId, Bundle adInfo) {
        Adapter.IAdShowListener listener = mAdShowListenerMap.get(unitId);
        if (listener != null) {
            listener.onADAction(actionType, unitId, requestId, adInfo);
        }
    }

    public void notifyAdClick(String unitId, String requestId, Bundle adInfo) {
        Adapter.IAdShowListener listener = mAdShowListenerMap.get(unitId);
        if (listener != null) {
            listener.onADClick(unitId, requestId, adInfo);
        }
    }

    public void notifyAdClose(String unitId, String requestId, Bundle adInfo) {
        Adapter.IAdShowListener listener = mAdShowListenerMap.get(unitId);
        if (listener != null) {
            listener.onADClose(unitId, requestId, adInfo);
        }
    }

    public void notifyRewardedVideoCompleted(String unitId, String requestId, Bundle adInfo) {
        Adapter.IAdShowListener listener = mAdShowListenerMap.get(unitId);
        if (listener != null) {
            listener.onRewardedVideoCompleted(unitId, requestId, adInfo);
        }
    }

    public void notifyShowError(String unitId, String requestId, AdError error, Bundle adInfo) {
        Adapter.IAdShowListener listener = mAdShowListenerMap.get(unitId);
        if (listener != null) {
            listener.onShowError(unitId, requestId, error, adInfo);
        }
    }

    public void notifyShowError(String unitId, AdError error) {
        // The request id is null if the unit was never loaded, and the ad info is always null
        // here.
        notifyShowError(unitId, getAdRequestId(unitId), error, null);
    }
}
