/*
 * Initializes the MSP SDK from a numeric app id and an app key, loads interstitial and
 * multi-format native or banner ads through AdLoader, and shows them in the host's home activity
 * or in a given container. initSdk sets the appKey and appId fields, which the initialization
 * parameters object reads back. Each load builds a cache-enabled AdRequest, starts AdLoader and
 * reports the network request. In onAdLoaded it fetches the ad from AdCache by cache key and
 * passes it to cacheAndNotifySuccess. Impressions feed MspAdTracker and the host's action
 * notification, while clicks, dismissals and errors go to the matching notify methods.
 */
package com.minovex.adsdk.mediation.msp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdSize;
import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.DeviceUtil;
import com.minovex.adsdk.common.util.LogUtil;
import com.almevia.msp.AdCache;
import com.almevia.msp.api.AdFormat;
import com.almevia.msp.api.AdListener;
import com.almevia.msp.api.AdLoader;
import com.almevia.msp.api.AdRequest;
import com.almevia.msp.api.BannerAdView;
import com.almevia.msp.api.InterstitialAd;
import com.almevia.msp.api.MSPAd;
import com.almevia.msp.api.MSPInitStatus;
import com.almevia.msp.api.MSPInitializationParameters;
import com.almevia.msp.api.NativeAd;
import com.almevia.msp.api.NativeAdView;
import com.almevia.msp.api.NativeAdViewBinder;
import com.almevia.msp.util.Logger;
import com.almevia.prebidadapter.MSP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import x7.MspAdTracker;
import x7.MspAdUtils;
import x7.MspLayoutIds;
import x7.MspViewIds;

public class MspAdapter extends MspMediationAdapter {

    /**
     * Starts at -1, so a failed parse in the first initSdk call is caught by the appId < 0 check.
     */
    private int appId = -1;
    private String appKey;

    @Override
    public void initSdk(Application application, String appIdText, Map<String, Object> extras, IInitListener listener) {
        // Any exception here is swallowed. A null extras map, a non-String appKey or non-numeric
        // appIdText leaves the fields as they were, and the check below decides the outcome.
        try {
            if (extras.containsKey("appKey")) {
                this.appKey = (String) extras.get("appKey");
            } else {
                this.appKey = "";
            }
            this.appId = Integer.parseInt(appIdText);
        } catch (Throwable e) {

        }
        // Both values are required. A null or empty key, or a negative id such as the initial -1,
        // fails init at once without calling MSP.
        if (TextUtils.isEmpty(this.appKey) || appId < 0) {
            listener.onError(AdError.AdapterInitFail.createExtraMsgError("appKey or appId error"));
            return;
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_MspAdapter", "init msp appId = " + appId);
        }

        // The settings are fixed: not in test mode, not do-not-sell, not age-restricted, consent
        // granted with an empty consent string, and no extra parameters. The API key and app id
        // are read from the fields when called, and the two host getters use the interface
        // defaults.
        MSPInitializationParameters parameters = new MSPInitializationParameters() {
            @Override
            public boolean isInTestMode() {
                return false;
            }

            @Override
            public boolean isDoNotSell() {
                return false;
            }

            @Override
            public boolean isAgeRestrictedUser() {
                return false;
            }

            @Override
            public boolean hasUserConsent() {
                return true;
            }

            @NonNull
            @Override
            public String getPrebidHostUrl() {
                return "https://msp.newsbreak.com/openrtb2/auction";
            }

            @NonNull
            @Override
            public String getPrebidAPIKey() {
                return MspAdapter.this.appKey;
            }

            @NonNull
            @Override
            public Map<String, Object> getParameters() {
                return new HashMap<>();
            }

            @NonNull
            @Override
            public String getNovaServerApiHost() {
                return MSPInitializationParameters.DefaultImpls.getNovaServerApiHost(this);
            }

            @NonNull
            @Override
            public String getMesHostUrl() {
                return MSPInitializationParameters.DefaultImpls.getMesHostUrl(this);
            }

            @Override
            public int getOrgId() {
                return 1060;
            }

            @Override
            public int getAppId() {
                return MspAdapter.this.appId;
            }

            @NonNull
            @Override
            public String getConsentString() {
                return "";
            }
        };

        // Verbose is used while host logging is on. Otherwise the level is set to
        // Integer.MAX_VALUE.
        Logger.INSTANCE.setLogLevel(BaseMinovexAd.isShowLog() ? Log.VERBOSE : Integer.MAX_VALUE);
        MSP.INSTANCE.init(application, parameters, (mspInitStatus, s) -> {
            onMspInitResult(listener, mspInitStatus, s);
        }, false);
    }

