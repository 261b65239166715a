// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): the listener of a native load.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
