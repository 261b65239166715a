/*
 * Static helpers for MspAdapter: test parameters for requests, and Bundles of an ad's network,
 * unit, creative and value read from its ad info.
 */
package x7;

import android.os.Bundle;

import com.almevia.msp.api.AdRequest;
import com.almevia.msp.api.MSPAd;
import com.minovex.adsdk.common.AdType;

import java.util.Collections;
import java.util.Map;

import debug.DebugConfig;

/**
 * What MspAdapter adds to every MSP request and reports of an MSP ad.
 */
public final class MspAdUtils {
    private MspAdUtils() {
    }

    /** A test device asks the auction for test bids. */
    public static void applyCommonParams(AdRequest.Builder builder) {
        if (DebugConfig.getInstance().isDebugDevice()) {
            // Set only when the "debug_device" switch of DebugConfig is on.
            builder.setTestParams(Collections.singletonMap("is_test", true));
        }
    }

    /** The network that served the ad, its unit and creative, and the value of one impression. */
    public static Bundle buildAdInfo(MSPAd ad) {
        Bundle info = buildClickInfo(ad);
        // E.g. a price of 2.5 gives an ad_value of 0.0025; a missing or non-numeric price gives
        // 0.0.
        Object price = ad.getAdInfo().get("price");
        // The bid price is a CPM; ad_value is what one impression earns.
        info.putDouble("ad_value", price instanceof Number ? ((Number) price).doubleValue() / 1000.0 : 0.0);
        // Always USD, whatever the ad info says.
        info.putString("currency", "USD");
        return info;
    }

    /** The network that served the ad, its unit and creative. */
    public static Bundle buildClickInfo(MSPAd ad) {
        Map<String, Object> adInfo = ad.getAdInfo();
        Bundle info = new Bundle();
        // String.valueOf turns a missing key into the text "null" rather than leaving the key out.
        info.putString("secondary_network", String.valueOf(adInfo.get("networkName")));
        info.putString("secondary_ad_unit_id", String.valueOf(adInfo.get("networkAdUnitId")));
        info.putString("creative_id", String.valueOf(adInfo.get("networkCreativeId")));
        return info;
    }

    /** True when the native unit serves a banner placement, which takes a 320x50 ad. */
    public static boolean isBannerSize(Map<String, Object> extras) {
        // Null extras, or any placementAdType other than AdType.BANNER, give false.
        return extras != null && extras.get("placementAdType") == AdType.BANNER;
    }
}
