/*
 * Holds the asset name of the Lottie animation the large-push screen plays; BasePushUiStyle also
 * logs that name as the style of each event.
 */
package com.minovex.soniclib.largepush;

/**
 * The look of the large-push screen: the Lottie animation it plays (an asset).
 */
public class StyleData {
    private final String lottieAssetName;

    public StyleData(String lottieAssetName) {
        this.lottieAssetName = lottieAssetName;
    }

    public String getLottieAssetName() {
        return lottieAssetName;
    }
}