    /**
     * SUCCESS is reported to the listener as success. Any other status becomes AdapterInitFail
     * carrying the SDK's message.
     */
    private static void onMspInitResult(IInitListener listener, MSPInitStatus mspInitStatus, String s) {
        if (mspInitStatus == MSPInitStatus.SUCCESS) {
            LogUtil.i("ADSDK_MspAdapter", "init msp success: ");
            listener.onSuccess();
        } else {
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK_MspAdapter", "init msp fail: " + s);
            }
            listener.onError(AdError.AdapterInitFail.createExtraMsgError(s));
        }
    }

    @Override
    public void loadMspInterstitialAd(String unitId) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_MspAdapter", "loadInterstitialAd：" + unitId);
        }
        // Interstitial requests use the unit id as the placement and enable caching. MspAdUtils
        // adds the common parameters before build.
        AdRequest.Builder builder = new AdRequest.Builder(AdFormat.INTERSTITIAL)
                .setContext(getApplicationCtx())
                .setPlacement(unitId)
                .setIsCacheSupported(true);
        MspAdUtils.applyCommonParams(builder);
        AdRequest request = builder.build();
        // Each callback looks up the request id with getAdRequestId(unitId) when it runs, instead
        // of capturing it now.
        new AdLoader().loadAd(unitId, new AdListener() {
            @Override
            public void onAdLoaded(@NonNull String cacheKey) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MspAdapter", "InterstitialAd onAdLoaded: " + unitId);
                }
                // The loaded ad is fetched from AdCache by the cache key. A missing entry fails
                // the load with "no cache ad" instead of reporting success.
                MSPAd ad = AdCache.INSTANCE.getAd(cacheKey);
                if (ad == null) {
                    notifyLoadError(unitId, getAdRequestId(unitId), AdError.AdLoadFail.createExtraMsgError("no cache ad"));
                } else {
                    cacheAndNotifySuccess(ad, unitId, getAdRequestId(unitId), MspAdUtils.buildAdInfo(ad));
                }
            }

            @Override
            public void onAdLoaded(@NonNull MSPAd mspAd) {

            }

            @Override
            public void onAdImpression(@NonNull MSPAd mspAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MspAdapter", "InterstitialAd onAdImpression " + unitId);
                }
                // Each impression records both an impression and a paid event in MspAdTracker
                // before the host is notified with the ad info.
                MspAdTracker.getInstance().onImpression(mspAd);
                MspAdTracker.getInstance().onPaid(mspAd);
                notifyADAction(1, unitId, getAdRequestId(unitId),
                        MspAdUtils.buildAdInfo(mspAd));
            }

            @Override
            public void onAdDismissed(@NonNull MSPAd mspAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MspAdapter", "InterstitialAd onAdDismissed " + unitId);
                }
                // Dismissal and click notifications carry click info built from the ad, not the ad
                // info used for load and impression.
                notifyAdClose(unitId, getAdRequestId(unitId), MspAdUtils.buildClickInfo(mspAd));
            }

            @Override
            public void onAdClicked(@NonNull MSPAd mspAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MspAdapter", "InterstitialAd onAdClicked " + unitId);
                }
                notifyAdClick(unitId, getAdRequestId(unitId), MspAdUtils.buildClickInfo(mspAd));
            }

            @Override
            public void onError(@NonNull String s) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MspAdapter", "InterstitialAd onError: " + s);
                }
                // Every SDK error reported here is passed on as a load failure with the SDK's
                // message.
                notifyLoadError(unitId, getAdRequestId(unitId), AdError.AdLoadFail.createExtraMsgError(s));
            }
        }, getApplicationCtx(), request);
        // This is reported after loadAd returns, not from a listener callback.
        notifyNetworkRequest(unitId, getAdRequestId(unitId));
    }

    @Override
    public void loadMspNativeAd(String unitId, String adRequestId, Map<String, Object> extras) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_MspAdapter", "loadNativeAd：" + unitId);
        }

        Context context = getApplicationCtx();
        // The adaptive size follows the current orientation and the full screen width in dp.
        // For example, a 1080 px wide screen at density 3 asks for a 360 dp anchored banner.
        AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                (int) (DeviceUtil.getScreenWidthPx(context) / context.getResources().getDisplayMetrics().density));

        // The anchored adaptive size from the Google Mobile Ads SDK is copied into an MSP AdSize
        // and used as the adaptive banner size.
        com.almevia.msp.api.AdSize mspSize =
                new com.almevia.msp.api.AdSize(size.getWidth(), size.getHeight(), false, true);
        AdRequest.Builder builder = new AdRequest.Builder(AdFormat.MULTI_FORMAT)
                .setContext(getApplicationCtx())
                .setPlacement(unitId)
                .setIsCacheSupported(true)
                .setAdaptiveBannerSize(mspSize);
        // A fixed size is also set: 320x50 when MspAdUtils.isBannerSize accepts the extras,
        // otherwise 300x250.
        if (MspAdUtils.isBannerSize(extras)) {
            builder.setAdSize(new com.almevia.msp.api.AdSize(320, 50, false, false));
        } else {
            builder.setAdSize(new com.almevia.msp.api.AdSize(300, 250, false, false));
        }
        MspAdUtils.applyCommonParams(builder);
        AdRequest request = builder.build();

        // Unlike the interstitial path, the request id comes from the caller and is captured by
        // the listener, so every callback reports it.
        new AdLoader().loadAd(unitId, new AdListener() {
            @Override
            public void onAdLoaded(@NonNull String cacheKey) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MspAdapter", "NativeAd onAdLoaded: " + unitId);
                }
                MSPAd ad = AdCache.INSTANCE.getAd(cacheKey);
                if (ad == null) {
                    notifyLoadError(unitId, adRequestId, AdError.AdLoadFail.createExtraMsgError("no cache ad"));
                } else {
                    cacheAndNotifySuccess(ad, unitId, adRequestId, MspAdUtils.buildAdInfo(ad));
                }
            }

            @Override
            public void onAdClicked(@NonNull MSPAd mspAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MspAdapter", "NativeAd onAdClicked " + unitId);
                }
                notifyAdClick(unitId, adRequestId, MspAdUtils.buildClickInfo(mspAd));
            }

            @Override
            public void onAdLoaded(@NonNull MSPAd mspAd) {
            }

            @Override
            public void onAdImpression(@NonNull MSPAd mspAd) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MspAdapter", "NativeAd onAdImpression " + unitId);
                }
                // Impressions are tracked the same way as for interstitials: an impression and a
                // paid event, then the host notification.
                MspAdTracker.getInstance().onImpression(mspAd);
                MspAdTracker.getInstance().onPaid(mspAd);
                notifyADAction(1, unitId, adRequestId,
                        MspAdUtils.buildAdInfo(mspAd));
            }

            @Override
            public void onAdDismissed(@NonNull MSPAd mspAd) {
            }

            @Override
            public void onError(@NonNull String s) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MspAdapter", "NativeAd onError: " + s);
                }
                notifyLoadError(unitId, adRequestId, AdError.AdLoadFail.createExtraMsgError(s));
            }
        }, context, request);
        notifyNetworkRequest(unitId, adRequestId);
    }

    @Override
    public String getPlatform() {
        return Platform.MSP.getName();
    }

    @Override
    public String getPlatformVersion() {
        return "0.9.1.61100";
    }

    @Override
    public HashSet<String> getAdShowActivitySet() {
        // A new set is built on each call, so callers can change it without affecting later calls.
        // It holds fully qualified activity class names.
        HashSet<String> set = new HashSet<>();
        set.add("org.prebid.mobile.rendering.views.browser.AdBrowserActivity");
        set.add("com.almevia.android.ads.browser.BrowserActivity");
        set.add("com.almevia.android.ads.AdActivity");

        set.add("com.google.android.gms.common.api.GoogleApiActivity");
        set.add("com.facebook.ads.AudienceNetworkActivity");
        set.add("com.google.android.gms.ads.AdActivity");
        set.add("com.google.android.gms.ads.OutOfContextTestingActivity");
        set.add("com.google.android.gms.ads.NotificationHandlerActivity");
        return set;
    }

    @Override
    public void showInterstitial(String unitId, InterstitialAd ad) {
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_MspAdapter", "showInterstitialAd: " + unitId);
        }

        // Interstitials need an Activity. Without a home activity the show fails and ad.show is
        // never called.
        Activity activity = getHomeActivity();
        if (activity == null) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("home activity is null"));
            return;
        }

        ad.show(activity);

        // The show call is reported after ad.show returns. Impressions are reported separately,
        // through the load listener's onAdImpression.
        notifyCallAdShow(unitId, getAdRequestId(unitId), false);
    }

    @Override
    public void showNative(String unitId, MSPAd ad, ViewGroup viewGroup, int layoutId) {
        // -100 表示按设备类型选择横幅布局
        if (layoutId == -100) {
            // For example, layoutId -100 becomes ad_msp_native_banner_90 on a tablet and
            // ad_msp_native_banner_50 on other devices. Any other layoutId is used as given.
            boolean isTablet = DeviceUtil.isTabletDevice(getApplicationCtx());
            if (isTablet) {
                layoutId = MspLayoutIds.ad_msp_native_banner_90;
            } else {
                layoutId = MspLayoutIds.ad_msp_native_banner_50;
            }
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_MspAdapter", "showNativeAd: " + unitId);
        }
        View adView = null;
        // A BannerAdView supplies its own view and ignores layoutId. A NativeAd is rendered into
        // the chosen layout through a binder that maps the layout's text, button, media and
        // options views by their MspViewIds.
        if (ad instanceof BannerAdView) {
            LogUtil.i("ADSDK_MspAdapter", "showNativeAd: banner");
            BannerAdView bannerAdView = (BannerAdView) ad;
            adView = (View) bannerAdView.getAdView();
        }
        if (ad instanceof NativeAd) {
            LogUtil.i("ADSDK_MspAdapter", "showNativeAd: native");
            NativeAdViewBinder binder = new NativeAdViewBinder.Builder()
                    .layoutResourceId(layoutId)
                    .titleTextViewId(MspViewIds.adTitleTv)
                    .advertiserTextViewId(MspViewIds.adChoicesTv)
                    .bodyTextViewId(MspViewIds.adDescTv)
                    .callToActionViewId(MspViewIds.adBtn)
                    .mediaViewId(MspViewIds.adMediaView)
                    .optionsViewId(MspViewIds.adChoicesContainer)
                    .build();

            adView = new NativeAdView((NativeAd) ad, binder, getApplicationCtx());
        }

        // Any other ad type leaves adView null and fails the show. On success the container is
        // cleared and made visible, so the new view is its only child.
        if (adView == null) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("ad is null"));
        } else {
            viewGroup.removeAllViews();
            viewGroup.setVisibility(View.VISIBLE);
            viewGroup.addView(adView);
            notifyCallAdShow(unitId, getAdRequestId(unitId), false);
        }
    }
}
