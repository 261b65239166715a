// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): a banner view. A load with an ad unit shows the
// won creative's text (the ad string's "headline", else "Ad") and reports the load; the impression
// follows once the view is on screen, a click goes to the listener.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import org.json.JSONObject;

public class AdManagerAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean impressed;

    public AdManagerAdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (adListener != null && loaded) {
                adListener.onAdClicked();
            }
        });
    }

    /**
     * Stored only; the view's size never follows these.
     */
    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        main.post(() -> {
            // An unset or empty ad unit becomes a failed load here, while the real view throws an
            // IllegalStateException when loadAd is called without one.
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError("Invalid ad unit id"));
                }
                return;
            }
            show(request.adString);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    /** Puts the creative in place; also used when a multi-format load gives a banner. */
    public void show(String adString) {
        TextView text = new TextView(getContext());
        text.setText(creative(adString).optString("headline", "Ad"));
        removeAllViews();
        addView(text);
        loaded = true;
        impressIfShown();
    }

    static JSONObject creative(String adString) {
        try {
            return new JSONObject(adString);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::impressIfShown);
    }

    private void impressIfShown() {
        if (loaded && !impressed && isAttachedToWindow() && adListener != null) {
            impressed = true;
            adListener.onAdImpression();
        }
    }

    public void destroy() {
        removeAllViews();
        adListener = null;
    }
}
