/*
 * Static glue between MAX and the SDK. Before each load or attach, the game's current mute state
 * is pushed into MAX's settings. MAX callbacks are turned into the info bundles that
 * ListenerRegistry and AdFilledDataFactory read. MAX errors are mapped to the SDK's AdError
 * values.
 */
package ads.mediation.init;

import android.content.Context;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.sdk.AppLovinSdk;
import com.minovex.adsdk.common.AdMute;
import com.minovex.adsdk.common.util.AdError;

import java.util.HashSet;
import java.util.Map;

/**
 * What the MAX adapter hands between MAX and the SDK: the settings each load picks up (the game's
 * mute), the info bundles of MAX's callbacks, and MAX's errors as the SDK's.
 */
public class MaxAdHelper {

    /** MAX's code for a request that no network filled. */
    private static final int NO_FILL = 204;

    /** MAX's own full-screen ad screen, on which no other ad is shown. */
    public static HashSet<String> getAdShowActivities() {
        // A new set on each call, so a caller may add to it freely.
        HashSet<String> activities = new HashSet<>();
        activities.add("com.applovin.adview.AppLovinFullscreenActivity");
        return activities;
    }

    /** The game may mute or unmute at any time; MAX plays the next ad it loads as set then. */
    static void applySettings(Context context) {
        // Reads AdMute on every call, so a mute set just before a load applies to that load.
        AppLovinSdk.getInstance(context).getSettings().setMuted(AdMute.isMuteAd());
    }

    /**
     * The configure and attach methods below all do the same thing; the ad or loader argument is
     * not touched.
     */
    public static void configureAppOpenAd(Context context, MaxAppOpenAd ad) {
        applySettings(context);
    }

    public static void configureInterstitialAd(Context context, MaxInterstitialAd ad) {
        applySettings(context);
    }

    public static void configureRewardedAd(Context context, MaxRewardedAd ad) {
        applySettings(context);
    }

    public static void configureNativeAdLoader(Context context, MaxNativeAdLoader loader) {
        applySettings(context);
    }

    public static void attachAppOpenAd(Context context, MaxAppOpenAd ad) {
        applySettings(context);
    }

    public static void attachInterstitialAd(Context context, MaxInterstitialAd ad) {
        applySettings(context);
    }

    public static void attachRewardedAd(Context context, MaxRewardedAd ad) {
        applySettings(context);
    }

    public static void attachNativeLoader(Context context, MaxNativeAdLoader loader) {
        applySettings(context);
    }

    /** The SDK refreshes banners itself (AbstractBannerLoader), so MAX's own refresh stays stopped after each load. */
    public static void setupBanner(Context context, MaxAdView view) {
        // Called after each load; without it MAX would refresh the view on its own timer alongside
        // AbstractBannerLoader.
        view.stopAutoRefresh();
    }

    /** MAX retries a failed load on its own unless the unit's retry type is "sdk": then only the SDK's loaders retry. */
    public static boolean shouldDisableAutoRetry(Map<String, Object> extras) {
        // Null extras, or any other retryType value, leave MAX's retries on.
        return extras != null && "sdk".equals(extras.get("retryType"));
    }

    /** The network that won inside MAX, its unit, and the Amazon bid slot when one was asked. */
    public static Bundle buildAdEventInfo(MaxAd maxAd, String bidId) {
        Bundle info = new Bundle();
        info.putString("secondary_network", maxAd.getNetworkName());
        info.putString("secondary_ad_unit_id", maxAd.getNetworkPlacement());
        // The slot key is present only when a bid id was passed.
        if (bidId != null) {
            info.putString("aps_slot_id", bidId);
        }
        return info;
    }

    /** The event info and the ad's value: its revenue for one impression, in USD. */
    public static Bundle buildAdValueInfo(MaxAd maxAd, String bidId) {
        Bundle info = buildAdEventInfo(maxAd, bidId);
        // A per-impression revenue: AdFilledDataFactory multiplies it by 1000 to get the eCPM.
        info.putDouble("ad_value", maxAd.getRevenue());
        info.putString("currency", "USD");
        info.putString("precision", maxAd.getRevenuePrecision());
        return info;
    }

    public static Bundle buildShowErrorInfo(MaxAd maxAd, String bidId, MaxError maxError) {
        Bundle info = buildAdEventInfo(maxAd, bidId);
        info.putString("error_code", String.valueOf(maxError.getCode()));
        info.putString("error_message", maxError.getMessage());
        return info;
    }

    public static AdError toLoadAdError(MaxError maxError) {
        // Only no-fill maps to AdError.NoFill. Any other code keeps code and message in the extra
        // text; for example code 3 with message "m" gives "3 m".
        if (maxError.getCode() == NO_FILL) {
            return AdError.NoFill;
        }
        return AdError.AdLoadFail.createExtraMsgError(maxError.getCode() + " " + maxError.getMessage());
    }

    public static AdError toShowAdError(MaxError maxError) {
        return AdError.AdShowFail.createExtraMsgError(maxError.getCode() + " " + maxError.getMessage());
    }
}
