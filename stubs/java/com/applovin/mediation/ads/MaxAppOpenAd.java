// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): an app-open ad, shown from the app.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends FullscreenAd {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN, context);
    }

    public void showAd() {
        show(context);
    }
}
