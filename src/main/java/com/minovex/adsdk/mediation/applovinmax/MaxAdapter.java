/*
 * Adapts the AppLovin MAX SDK to the shared mediation base class. It builds, loads and shows
 * app-open, banner, interstitial, native and rewarded ads, and turns each SDK callback into the
 * base class's notify calls for load errors, clicks, closes, show errors, rewards and revenue.
 * Each build method configures the ad, attaches revenue and event listeners, starts the load and
 * reports the network request; loaded ads go to storeLoadedAd, and the show methods present the
 * objects passed to them. Interstitial, rewarded and banner loads first wait for an Amazon bid,
 * which is attached as a local extra before the MAX load starts. Banner views are cached per ad
 * unit in loadedAds and reused, while isValid reads pendingAds.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdaptiveBannerUtil;
import com.minovex.adsdk.common.util.DeviceUtil;
import com.minovex.adsdk.common.util.LogUtil;

import java.util.HashSet;
import java.util.Map;

import ads.mediation.init.AdLayoutIds;
import ads.mediation.init.AdViewIds;
import ads.mediation.init.MaxAdHelper;
import ads.mediation.init.SdkInitializer;

/**
 * Keeps no instance state of its own beyond the log tag; ad objects live in the inherited
 * pendingAds and loadedAds maps. App-open, interstitial and rewarded events look up their request
 * id through getAdRequestId when the event fires, while banner and native events use the requestId
 * captured when their listeners were built.
 */
public class MaxAdapter extends MaxMediationAdapter {
    private static final String TAG = "ADSDK_ApplovinMax";

    @Override
    public void initSdk(Application application, String chn, Map<String, Object> customObjects,
        IInitListener listener) {
        // The listener is handed on unchanged, so any completion callback comes from
        // SdkInitializer, not from this class.
        SdkInitializer.init(application, chn, customObjects, listener);
    }

    @Override
    public String getPlatformVersion() {
        // Fixed string reported as the adapter's platform version; it is not read from the SDK at
        // runtime.
        return "13.0.1.61100";
    }

    @Override
    public String getPlatform() {
        return Platform.APPLOVINMAX.getName();
    }

    @Override
    public boolean isValid(String adUnitId) {
        // An ad unit with no pending entry is never valid, whatever its format.
        Object item = pendingAds.get(adUnitId);
        if (item == null) {
            return false;
        }
        // Full-screen formats answer with the SDK's own isReady, so an entry can be present yet
        // report false.
        if (item instanceof MaxInterstitialAd) {
            return ((MaxInterstitialAd) item).isReady();
        } else if (item instanceof MaxRewardedAd) {
            return ((MaxRewardedAd) item).isReady();
        } else if (item instanceof MaxAppOpenAd) {
            return ((MaxAppOpenAd) item).isReady();
        }

        // Any other stored object, such as a banner MaxAdView or a native MaxAd, counts as valid
        // just by being present, because it has no readiness call here.
        return true;
    }

    @Override
    public HashSet<String> getAdShowActivitySet() {
        // The activity set comes straight from MaxAdHelper with no filtering.
        return MaxAdHelper.getAdShowActivities();
    }

