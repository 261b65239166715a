// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): what interstitial, rewarded
// and app-open ads share. A loaded ad shows once, on the full-screen ad screen
// (com.applovin.adview.AppLovinFullscreenActivity), which reports what the user does with it.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public abstract class FullscreenAd {
    private static final Map<String, FullscreenAd> SHOWING = new HashMap<>();

    private final String adUnitId;
    private final MaxAdFormat format;
    final Context context;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private MaxAd showing;

    FullscreenAd(String adUnitId, MaxAdFormat format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.context = context.getApplicationContext();
    }

    /**
     * Extra parameters are only stored here, and nothing in this stub reads them, unlike MAX,
     * where they change how the ad unit behaves.
     */
    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAdServer.load(context, adUnitId, format, localExtraParameters, new MaxAdServer.Callback() {
            @Override
            public void onLoaded(MaxAd ad) {
                loaded = ad;
                listener.onAdLoaded(ad);
            }

            @Override
            public void onFailed(MaxError error) {
                listener.onAdLoadFailed(adUnitId, error);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /** Starts the ad screen from the activity, or as a new task from the app. */
    void show(Context from) {
        if (loaded == null) {
            listener.onAdDisplayFailed(new MaxAd(adUnitId, "AppLovin", 0), new MaxError(-24, "Ad not ready"));
            return;
        }
        showing = loaded;
        loaded = null;
        String token = adUnitId + "@" + System.identityHashCode(showing);
        SHOWING.put(token, this);
        Intent intent = new Intent(from, AppLovinFullscreenActivity.class).putExtra("token", token)
                .putExtra("text", "Ad · " + showing.getNetworkName() + " · " + format.getLabel());
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static FullscreenAd showing(String token) {
        return SHOWING.get(token);
    }

    /**
     * The listener's type decides whether an ad is rewarded here, not a separate rewarded ad class
     * as in MAX, so an ad whose listener is a plain MaxAdListener never pays a reward.
     */
    public boolean isRewarded() {
        return listener instanceof MaxRewardedAdListener;
    }

    public void onDisplayed() {
        listener.onAdDisplayed(showing);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(showing);
        }
    }

    public void onClicked() {
        listener.onAdClicked(showing);
    }

    public void onRewardEarned() {
        ((MaxRewardedAdListener) listener).onUserRewarded(showing, new MaxReward());
    }

    public void onHidden(String token) {
        SHOWING.remove(token);
        listener.onAdHidden(showing);
    }
}
