package com.minovex.adsdk.common;

import com.minovex.adsdk.common.util.AdError;

/**
 * The game's callbacks for one placement. Each gets the network name; override the ones needed.
 */
public class IADListener {
    public void onADLoaded(String network) {
    }

    public void onADShow(String network) {
    }

    public void onADClick(String network) {
    }

    public void onADClose(String network) {
    }

    public void onError(String network, AdError error) {
    }

    public void onRewardedVideoCompleted(String network) {
    }
}