    /**
     * Builds one app-open ad and starts its load at once, with no Amazon bid step, unlike
     * interstitial and rewarded. The returned object is the same one later passed to storeLoadedAd
     * on success, so a caller can hold it before any callback arrives.
     */
    @Override
    public MaxAppOpenAd buildMaxAppOpenAd(String adUnitId, Map<String, Object> customObjects) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadAppOpenAd：" + adUnitId);
        }

        Context ctx = getApplicationCtx();
        MaxAppOpenAd appOpenAd = new MaxAppOpenAd(adUnitId, ctx);
        MaxAdHelper.configureAppOpenAd(ctx, appOpenAd);
        // The same disable_auto_retries switch is applied to all five formats in this class when
        // customObjects asks for it, so the SDK stops retrying a failed load on its own.
        if (MaxAdHelper.shouldDisableAutoRetry(customObjects)) {
            appOpenAd.setExtraParameter("disable_auto_retries", "true");
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "disable app open auto retry, adUnitId:" + adUnitId);
            }
        }

        // Revenue goes through RevenueListenerWrapper to onAppOpenRevenuePaid, separately from the
        // event listener set below.
        appOpenAd.setRevenueListener(new RevenueListenerWrapper(adValue -> {
            onAppOpenRevenuePaid(adUnitId, adValue);
        }));

        // Listeners are attached before loadAd so that no load callback can arrive without one.
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdClicked(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "AppOpenAd onAdClicked " + adUnitId);
                }
                // Event info carries a null bid id because app-open ads are loaded without an
                // Amazon bid.
                notifyAdClick(adUnitId, getAdRequestId(adUnitId), MaxAdHelper.buildAdEventInfo(maxAd, null));
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "AppOpenAd onAdDisplayFailed " + adUnitId);
                }

                notifyShowError(adUnitId, getAdRequestId(adUnitId),
                        MaxAdHelper.toShowAdError(maxError), MaxAdHelper.buildShowErrorInfo(maxAd, null, maxError));
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "AppOpenAd onAdDisplayed " + adUnitId);
                }
            }

            @Override
            public void onAdHidden(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "AppOpenAd onAdHidden " + adUnitId);
                }
                notifyAdClose(adUnitId, getAdRequestId(adUnitId), MaxAdHelper.buildAdEventInfo(maxAd, null));
            }

            @Override
            public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "AppOpenAd onAdLoadFailed " + adUnitId);
                }

                notifyLoadError(adUnitId, getAdRequestId(adUnitId), MaxAdHelper.toLoadAdError(maxError));
            }

            @Override
            public void onAdLoaded(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "AppOpenAd onAdLoaded "
                            + adUnitId + " adValue：" + maxAd.getRevenue() + " precision：" + maxAd.getRevenuePrecision());
                }
                // The MaxAppOpenAd itself, not the MaxAd, is stored with its revenue info, which
                // is what lets isValid call isReady on it later.
                storeLoadedAd(adUnitId, getAdRequestId(adUnitId), appOpenAd, MaxAdHelper.buildAdValueInfo(maxAd, null));
            }
        });
        appOpenAd.loadAd();
        // Reported right after loadAd is issued, so the request is recorded before any load result
        // comes back.
        notifyNetworkRequest(adUnitId, getAdRequestId(adUnitId));
        return appOpenAd;
    }

    /**
     * Unlike the other formats, banner loads take requestId from the caller and return nothing.
     * The view is fetched or created by getBannerAdView, which also rebinds its listeners, and is
     * loaded only after the Amazon bid step ends.
     */
    @Override
    public void loadMaxBannerAd(String adUnitId, String requestId, BannerSize bannerSize,
                                              Map<String, Object> customObjects) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadBannerAd：" + adUnitId);
        }

        MaxAdView bannerAdView = getBannerAdView(adUnitId, requestId, bannerSize, customObjects);
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadBannerAd bannerAdView address: " + bannerAdView.hashCode());
        }
        // Computed the same way as in getBannerAdView, so the bid request and the listeners are
        // derived from the same customObjects.
        String bidId = AmazonBidHelper.getBidId(AdType.BANNER, customObjects);
        // Each of the three bid outcomes ends in loadAd. A timeout loads with no bid data, a
        // failure attaches the AdError and a success attaches the DTBAdResponse as local extras
        // under fixed keys before loading, so the MAX load never starts before the bid outcome is
        // known.
        AmazonBidHelper.loadBannerBid(bidId, bannerSize, new AmazonBidHelper.BidListener() {
            @Override
            public void onTimeout() {
                bannerAdView.loadAd();
            }

            @Override
            public void onFailure(@NonNull AdError adError) {
                bannerAdView.setLocalExtraParameter("amazon_ad_error", adError);
                bannerAdView.loadAd();
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                bannerAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                bannerAdView.loadAd();
            }
        });

        // Sent as soon as the bid starts, which can be before bannerAdView.loadAd actually runs.
        notifyNetworkRequest(adUnitId, requestId);
    }

    /**
     * Same flow as app-open, plus an Amazon bid and a test-mode flag. The bid id is fixed before
     * the listeners are built, so every event and revenue call for this ad carries the same bid
     * id.
     */
    @Override
    public MaxInterstitialAd buildMaxInterstitialAd(String adUnitId, Map<String, Object> customObjects) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadInterAd：" + adUnitId);
        }

        Context ctx = getApplicationCtx();
        String bidId =  AmazonBidHelper.getBidId(AdType.INTERSTITIAL, customObjects);
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adUnitId, ctx);
        MaxAdHelper.configureInterstitialAd(ctx, interstitialAd);
        if (MaxAdHelper.shouldDisableAutoRetry(customObjects)) {
            interstitialAd.setExtraParameter("disable_auto_retries", "true");
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "disable inter auto retry, adUnitId:" + adUnitId);
            }
        }
        // The pm_test_mode local extra is set for interstitial, rewarded and banner ads, but not
        // for app-open or native.
        if (BaseMinovexAd.isTestMode()) {
            interstitialAd.setLocalExtraParameter("pm_test_mode", true);
        }

        // Revenue is tagged with bidId, unlike app-open, whose value info has a null bid id.
        interstitialAd.setRevenueListener(new RevenueListenerWrapper(adValue -> {
            onInterstitialRevenuePaid(adUnitId, bidId, adValue);
        }));

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdClicked(@NonNull MaxAd maxAd) {
                LogUtil.i(TAG, "InterstitialAd onAdClicked " + adUnitId);
                notifyAdClick(adUnitId, getAdRequestId(adUnitId), MaxAdHelper.buildAdEventInfo(maxAd, bidId));
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdDisplayFailed " + adUnitId);
                }
                notifyShowError(adUnitId, getAdRequestId(adUnitId),
                        MaxAdHelper.toShowAdError(maxError), MaxAdHelper.buildShowErrorInfo(maxAd, bidId, maxError));
            }

            @Override
            public void onAdDisplayed(@NonNull MaxAd maxAd) {
                LogUtil.i(TAG, "InterstitialAd onAdDisplayed " + adUnitId);
            }

            @Override
            public void onAdHidden(@NonNull MaxAd maxAd) {
                LogUtil.i(TAG, "InterstitialAd onAdHidden " + adUnitId);
                notifyAdClose(adUnitId, getAdRequestId(adUnitId), MaxAdHelper.buildAdEventInfo(maxAd, bidId));
            }

            @Override
            public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdLoadFailed " + s);
                }
                notifyLoadError(s, getAdRequestId(s), MaxAdHelper.toLoadAdError(maxError));
            }

            @Override
            public void onAdLoaded(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "InterstitialAd onAdLoaded "
                            + adUnitId + " adValue：" + maxAd.getRevenue() + " precision：" + maxAd.getRevenuePrecision());
                }

                // Stores the MaxInterstitialAd object so that isValid can later check its isReady.
                storeLoadedAd(adUnitId, getAdRequestId(adUnitId), interstitialAd, MaxAdHelper.buildAdValueInfo(maxAd, bidId));
            }
        });

        // The load waits on the Amazon bid in the same three-way pattern as banners, with the
        // response or error attached under the same keys.
        AmazonBidHelper.loadInterstitialBid(bidId, new AmazonBidHelper.BidListener() {
            @Override
            public void onTimeout() {
                interstitialAd.loadAd();
            }

            @Override
            public void onFailure(@NonNull AdError adError) {
                interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                interstitialAd.loadAd();
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                interstitialAd.loadAd();
            }
        });
        // Runs right after the bid request starts, before interstitialAd.loadAd has necessarily
        // been called.
        notifyNetworkRequest(adUnitId, getAdRequestId(adUnitId));
        return interstitialAd;
    }

    /**
     * Native loads capture the caller's requestId rather than calling getAdRequestId, so every
     * callback from this loader reports the id of the request that built it.
     */
    @Override
    public MaxNativeAdLoader buildMaxNativeAdLoader(final String adUnitId, final String requestId,
        Map<String, Object> customObjects) {
        Context ctx = getApplicationCtx();
        MaxNativeAdLoader nativeAdLoader = new MaxNativeAdLoader(adUnitId, ctx);
        MaxAdHelper.configureNativeAdLoader(ctx, nativeAdLoader);
        if (MaxAdHelper.shouldDisableAutoRetry(customObjects)) {
            nativeAdLoader.setExtraParameter("disable_auto_retries", "true");
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "disable native auto retry, adUnitId:" + adUnitId);
            }
        }

        // Native revenue uses the captured requestId and no bid id.
        nativeAdLoader.setRevenueListener(new RevenueListenerWrapper(ad -> {
            onNativeRevenuePaid(adUnitId, requestId, ad);
        }));
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, @NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "native onNativeAdLoaded " + adUnitId);
                }
                // The MaxAd, not the loader, is stored, because showMaxNativeAd takes the loader
                // and this MaxAd separately to render. The SDK-supplied nativeAdView argument is
                // not used, since a view is built at show time by createNativeAdView.
                storeLoadedAd(adUnitId, requestId, maxAd, MaxAdHelper.buildAdValueInfo(maxAd, null));
            }

            @Override
            public void onNativeAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "native onNativeAdLoadFailed " + adUnitId);
                }
                notifyLoadError(adUnitId, requestId, MaxAdHelper.toLoadAdError(maxError));
            }

            @Override
            public void onNativeAdClicked(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "native onAdClicked " + adUnitId);
                }
                notifyAdClick(adUnitId, requestId, MaxAdHelper.buildAdEventInfo(maxAd, null));
            }

            @Override
            public void onNativeAdExpired(@NonNull MaxAd ad) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "native onNativeAdExpired " + adUnitId);
                }
                // An expired ad is destroyed through its loader and dropped from pendingAds, then
                // reported with the Timeout load error, so isValid returns false for this unit
                // afterwards.
                nativeAdLoader.destroy(ad);
                pendingAds.remove(adUnitId);
                notifyLoadError(adUnitId, requestId, com.minovex.adsdk.common.util.AdError.Timeout);
            }
        });
        // No bid step for native; loadAd is called directly and the request is reported with the
        // captured requestId.
        nativeAdLoader.loadAd();
        notifyNetworkRequest(adUnitId, requestId);
        return nativeAdLoader;
    }

    /**
     * Builds and loads a rewarded ad with the same bid and test-mode steps as the interstitial
     * path.
     */
    @Override
    public MaxRewardedAd buildMaxRewardedAd(String adUnitId, Map<String, Object> customObjects) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "loadRewardAd：" + adUnitId);
        }
        Context ctx = getApplicationCtx();
        String bidId = AmazonBidHelper.getBidId(AdType.REWARDED, customObjects);
        // getInstance returns the SDK's shared instance for the ad unit, so a second build for the
        // same id reconfigures and reloads that same object and replaces its listeners.
        MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(adUnitId, ctx);
        MaxAdHelper.configureRewardedAd(ctx, rewardedAd);
        if (MaxAdHelper.shouldDisableAutoRetry(customObjects)) {
            rewardedAd.setExtraParameter("disable_auto_retries", "true");
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "disable reward auto retry, adUnitId:" + adUnitId);
            }
        }

        if (BaseMinovexAd.isTestMode()) {
            rewardedAd.setLocalExtraParameter("pm_test_mode", true);
        }

        rewardedAd.setRevenueListener(new RevenueListenerWrapper(adValue -> {
            onRewardedRevenuePaid(adUnitId, bidId, adValue);
        }));

        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdDisplayed(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdDisplayed " + adUnitId);
                }
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdDisplayFailed " + adUnitId);
                }
                notifyShowError(adUnitId, getAdRequestId(adUnitId),
                        MaxAdHelper.toShowAdError(maxError), MaxAdHelper.buildShowErrorInfo(maxAd, bidId, maxError));
            }

            @Override
            public void onAdHidden(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdHidden " + adUnitId);
                }
                notifyAdClose(adUnitId, getAdRequestId(adUnitId), MaxAdHelper.buildAdEventInfo(maxAd, bidId));
            }

            @Override
            public void onAdClicked(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdClicked " + adUnitId);
                }
                notifyAdClick(adUnitId, getAdRequestId(adUnitId), MaxAdHelper.buildAdEventInfo(maxAd, bidId));
            }

            @Override
            public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdLoadFailed " + adUnitId);
                }

                notifyLoadError(adUnitId, getAdRequestId(adUnitId), MaxAdHelper.toLoadAdError(maxError));
            }

            @Override
            public void onAdLoaded(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onAdLoaded "
                            + adUnitId + " adValue：" + maxAd.getRevenue() + " precision：" + maxAd.getRevenuePrecision());
                }
                // Stores the MaxRewardedAd object so that isValid can check its isReady.
                storeLoadedAd(adUnitId, getAdRequestId(adUnitId), rewardedAd, MaxAdHelper.buildAdValueInfo(maxAd, bidId));
            }

            @Override
            public void onUserRewarded(@NonNull MaxAd maxAd, @NonNull MaxReward maxReward) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "RewardedAd onUserRewarded " + adUnitId);
                }
                // Reward completion is reported here, separately from the close that onAdHidden
                // reports; the order of the two callbacks is decided by the SDK.
                notifyRewardedVideoCompleted(adUnitId, getAdRequestId(adUnitId), MaxAdHelper.buildAdEventInfo(maxAd, bidId));
            }
        });

        // The load waits on the Amazon bid; each outcome ends in rewardedAd.loadAd.
        AmazonBidHelper.loadRewardedBid(bidId, new AmazonBidHelper.BidListener() {
            @Override
            public void onTimeout() {
                rewardedAd.loadAd();
            }

            @Override
            public void onFailure(@NonNull AdError adError) {
                rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                rewardedAd.loadAd();
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                rewardedAd.loadAd();
            }
        });
        notifyNetworkRequest(adUnitId, getAdRequestId(adUnitId));
        return rewardedAd;
    }

    @Override
    public void showMaxAppOpenAd(String adUnitId, MaxAppOpenAd ad) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "showAppOpenAd: " + adUnitId);
        }

        ad.showAd();
        // Records the show call right after showAd returns; display failure arrives later through
        // the listener as notifyShowError.
        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);
    }

    @Override
    public void showMaxBannerAd(String adUnitId, MaxAdView ad, ViewGroup container) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "showBanner: " + adUnitId);
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "showBanner bannerAdView address: " + ad.hashCode());
        }


        // The banner is made visible, and the container too if it was hidden, before it is
        // attached.
        ad.setVisibility(View.VISIBLE);
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        // The container is cleared so that this banner is its only child.
        container.removeAllViews();
        // Full width and wrapped height, centered in the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // addView throws if the view still has a parent, so a banner reused from loadedAds is
        // first detached from whatever group held it; that whole parent is emptied, not just this
        // view.
        ViewParent parent = ad.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup)parent).removeAllViews();
        }
        container.addView(ad, params);
        // Marks this ad unit as shown in MainThreadRunner, the same helper that banner revenue is
        // posted through, keyed by the same ad unit id.
        MainThreadRunner.markShown(adUnitId);
        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);
    }

    @Override
    public void showMaxInterstitialAd(String adUnitId, MaxInterstitialAd ad) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "showInterAd: " + adUnitId);
        }

        Activity activity = getHomeActivity();
        // Full-screen show needs an Activity. If getHomeActivity returns null, the attempt ends
        // with an AdShowFail error and notifyCallAdShow is not sent.
        if (activity == null) {
            notifyShowError(adUnitId, com.minovex.adsdk.common.util.AdError.AdShowFail.createExtraMsgError(
                    "home activity is null"));
            return;
        }
        ad.showAd(activity);
        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);
    }

    @Override
    public void showMaxNativeAd(String adUnitId, MaxNativeAdLoader ad, MaxAd maxAd,
        ViewGroup container, int layoutId) {
        // -100 selects a default layout by device: tablets get ad_max_native_banner_90, all other
        // devices ad_max_native_banner_50, and any other layoutId is used as given.
        if (layoutId == -100) {
            if (DeviceUtil.isTabletDevice(getApplicationCtx())) {
                layoutId = AdLayoutIds.ad_max_native_banner_90;
            } else {
                layoutId = AdLayoutIds.ad_max_native_banner_50;
            }
        }

        // A fresh MaxNativeAdView is built on every show. The loader renders maxAd's assets into
        // it, and the elapsed time is logged in milliseconds.
        MaxNativeAdView nativeAdView = createNativeAdView(layoutId);
        long start = System.currentTimeMillis();
        ad.render(nativeAdView, maxAd);
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_ApplovinMax", "render native ad cost time:" + (System.currentTimeMillis() - start));
        }
        // The container is cleared and made visible so that the rendered view is its only child.
        container.removeAllViews();
        container.setVisibility(View.VISIBLE);
        container.addView(nativeAdView);
        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);
    }

    @Override
    public void showMaxRewardedAd(String adUnitId, MaxRewardedAd ad) {

        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "showRewardAd: " + adUnitId);
        }

        // As with interstitials, a missing home activity ends the show with AdShowFail and no show
        // notification.
        Activity activity = getHomeActivity();
        if (activity == null) {
            notifyShowError(adUnitId, com.minovex.adsdk.common.util.AdError.AdShowFail.createExtraMsgError(
                    "home activity is null"));
            return;
        }
        ad.showAd(activity);
        notifyCallAdShow(adUnitId, getAdRequestId(adUnitId), false);
    }

    /**
     * Binds the layout's views by AdViewIds for title, body, advertiser, icon, media container,
     * options container and call-to-action button, so any layout passed in must use those ids for
     * the assets to be placed. Advertiser text goes into the view with id adChoicesTv.
     */
    private MaxNativeAdView createNativeAdView(int layoutId) {
        MaxNativeAdViewBinder nativeAdViewBinder = new MaxNativeAdViewBinder.Builder(layoutId)
                .setTitleTextViewId(AdViewIds.adTitleTv)
                .setBodyTextViewId(AdViewIds.adDescTv)
                .setAdvertiserTextViewId(AdViewIds.adChoicesTv)
                .setIconImageViewId(AdViewIds.adIconImg)
                .setMediaContentViewGroupId(AdViewIds.adMediaView)
                .setOptionsContentViewGroupId(AdViewIds.adChoicesContainer)
                .setCallToActionButtonId(AdViewIds.adBtn)
                .build();
        return new MaxNativeAdView(nativeAdViewBinder, getApplicationCtx());
    }

    /**
     * Keeps one MaxAdView per ad unit in loadedAds: the first call creates and caches it, and
     * later calls reuse it. Listeners are set on both paths, so each load rebinds the callbacks to
     * the current requestId and bidId and replaces those of any earlier request for the same unit.
     */
    private MaxAdView getBannerAdView(String adUnitId, String requestId, BannerSize bannerSize,
        Map<String, Object> customObjects) {
        Object item = loadedAds.get(adUnitId);
        String bidId =  AmazonBidHelper.getBidId(AdType.BANNER, customObjects);
        if (item == null) {
            LogUtil.i(TAG, "getBannerAdView create MaxAdView");
            MaxAdView newBannerAdView = createBannerView(adUnitId, requestId, bannerSize, customObjects);
            loadedAds.put(adUnitId, newBannerAdView);
            setBannerListeners(getApplicationCtx(), newBannerAdView, adUnitId, requestId, bidId);
            return newBannerAdView;
        } else {
            // The cast requires any loadedAds entry under a banner unit id to be a MaxAdView; any
            // other type stored there would throw ClassCastException.
            MaxAdView bannerAdView = (MaxAdView) item;
            setBannerListeners(getApplicationCtx(), bannerAdView, adUnitId, requestId, bidId);
            return bannerAdView;
        }
    }

    /**
     * Each revenue handler sends notifyADAction with the same first argument, 1, plus the ad's
     * value info. The handlers differ only in how the request id is found and whether a bid id is
     * attached; here the bid id is null.
     */
    private void onAppOpenRevenuePaid(String adUnitId, MaxAd ad) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "AppOpenAd onAdRevenuePaid " + adUnitId + " adValue："
                    + ad.getRevenue() + " Precision：" + ad.getRevenuePrecision());
        }
        notifyADAction(1, adUnitId, getAdRequestId(adUnitId),
                MaxAdHelper.buildAdValueInfo(ad, null));
    }

    /**
     * The request id is looked up when revenue fires, and the bid id captured at build time is
     * attached.
     */
    private void onInterstitialRevenuePaid(String adUnitId, String bidId, MaxAd maxAd) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "InterstitialAd onAdRevenuePaid " + adUnitId + " adValue："
                    + maxAd.getRevenue() + " Precision：" + maxAd.getRevenuePrecision());
        }
        notifyADAction(1, adUnitId, getAdRequestId(adUnitId),
                MaxAdHelper.buildAdValueInfo(maxAd, bidId));
    }

    /**
     * Uses the requestId captured when the loader was built, with no bid id.
     */
    private void onNativeRevenuePaid(String adUnitId, String requestId, MaxAd maxAd) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "Native onAdRevenuePaid " + adUnitId + "adValue："
                    + maxAd.getRevenue() + " Precision：" + maxAd.getRevenuePrecision());
        }
        notifyADAction(1, adUnitId, requestId,
                MaxAdHelper.buildAdValueInfo(maxAd, null));
    }

    /**
     * Same lookup as the interstitial handler: the request id is resolved on payment and the
     * build-time bid id is attached.
     */
    private void onRewardedRevenuePaid(String adUnitId, String bidId, MaxAd maxAd) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "RewardedAd onAdRevenuePaid " + adUnitId + " adValue："
                    + maxAd.getRevenue() + " Precision：" + maxAd.getRevenuePrecision());
        }
        notifyADAction(1, adUnitId, getAdRequestId(adUnitId),
                MaxAdHelper.buildAdValueInfo(maxAd, bidId));
    }

    /**
     * requestId and bidId are the values bound by the most recent setBannerListeners call for this
     * view.
     */
    private void onBannerRevenuePaid(String adUnitId, MaxAd maxAd, String requestId, String bidId) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "Banner onAdRevenuePaid " + adUnitId + " adValue："
                    + maxAd.getRevenue() + " Precision：" + maxAd.getRevenuePrecision());
        }
        notifyADAction(1, adUnitId, requestId,
                MaxAdHelper.buildAdValueInfo(maxAd, bidId));
    }

    /**
     * Creates an uncached banner view; getBannerAdView is what caches it.
     */
    private MaxAdView createBannerView(String adUnitId, String requestId, BannerSize bannerSize,
        Map<String, Object> customObjects) {
        Context ctx = getApplicationCtx();
        MaxAdView view;

        // HEIGHT_LARGE builds an MREC with a fixed 300 by 250 dp size converted to pixels; at
        // density 2.0 that gives 600 by 500 px.
        if (bannerSize == BannerSize.HEIGHT_LARGE) {
            view = new MaxAdView(adUnitId, MaxAdFormat.MREC, ctx);
            int width = 300;
            int height = 250;

            view.setLayoutParams(new FrameLayout.LayoutParams(AppLovinSdkUtils.dpToPx(ctx, width), AppLovinSdkUtils.dpToPx(ctx, height)));
        } else {
            // Every other size is a standard banner that fills the width. Its height is the
            // format's fixed height when adaptive banners are disabled, and otherwise the adaptive
            // height for this context, with the adaptive_banner extra set. For example, a 50 dp
            // height at density 3.0 becomes 150 px.
            view = new MaxAdView(adUnitId, ctx);
            int heightDp;
            if (AdaptiveBannerUtil.isDisableAdaptiveBanner()) {
                heightDp = MaxAdFormat.BANNER.getSize().getHeight();
            } else {
                heightDp = MaxAdFormat.BANNER.getAdaptiveSize(ctx).getHeight();
                view.setExtraParameter("adaptive_banner", "true");
            }
            int heightPx = AppLovinSdkUtils.dpToPx(ctx, heightDp);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        }
        // Auto refresh is stopped at creation, with the extra letting that pause take effect
        // immediately; nothing in this class restarts it.
        view.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        view.stopAutoRefresh();

        // setupBanner runs here and again after each successful load in setBannerListeners.
        MaxAdHelper.setupBanner(ctx, view);

        view.setGravity(Gravity.CENTER);

        // Retry and test-mode flags are applied after sizing, on the same rules as the full-screen
        // formats.
        if (MaxAdHelper.shouldDisableAutoRetry(customObjects)) {
            view.setExtraParameter("disable_auto_retries", "true");
            if (LogUtil.isShowLog()) {
                LogUtil.i(TAG, "disable banner auto retry, adUnitId:" + adUnitId);
            }
        }

        if (BaseMinovexAd.isTestMode()) {
            view.setLocalExtraParameter("pm_test_mode", true);
        }

        return view;
    }

    /**
     * Opens the SDK's mediation debugger for the SDK instance tied to the given activity; it needs
     * no adapter instance.
     */
    public static void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    /**
     * Runs on every banner load, so the revenue and event listeners always carry the latest
     * requestId and bidId. Expanded, collapsed, displayed and hidden events do nothing, so no
     * close is ever reported for a banner.
     */
    private void setBannerListeners(Context context, MaxAdView view, String adUnitId, String requestId,
        String bidId) {
        view.setRevenueListener(new RevenueListenerWrapper(adValue -> dispatchBannerRevenue(adUnitId, requestId, bidId, adValue)));
        view.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(@NonNull MaxAd maxAd) {
            }
            @Override
            public void onAdCollapsed(@NonNull MaxAd maxAd) {
            }
            @Override
            public void onAdDisplayed(@NonNull MaxAd maxAd) {
            }
            @Override
            public void onAdHidden(@NonNull MaxAd maxAd) {
            }

            @Override
            public void onAdLoaded(@NonNull MaxAd maxAd) {
                // The view itself is stored on each successful load, and setupBanner is then
                // applied again to the loaded view.
                storeLoadedAd(adUnitId, requestId, view, MaxAdHelper.buildAdValueInfo(maxAd, bidId));
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "Banner onLoad " + adUnitId);
                }
                MaxAdHelper.setupBanner(context, view);
            }

            @Override
            public void onAdClicked(@NonNull MaxAd maxAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "Banner onAdClicked " + adUnitId);
                }
                // Clicks and display failures report the requestId bound in this call, not one
                // looked up at event time.
                notifyAdClick(adUnitId, requestId, MaxAdHelper.buildAdEventInfo(maxAd, bidId));
            }

            @Override
            public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "Banner onAdDisplayFailed " + adUnitId);
                }

                notifyShowError(adUnitId, requestId,
                        MaxAdHelper.toShowAdError(maxError), MaxAdHelper.buildShowErrorInfo(maxAd, bidId, maxError));
            }

            @Override
            public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i(TAG, "Banner onAdLoadFailed " + maxError);
                }

                // The load error is reported under the ad unit id string passed by the SDK,
                // together with the bound requestId.
                notifyLoadError(s, requestId, MaxAdHelper.toLoadAdError(maxError));
            }
        });
    }

    /**
     * Unlike the other formats, banner revenue is posted through MainThreadRunner keyed by the ad
     * unit before onBannerRevenuePaid runs; the other formats call their handlers straight from
     * the wrapper.
     */
    private void dispatchBannerRevenue(String adUnitId, String requestId, String bidId, MaxAd maxAd) {
        MainThreadRunner.postToMain(adUnitId, () -> onBannerRevenuePaid(adUnitId, maxAd, requestId, bidId));
    }
}
