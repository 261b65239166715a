// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the listener of a banner or native load.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Lacks the real listener's onAdOpened and onAdClosed.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
