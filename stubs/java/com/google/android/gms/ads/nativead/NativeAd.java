// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): a loaded native ad: its text assets, and the
// listener that its NativeAdView reports the impression and clicks to.
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.AdListener;

import org.json.JSONObject;

public class NativeAd {
    private final JSONObject assets;
    AdListener listener;
    boolean impressed;

    /**
     * Public here; the real NativeAd is abstract and built only by the SDK.
     */
    public NativeAd(JSONObject assets, AdListener listener) {
        this.assets = assets;
        this.listener = listener;
    }

    public String getHeadline() {
        return assets.optString("headline", null);
    }

    public String getBody() {
        return assets.optString("body", null);
    }

    public String getAdvertiser() {
        return assets.optString("advertiser", null);
    }

    public String getCallToAction() {
        return assets.optString("call_to_action", null);
    }

    public void destroy() {
        listener = null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
