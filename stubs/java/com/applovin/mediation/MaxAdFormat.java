// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): the ad formats, their height in
// dp and the price the stand-in's house ads earn per impression (USD).
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50, 0.0004);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 250, 0.001);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0, 0.006);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0, 0.012);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 0, 0.004);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0, 0.002);

    private final String label;
    private final int height;
    private final double price;

    private MaxAdFormat(String label, int height, double price) {
        this.label = label;
        this.height = height;
        this.price = price;
    }

    public AppLovinSdkUtils.Size getSize() {
        return new AppLovinSdkUtils.Size(height);
    }

    /** 90 dp high on screens at least 728 dp wide, else the format's height. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        return new AppLovinSdkUtils.Size(widthDp >= 728 ? 90 : height);
    }

    public double getPrice() {
        return price;
    }

    public String getLabel() {
        return label;
    }
}
