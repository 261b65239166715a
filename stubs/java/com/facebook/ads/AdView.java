// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): a banner view. A load with a bid payload shows
// the creative's title and reports the load; the impression follows once the view is on screen,
// a click goes to the listener.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class AdView extends FrameLayout implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private AdListener listener;
    private boolean loaded;
    private boolean impressed;

    public AdView(Context context, String placementId, String bidPayload) {
        super(context);
        this.placementId = placementId;
        setOnClickListener(v -> {
            if (loaded && listener != null) {
                listener.onAdClicked(this);
            }
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public LoadAdConfig.Builder<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig.Builder<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        listener = config.listener;
        main.post(() -> {
            // The creative is only parsed from the bid string; nothing is downloaded, unlike
            // Audience Network, which fetches the ad.
            JSONObject assets = Creative.load(config.bid, this, listener);
            if (assets == null) {
                return;
            }
            TextView text = new TextView(getContext());
            text.setText(assets.optString("title", "Ad"));
            addView(text);
            loaded = true;
            listener.onAdLoaded(this);
            impressIfShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::impressIfShown);
    }

    private void impressIfShown() {
        if (loaded && !impressed && listener != null && isAttachedToWindow()) {
            impressed = true;
            listener.onLoggingImpression(this);
        }
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
