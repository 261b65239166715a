// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the listener of the SDK start.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
