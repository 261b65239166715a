// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): loads native ads of one ad
// unit and renders them into the app's native views; a rendered ad's impression earns its revenue.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdServer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * render draws only an ad that loadAd delivered and destroy has not removed, otherwise it returns
 * false; each successful render reports revenue at once.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Set<MaxAd> live = new HashSet<>();
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context.getApplicationContext();
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Values from setExtraParameter are stored but never sent: this stub passes an empty map,
        // while the SDK applies them to its ad requests.
        MaxAdServer.load(context, adUnitId, MaxAdFormat.NATIVE, new HashMap<>(), new MaxAdServer.Callback() {
            @Override
            public void onLoaded(MaxAd ad) {
                live.add(ad);
                listener.onNativeAdLoaded(null, ad);
            }

            @Override
            public void onFailed(MaxError error) {
                listener.onNativeAdLoadFailed(adUnitId, error);
            }
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (!live.contains(ad)) {
            return false;
        }
        view.render(ad, v -> listener.onNativeAdClicked(ad));
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        return true;
    }

    public void destroy(MaxAd ad) {
        live.remove(ad);
    }
}
