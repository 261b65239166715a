/*
 * Routes the host's load and show requests for AppLovin MAX banner, interstitial, app-open,
 * rewarded and native ads to abstract build, load and show hooks that a subclass implements. Three
 * maps keyed by unit id hold the shared state. loadedAds keeps the reusable MAX object for a unit
 * (ad object, native loader or a banner view that left the screen). pendingAds keeps what
 * storeLoadedAd received until a show call takes it. displayedAds keeps what is currently on
 * screen. A load either calls loadAd again on the object in loadedAds, builds a new one when
 * isInit is set, or hands cacheLoad a callback that later builds it or reports the error.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.os.Bundle;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.MediationAdapter;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import ads.mediation.init.MaxAdHelper;

/**
 * The load and show methods cast map values to the MAX type of their own format, so each unit id
 * is expected to serve one format only. A unit id used for two formats fails with
 * ClassCastException.
 */
public abstract class MaxMediationAdapter extends MediationAdapter {

    /**
     * 维护 ad unit id 与 相应的广告对象的 map
     * key - ad unit id
     * value - 广告对象
     */
    protected final Map<String, Object> loadedAds = new HashMap<>();

    /**
     * 已加载完成、等待展示的广告
     */
    protected final Map<String, Object> pendingAds = new HashMap<>();

    /**
     * 当前正在展示的广告
     */
    protected final Map<String, Object> displayedAds = new HashMap<>();

    @Override
    public void loadBannerAd(RequestAd ad, BannerSize size, Adapter.IAdLoadListener listener) {
        // This is called first in every load method, before any branch, so it runs whether the
        // load proceeds now, is deferred or reuses an existing object.
        setupLoadParameters(ad, listener);
        String unitId = ad.getUnitId();
        String adRequestId = ad.getAdRequestId();
        Map<String, Object> extras = ad.getExtras();

        // Banners skip the loadedAds reuse check that the other formats make. Each banner load
        // goes to loadMaxBannerAd with this request's size and extras, either at once when isInit
        // is set or later through cacheLoad's callback.
        if (isInit) {
            loadMaxBannerAd(unitId, adRequestId, size, extras);
        } else {
            // The callback captures the unit id, request id, size and extras read above, so the
            // deferred load uses this request's values.
            cacheLoad(unitId, (started, error) -> onBannerCacheResult(unitId, adRequestId, size, extras, started, error));
        }
    }

    private void onBannerCacheResult(String unitId, String adRequestId, BannerSize size,
                                     Map<String, Object> extras, boolean started, AdError error) {
        // When started is false, the deferred load ends with the error handed back by cacheLoad, and
        // no banner is requested.
        if (started) {
            loadMaxBannerAd(unitId, adRequestId, size, extras);
        } else {
            notifyLoadError(unitId, adRequestId, error);
        }
    }


    @Override
    public void loadInterstitialAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        setupLoadParameters(ad, listener);
        String unitId = ad.getUnitId();
        // A unit that already has a MaxInterstitialAd in loadedAds reuses it: the ad is attached
        // again through MaxAdHelper and asked to loadAd. The network request is reported here
        // because no build step runs. If the key maps to null, the load is skipped but the request
        // is still reported.
        if (loadedAds.containsKey(unitId)) {
            LogUtil.i("ADSDK_MaxMediationAdapter", "MaxInterstitialAd is not null, only need to load");
            MaxInterstitialAd maxInterstitialAd = (MaxInterstitialAd) loadedAds.get(unitId);
            if (maxInterstitialAd != null) {
                MaxAdHelper.attachInterstitialAd(getApplicationCtx(), maxInterstitialAd);
                maxInterstitialAd.loadAd();
            }
            notifyNetworkRequest(unitId, getAdRequestId(unitId));
            return;
        }

