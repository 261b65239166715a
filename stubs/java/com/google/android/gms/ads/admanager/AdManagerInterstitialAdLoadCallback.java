// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the callback of an interstitial load.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
    /**
     * Not an AdLoadCallback subclass here, unlike the real one.
     */
    public void onAdLoaded(AdManagerInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
