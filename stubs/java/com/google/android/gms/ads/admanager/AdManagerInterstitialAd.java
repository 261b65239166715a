// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): an interstitial. show() opens AdActivity, which
// reports the impression, clicks and the dismissal to the full-screen callback.
package com.google.android.gms.ads.admanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AdManagerInterstitialAd {
    private final String adString;
    private FullScreenContentCallback callback;

    private AdManagerInterstitialAd(String adString) {
        this.adString = adString;
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.onAdFailedToLoad(new LoadAdError("Invalid ad unit id"));
            } else {
                // The context is not used, and any non-empty ad unit loads the request's ad string
                // with no network request.
                loadCallback.onAdLoaded(new AdManagerInterstitialAd(request.adString));
            }
        });
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        activity.startActivity(AdActivity.intent(activity, AdManagerAdView.creative(adString)
                .optString("headline", "Ad"), new AdActivity.Listener() {
            @Override
            public void onShown() {
                if (callback != null) {
                    callback.onAdImpression();
                }
            }

            @Override
            public void onClicked() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        }));
    }
}
