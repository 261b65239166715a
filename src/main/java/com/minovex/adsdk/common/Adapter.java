/*
 * The contract that a mediation layer drives. An adapter is started once with an app id, then
 * loads ads per ad unit from a RequestAd and shows them, banners and native ads into a given
 * container. Every load, bidding and show call reports back through its own listener. The
 * callbacks carry the ad unit id and the request id so that a result can be matched to the request
 * that caused it. MediationAdapter is the shared base that implements it.
 */
package com.minovex.adsdk.common;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.minovex.adsdk.common.util.AdError;

import java.util.Map;

/**
 * One ad network as the SDK's loaders and placements use it. Ads are keyed by ad unit id; results
 * come back through the listeners given with each call.
 */
public interface Adapter {

    /**
     * Reports once through listener; MediationAdapter holds back loads that were requested before
     * that report.
     */
    void init(Context context, String appId, Map<String, Object> extras, IInitListener listener);

    /** The network's name (Platform.getName()). */
    String getPlatform();

    boolean isValid(String adUnitId);

    /**
     * In MediationAdapter this is false while a load for the unit is still running.
     */
    boolean canLoad(String adUnitId);

    /**
     * Tells the network whether its bid won; MediationAdapter only logs it.
     */
    void setBiddingResult(String adUnitId, boolean win, ResponseBidResult result);

    void destroyCacheAd(String adUnitId);

    void loadInterstitialAd(RequestAd ad, IAdLoadListener listener);

    void loadAppOpenAd(RequestAd ad, IAdLoadListener listener);

    void loadRewardedVideoAd(RequestAd ad, IAdLoadListener listener);

    void loadBannerAd(RequestAd ad, BannerSize size, IAdLoadListener listener);

    void loadNativeAd(RequestAd ad, IAdLoadListener listener);

    void loadBannerBiddingRequest(RequestAd ad, BannerSize size, IBiddingListener listener);

    void loadBannerBiddingAd(RequestAd ad, IAdLoadListener listener);

    void showInterstitialAd(String adUnitId, IAdShowListener listener);

    void showAppOpenAd(String adUnitId, IAdShowListener listener);

    void showRewardedVideoAd(String adUnitId, IAdShowListener listener);

    void showBannerAd(String adUnitId, ViewGroup container, IAdShowListener listener);

    void showBannerBiddingAd(String adUnitId, ViewGroup container, IAdShowListener listener);

    void showNativeAd(String adUnitId, ViewGroup container, int layoutId, IAdShowListener listener);

    interface IAdLoadListener {
        void onNetworkRequest(String adUnitId, String requestId);

        void onLoadSuccess(String adUnitId, String requestId, Bundle adInfo);

        void onLoadError(String adUnitId, String requestId, AdError error);
    }

    interface IAdShowListener {
        void onADShow(String adUnitId, String requestId, boolean isReward);

        /**
         * Two onADShowReceived variants; this one adds the ad's info Bundle.
         */
        void onADShowReceived(String adUnitId, String requestId, boolean isReward);

        void onADShowReceived(String adUnitId, String requestId, boolean isReward, Bundle adInfo);

        /** actionType 1: the impression, with the ad's value. */
        void onADAction(int actionType, String adUnitId, String requestId, Bundle adInfo);

        void onADClick(String adUnitId, String requestId, Bundle adInfo);

        void onADClose(String adUnitId, String requestId, Bundle adInfo);

        void onRewardedVideoCompleted(String adUnitId, String requestId, Bundle adInfo);

        void onShowError(String adUnitId, String requestId, AdError error, Bundle adInfo);
    }

    /**
     * Results of a banner bidding request, kept apart from the load listener that
     * loadBannerBiddingAd uses.
     */
    interface IBiddingListener {
        void onBiddingRequest(String adUnitId, String requestId);

        void onLoadBiddingSuccess(String adUnitId, String requestId, Bundle bidInfo);

        void onLoadBiddingFail(String adUnitId, String requestId, AdError error);
    }
}
