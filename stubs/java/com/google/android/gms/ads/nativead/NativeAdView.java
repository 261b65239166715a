// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the view that registers a native ad: its asset
// views report clicks, and the first time it is on screen the ad reports its impression.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private View advertiserView;
    private View headlineView;
    private View bodyView;
    private MediaView mediaView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        for (View view : new View[] {advertiserView, headlineView, bodyView, mediaView, callToActionView}) {
            if (view != null) {
                view.setOnClickListener(v -> {
                    if (nativeAd != null && nativeAd.listener != null) {
                        nativeAd.listener.onAdClicked();
                    }
                });
            }
        }
        main.post(this::impressIfShown);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        main.post(this::impressIfShown);
    }

    private void impressIfShown() {
        // Being attached to a window is enough for the impression here; the real SDK also measures
        // how much of the view is visible.
        if (nativeAd != null && !nativeAd.impressed && nativeAd.listener != null && isAttachedToWindow()) {
            nativeAd.impressed = true;
            nativeAd.listener.onAdImpression();
        }
    }
}
