// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): a native ad loader's callbacks.
package com.applovin.mediation.nativeAds;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public interface MaxNativeAdListener {
    void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad);

    void onNativeAdLoadFailed(String adUnitId, MaxError error);

    void onNativeAdClicked(MaxAd ad);

    void onNativeAdExpired(MaxAd ad);
}