        if (isInit) {
            createInterstitialAd(unitId, ad.getExtras());
        } else {
            // Unlike the banner and native paths, the error branch looks up getAdRequestId(unitId)
            // when the callback runs instead of capturing the id now.
            cacheLoad(unitId, (started, error) -> onInterstitialCacheResult(unitId, ad, started, error));
        }

    }

    private void onInterstitialCacheResult(String unitId, RequestAd ad, boolean started, AdError error) {
        if (started) {
            createInterstitialAd(unitId, ad.getExtras());
        } else {
            notifyLoadError(unitId, getAdRequestId(unitId), error);
        }
    }

    /**
     * Only a non-null result of buildMaxInterstitialAd is stored, which sends later loads for the
     * unit down the reuse branch. A null result ends the load with AdLoadFail. This method calls
     * neither loadAd nor notifyNetworkRequest for the new ad.
     */
    private void createInterstitialAd(String unitId, Map<String, Object> extras) {
        MaxInterstitialAd maxInterstitialAd = buildMaxInterstitialAd(unitId, extras);

        if (maxInterstitialAd != null) {
            loadedAds.put(unitId, maxInterstitialAd);
        } else {
            notifyLoadError(unitId, getAdRequestId(unitId),
                    AdError.AdLoadFail.createExtraMsgError("maxInterstitialAd is null"));
        }
    }

    @Override
    public void loadAppOpenAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        setupLoadParameters(ad, listener);
        String unitId = ad.getUnitId();
        // Follows the same reuse rule as interstitials: the stored MaxAppOpenAd is attached again
        // and reloaded, and the network request is reported here.
        if (loadedAds.containsKey(unitId)) {
            LogUtil.i("ADSDK_MaxMediationAdapter", "MaxAppOpenAd is not null, only need to load");
            MaxAppOpenAd appOpenAd = (MaxAppOpenAd) loadedAds.get(unitId);
            if (appOpenAd != null) {
                MaxAdHelper.attachAppOpenAd(getApplicationCtx(), appOpenAd);
                appOpenAd.loadAd();
            }
            notifyNetworkRequest(unitId, getAdRequestId(unitId));
            return;
        }

        if (isInit) {
            createAppOpenAd(unitId, ad.getExtras());
        } else {
            cacheLoad(unitId, (started, error) -> onAppOpenCacheResult(unitId, ad, started, error));
        }

    }

    private void onAppOpenCacheResult(String unitId, RequestAd ad, boolean started, AdError error) {
        if (started) {
            createAppOpenAd(unitId, ad.getExtras());
        } else {
            notifyLoadError(unitId, getAdRequestId(unitId), error);
        }
    }

    /**
     * Mirrors createInterstitialAd: a non-null MaxAppOpenAd is kept for reuse, and a null one
     * fails the load.
     */
    private void createAppOpenAd(String unitId, Map<String, Object> extras) {
        MaxAppOpenAd maxAppOpenAd = buildMaxAppOpenAd(unitId, extras);

        if (maxAppOpenAd != null) {
            loadedAds.put(unitId, maxAppOpenAd);
        } else {
            notifyLoadError(unitId, getAdRequestId(unitId),
                    AdError.AdLoadFail.createExtraMsgError("maxAppOpenAd is null"));
        }
    }

    @Override
    public void loadRewardedVideoAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        setupLoadParameters(ad, listener);
        String unitId = ad.getUnitId();

        // Rewarded ads follow the same reuse, deferral and build steps as interstitials.
        if (loadedAds.containsKey(unitId)) {
            LogUtil.i("ADSDK_MaxMediationAdapter", "MaxRewardedAd is not null, only need to load");
            MaxRewardedAd maxRewardedAd = (MaxRewardedAd) loadedAds.get(unitId);
            if (maxRewardedAd != null) {
                MaxAdHelper.attachRewardedAd(getApplicationCtx(), maxRewardedAd);
                maxRewardedAd.loadAd();
            }
            notifyNetworkRequest(unitId, getAdRequestId(unitId));
            return;
        }

        if (isInit) {
            createRewardedAd(unitId, ad.getExtras());
        } else {
            cacheLoad(unitId, (started, error) -> onRewardedCacheResult(unitId, ad, started, error));
        }
    }

    private void onRewardedCacheResult(String unitId, RequestAd ad, boolean started, AdError error) {
        if (started) {
            createRewardedAd(unitId, ad.getExtras());
        } else {
            notifyLoadError(unitId, getAdRequestId(unitId), error);
        }
    }

    /**
     * A null MaxRewardedAd fails the load; a non-null one is kept so later loads reuse it.
     */
    private void createRewardedAd(String unitId, Map<String, Object> extras) {
        MaxRewardedAd maxRewardedAd = buildMaxRewardedAd(unitId, extras);

        if (maxRewardedAd != null) {
            loadedAds.put(unitId, maxRewardedAd);
        } else {
            notifyLoadError(unitId, getAdRequestId(unitId),
                    AdError.AdLoadFail.createExtraMsgError("MaxRewardedAd is null"));
        }
    }


    @Override
    public boolean canLoad(String unitId) {
        // A unit can load only when no loaded ad is waiting in pendingAds and the unit is not in
        // mRunningSet. For example, after storeLoadedAd puts an ad for unit u, canLoad(u) stays
        // false until a show method removes that ad.
        return !pendingAds.containsKey(unitId) && !mRunningSet.contains(unitId);
    }

    @Override
    public void loadNativeAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        setupLoadParameters(ad, listener);
        String unitId = ad.getUnitId();
        String adRequestId = ad.getAdRequestId();
        Map<String, Object> extras = ad.getExtras();

        // Native units keep the MaxNativeAdLoader, not the ad, in loadedAds. A repeat load calls
        // loadAd on the same loader, and showNativeAd later needs that loader to render ads and
        // destroy old ones.
        if (loadedAds.containsKey(unitId)) {
            LogUtil.i("ADSDK_MaxMediationAdapter", "MaxNativeAdLoader is not null, not need to load");
            MaxNativeAdLoader maxNativeAdLoader = (MaxNativeAdLoader) loadedAds.get(unitId);
            if (maxNativeAdLoader != null) {
                MaxAdHelper.attachNativeLoader(getApplicationCtx(), maxNativeAdLoader);
                maxNativeAdLoader.loadAd();
            }
            notifyNetworkRequest(unitId, adRequestId);
            return;
        }

        if (isInit) {
            createNativeAdLoader(unitId, adRequestId, extras);
        } else {
            cacheLoad(unitId, (started, error) -> onNativeCacheResult(unitId, adRequestId, extras, started, error));
        }
    }

    private void onNativeCacheResult(String unitId, String adRequestId, Map<String, Object> extras, boolean started, AdError error) {
        if (started) {
            createNativeAdLoader(unitId, adRequestId, extras);
        } else {
            notifyLoadError(unitId, adRequestId, error);
        }
    }

    /**
     * A loader built here stays in loadedAds for the unit. showNativeAd reports "ad loader is
     * null" when this entry is missing.
     */
    private void createNativeAdLoader(String unitId, String adRequestId, Map<String, Object> extras) {
        MaxNativeAdLoader maxNativeAdLoader = buildMaxNativeAdLoader(unitId, adRequestId, extras);

        if (maxNativeAdLoader != null) {
            loadedAds.put(unitId, maxNativeAdLoader);
        } else {
            notifyLoadError(unitId, adRequestId,
                    AdError.AdLoadFail.createExtraMsgError("MaxNativeAd is null"));
        }
    }

    @Override
    public void showInterstitialAd(String unitId, Adapter.IAdShowListener listener) {
        super.showInterstitialAd(unitId, listener);
        // The ad is taken out of pendingAds before showing. It is null when nothing was pending,
        // and showMaxInterstitialAd receives it as is.
        mAdShowListenerMap.put(unitId, listener);

        MaxInterstitialAd maxInterstitialAd = (MaxInterstitialAd) pendingAds.remove(unitId);
        showMaxInterstitialAd(unitId, maxInterstitialAd);
    }

    @Override
    public void showAppOpenAd(String unitId, Adapter.IAdShowListener listener) {
        super.showAppOpenAd(unitId, listener);
        mAdShowListenerMap.put(unitId, listener);

        // As with interstitials, the pending ad is removed first and may reach showMaxAppOpenAd as
        // null.
        MaxAppOpenAd maxAppOpenAd = (MaxAppOpenAd) pendingAds.remove(unitId);
        showMaxAppOpenAd(unitId, maxAppOpenAd);
    }

    @Override
    public void showRewardedVideoAd(String unitId, Adapter.IAdShowListener listener) {
        super.showRewardedVideoAd(unitId, listener);
        mAdShowListenerMap.put(unitId, listener);

        // As with interstitials, the pending ad is removed first and may reach showMaxRewardedAd
        // as null.
        MaxRewardedAd maxRewardedAd = (MaxRewardedAd) pendingAds.remove(unitId);
        showMaxRewardedAd(unitId, maxRewardedAd);

    }

    @Override
    public void showBannerAd(String unitId, ViewGroup viewGroup, Adapter.IAdShowListener listener) {
        super.showBannerAd(unitId, viewGroup, listener);
        mAdShowListenerMap.put(unitId, listener);

        // Only a view waiting in pendingAds can be shown. Removing it means the same view is not
        // handed out twice.
        MaxAdView maxAdView = (MaxAdView) pendingAds.remove(unitId);
        if (maxAdView == null) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("banner ad is null"));
            return;
        }

        // adView 没有置空，只移除了映射
        loadedAds.remove(unitId);

        // 上一个正在展示的广告重新放回 loadedAds
        Object lastAdView = displayedAds.remove(unitId);
        // For example, if view A is on screen and view B is pending, then after this method
        // loadedAds holds A, displayedAds holds B and pendingAds holds nothing for the unit.
        if (lastAdView != null) {
            loadedAds.put(unitId, lastAdView);
        }

        displayedAds.put(unitId, maxAdView);

        showMaxBannerAd(unitId, maxAdView, viewGroup);

    }

    @Override
    public void showNativeAd(String unitId, ViewGroup viewGroup, int layoutId, Adapter.IAdShowListener listener) {
        super.showNativeAd(unitId, viewGroup, layoutId, listener);
        mAdShowListenerMap.put(unitId, listener);

        /*
         *  Native 用了 2 个缓存，一个缓存广告加载到的 native ad 对象，
         *  另一个缓存广告请求使用的 loader
         */
        if (!loadedAds.containsKey(unitId)) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad loader is null"));
            return;
        }

        MaxNativeAdLoader maxNativeAdLoader = (MaxNativeAdLoader) loadedAds.get(unitId);
        // The ad comes from pendingAds while the loader stays in loadedAds. The ad is removed
        // before the null check, so a failed show still clears the pending entry.
        MaxAd nativeAd = (MaxAd) pendingAds.remove(unitId);
        if (nativeAd == null) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("native ad is null"));
            return;
        }

        // 销毁之前的 ad
        MaxAd lastAd = (MaxAd) displayedAds.remove(unitId);
        // The previous ad is destroyed with the same loader before the new one is recorded, so
        // only the ad now being shown stays in displayedAds for the unit.
        if (lastAd != null) {
            maxNativeAdLoader.destroy(lastAd);
        }

        displayedAds.put(unitId, nativeAd);

        showMaxNativeAd(unitId, maxNativeAdLoader, nativeAd, viewGroup, layoutId);
    }

    /**
     * 保存加载到的广告，并通知加载成功
     *
     * @param unitId       ad unit id
     * @param adRequestId  广告请求 id
     * @param pendingAd    缓存的广告对象
     * @param extraMsgBody 广告的其他信息
     */
    public void storeLoadedAd(String unitId, String adRequestId, Object pendingAd, Bundle extraMsgBody) {
        // This replaces any ad already pending for the unit. The put comes before
        // notifyLoadSuccess so that a show triggered from the success notification finds the ad.
        pendingAds.put(unitId, pendingAd);
        notifyLoadSuccess(unitId, adRequestId, extraMsgBody);
    }

    /**
     * 加载 Max 横幅广告
     *
     * @param unitId      ad unit id for the ad to load
     * @param adRequestId 广告请求 id
     * @param extras      请求附带的参数
     */
    public abstract void loadMaxBannerAd(String unitId, String adRequestId, BannerSize bannerSize,
                                         Map<String, Object> extras);

    /**
     * 展示 MaxAdView
     *
     * @param unitId       ad unit id for the ad to be shown
     * @param maxAdView    缓存的广告对象
     * @param layoutParent is the parent into which the given ad is to be loaded
     */
    public abstract void showMaxBannerAd(String unitId, MaxAdView maxAdView, ViewGroup layoutParent);

    /**
     * Returning null fails the load with AdLoadFail. A non-null ad is kept in loadedAds and reused
     * by later loads for the unit.
     */
    public abstract MaxInterstitialAd buildMaxInterstitialAd(String unitId, Map<String, Object> extras);

    public abstract MaxAppOpenAd buildMaxAppOpenAd(String unitId, Map<String, Object> extras);

    /**
     * Receives the ad removed from pendingAds, which is null when no ad was pending.
     */
    public abstract void showMaxInterstitialAd(String unitId, MaxInterstitialAd interstitialAd);

    public abstract void showMaxAppOpenAd(String unitId, MaxAppOpenAd appOpenAd);

    /**
     * Receives the unit's loader and the ad just recorded in displayedAds. layoutId is passed
     * through unchanged.
     */
    public abstract void showMaxNativeAd(String unitId, MaxNativeAdLoader loader, MaxAd loadedAd, ViewGroup layoutParent, int layoutId);

    public abstract MaxRewardedAd buildMaxRewardedAd(String unitId, Map<String, Object> extras);

    public abstract void showMaxRewardedAd(String unitId, MaxRewardedAd maxRewardedAd);

    /**
     * Unlike the other builders, this one also receives the request id. Returning null fails the
     * load.
     */
    public abstract MaxNativeAdLoader buildMaxNativeAdLoader(String unitId, String adRequestId, Map<String, Object> extras);

}
