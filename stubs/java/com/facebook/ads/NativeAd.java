// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): a native ad. A load with a bid payload takes the
// creative's text assets; registerViewForInteraction makes the given views clickable and logs the
// impression once the ad's view is on screen.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

import java.util.List;

public class NativeAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private NativeAdListener listener;
    private JSONObject assets;
    private boolean impressed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public LoadAdConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        listener = config.listener;
        main.post(() -> {
            assets = Creative.load(config.bid, this, listener);
            if (assets != null) {
                listener.onAdLoaded(this);
                // Fires straight after onAdLoaded with no download, whereas the SDK calls it once
                // the media has been fetched.
                listener.onMediaDownloaded(this);
            }
        });
    }

    public String getAdHeadline() {
        return assets != null ? assets.optString("title", null) : null;
    }

    public String getAdBodyText() {
        return assets != null ? assets.optString("body", null) : null;
    }

    public String getAdvertiserName() {
        return assets != null ? assets.optString("advertiser", null) : null;
    }

    public String getAdCallToAction() {
        return assets != null ? assets.optString("call_to_action", null) : null;
    }

    /**
     * mediaView is ignored and stays empty, while the SDK renders the ad's media into it.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                main.post(() -> impressIfShown(v));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        main.post(() -> impressIfShown(view));
    }

    private void impressIfShown(View view) {
        if (!impressed && listener != null && view.isAttachedToWindow()) {
            impressed = true;
            listener.onLoggingImpression(this);
        }
    }

    public void destroy() {
        listener = null;
    }
}
