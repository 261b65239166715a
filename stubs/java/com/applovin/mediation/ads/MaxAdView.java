// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): a banner or MREC view. Each
// load puts a new creative in it (a plain coloured panel naming the network), as high as the ad; an ad's impression
// (its revenue) counts when the view with that ad is on screen, and tapping it is a click.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private final TextView creative;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean impressed;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
        creative = new TextView(context);
        creative.setTextColor(Color.WHITE);
        creative.setGravity(Gravity.CENTER);
        creative.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
        creative.setOnClickListener(v -> {
            if (ad != null) {
                listener.onAdClicked(ad);
            }
        });
        addView(creative, new LayoutParams(-1, -1));
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /** The stand-in's banner never refreshes on its own. */
    public void stopAutoRefresh() {
    }

    public void loadAd() {
        MaxAdServer.load(getContext(), adUnitId, format, localExtraParameters, new MaxAdServer.Callback() {
            @Override
            public void onLoaded(MaxAd loaded) {
                ad = loaded;
                impressed = false;
                creative.setText("Ad · " + loaded.getNetworkName() + " · " + adUnitId);
                listener.onAdLoaded(loaded);
                countImpression();
            }

            @Override
            public void onFailed(MaxError error) {
                listener.onAdLoadFailed(adUnitId, error);
            }
        });
    }

    /** As high as its ad (the format's height, or the adaptive one) within what the parent allows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppLovinSdkUtils.Size size = "true".equals(extraParameters.get("adaptive_banner"))
                ? format.getAdaptiveSize(getContext()) : format.getSize();
        int height = resolveSize(AppLovinSdkUtils.dpToPx(getContext(), size.getHeight()), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        countImpression();
    }

    private void countImpression() {
        if (ad != null && !impressed && isAttachedToWindow()) {
            impressed = true;
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
        }
    }
}
