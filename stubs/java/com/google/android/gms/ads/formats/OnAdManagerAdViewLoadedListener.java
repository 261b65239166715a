// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the listener of a banner from a multi-format load.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.admanager.AdManagerAdView;

public interface OnAdManagerAdViewLoadedListener {
    void onAdManagerAdViewLoaded(AdManagerAdView adView);
}
