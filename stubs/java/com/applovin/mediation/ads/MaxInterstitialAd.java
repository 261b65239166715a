// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): an interstitial ad.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends FullscreenAd {

    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL, context);
    }

    public void showAd(Activity activity) {
        show(activity);
    }
}
