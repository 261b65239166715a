// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): a loaded or loading ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
