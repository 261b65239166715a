// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): the app's native layout,
// which a loader renders an ad into.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutId, this, true);
    }

    /**
     * Shows fixed texts and an icon colour and leaves the media view empty, where the SDK shows
     * the ad's own assets.
     */
    void render(MaxAd ad, View.OnClickListener onClick) {
        setText(binder.titleId, "Ad by " + ad.getNetworkName());
        setText(binder.bodyId, ad.getAdUnitId());
        setText(binder.advertiserId, "Sponsored");
        setText(binder.callToActionId, "Install");
        View icon = findViewById(binder.iconId);
        if (icon != null) {
            icon.setBackgroundColor(Color.rgb(0xFF, 0x8F, 0x00));
        }
        View callToAction = findViewById(binder.callToActionId);
        if (callToAction != null) {
            callToAction.setOnClickListener(onClick);
        }
    }

    private void setText(int id, String text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }
}
