// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the native / multi-format loader. The won
// creative (the request's ad string) is a native ad when it has "native" assets and a native
// listener is set, else a banner when a banner listener is set.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener;
import com.google.android.gms.ads.nativead.NativeAd;

import org.json.JSONObject;

public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdManagerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = builder.adListener != null ? builder.adListener : new AdListener() {
            };
            JSONObject creative;
            // The fill comes only from the request's ad string, with no network request; a null or
            // non-JSON ad string counts as an empty creative, so it can still give a banner but
            // never a native ad.
            try {
                creative = new JSONObject(request.getAdString());
            } catch (Exception e) {
                creative = new JSONObject();
            }
            JSONObject assets = creative.optJSONObject("native");
            if (TextUtils.isEmpty(builder.adUnitId)) {
                listener.onAdFailedToLoad(new LoadAdError("Invalid ad unit id"));
            } else if (assets != null && builder.nativeListener != null) {
                builder.nativeListener.onNativeAdLoaded(new NativeAd(assets, listener));
            } else if (builder.bannerListener != null) {
                AdManagerAdView view = new AdManagerAdView(builder.context);
                view.setAdUnitId(builder.adUnitId);
                view.setAdSizes(builder.bannerSizes);
                view.setAdListener(listener);
                view.show(request.getAdString());
                builder.bannerListener.onAdManagerAdViewLoaded(view);
            } else {
                listener.onAdFailedToLoad(new LoadAdError("No fill"));
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private OnAdManagerAdViewLoadedListener bannerListener;
        private AdSize[] bannerSizes;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder forAdManagerAdView(OnAdManagerAdViewLoadedListener listener, AdSize... sizes) {
            bannerListener = listener;
            bannerSizes = sizes;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
