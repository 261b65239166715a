// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): a rewarded ad, one per ad unit.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends FullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.REWARDED, context);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        return INSTANCES.computeIfAbsent(adUnitId, id -> new MaxRewardedAd(id, context));
    }

    public void showAd(Activity activity) {
        show(activity);
    }
}
