// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): an interstitial. show() opens
// AudienceNetworkActivity, which reports the display, clicks and the dismissal.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private JSONObject assets;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public LoadAdConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            // The assets come only from parsing the bid string; nothing is fetched over the
            // network, unlike Audience Network.
            assets = Creative.load(config.bid, this, listener);
            if (assets != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    /** False when nothing is loaded. */
    public boolean show() {
        if (assets == null || listener == null) {
            return false;
        }
        AudienceNetworkActivity.current = this;
        context.startActivity(new Intent(context, AudienceNetworkActivity.class)
                .putExtra("text", assets.optString("title", "Ad"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    void displayed() {
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        }
    }

    void clicked() {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }

    void dismissed() {
        if (listener != null) {
            listener.onInterstitialDismissed(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
