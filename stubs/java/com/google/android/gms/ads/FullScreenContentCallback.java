// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the callbacks of a full-screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /**
     * Lacks the real show and show-failure callbacks.
     */
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }
}
