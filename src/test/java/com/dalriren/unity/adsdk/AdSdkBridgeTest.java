/*
 * Drives AdSdkBridge through the same static calls Unity makes and checks the answers as Unity
 * would get them: UnitySendMessage lines read back through AdTestHost, plus analytics lines, views
 * and started activities. Each test gets a new AdTestHost in setUp, and tearDown closes it. Most
 * tests call init, then register a listener object for a placement before loading it, so load
 * callbacks reach "Ads". host.take is called between steps so that counts such as adsdk_ad_show
 * cover only the step just done. The xhdpi qualifier makes one dp two pixels, and the banner
 * heights below depend on that.
 */
package com.dalriren.unity.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.mediation.MaxDebuggerActivity;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.minovex.adsdk.common.Platform;
import com.pubmatic.sdk.common.OpenWrapSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

import ads.AdTestHost;
import app.adapter.AdapterRepository;

/** The ad SDK as Unity calls AdSdkBridge, on the built-in config, MAX and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-xhdpi")
public class AdSdkBridgeTest {
    private AdTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new AdTestHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * assertTrue fails the test if host.await gives up before the success message arrives.
     */
    private void init() throws Exception {
        AdSdkBridge.init();
        assertTrue(host.await(() -> host.printed("OnInitSuccess")));
    }

    /**
     * The listener is set before each load so its callbacks have a receiver; settle runs once,
     * after all the loads have started.
     */
    private void loadAll(String... placements) throws Exception {
        for (String placement : placements) {
            AdSdkBridge.setADListener(placement, "Ads");
            AdSdkBridge.load(placement);
        }
        host.settle();
    }

    @Test
    public void initSucceedsOnTheBuiltInConfigAndFailsWithTheReasonWhenItsAssetIsMissing() throws Exception {
        init();
        String text = host.take();
        assertTrue(text.contains("UnitySendMessage AdSdkInitListener OnInitSuccess \n"));
        assertTrue(text.contains("analytics adsdk_core_init "));
        // The init analytics are expected to carry the built-in config's strategy for each
        // placement.
        assertTrue(text.contains("\"strategy_id_list\":\"banner_main:s_banner_bidding,interstitial_main:s_inter_max"));

        // A new host is opened for the second init, so its output is checked apart from the first
        // init's.
        host.close();
        host = new AdTestHost();
        // The asset name is a static field, so reflection replaces it to make init miss its
        // config, and the finally block restores ad_config_default.json for the tests that follow.
        Field asset = AdSdkBridgeSettings.class.getDeclaredField("defaultConfigFileName");
        asset.setAccessible(true);
        asset.set(null, "no_such_config.json");
        try {
            AdSdkBridge.init();
            assertTrue(host.await(() -> host.printed("OnInitError")));
        } finally {
            asset.set(null, "ad_config_default.json");
        }
        assertEquals("code: 3001, message: adsdk init fail: defaultConfigFile is null or empty",
                host.message("AdSdkInitListener", "OnInitError"));
        assertTrue(host.take().contains("analytics adsdk_core_init_error "));
    }

    @Test
    public void aLoadedPlacementIsReadyAndValidWithItsFilledData() throws Exception {
        init();
        AdSdkBridge.setADListener("interstitial_main", "Ads");
        AdSdkBridge.isReady("interstitial_main", "level_end", "void", "Ads", 1);
        AdSdkBridge.isValid("interstitial_main", "void", "Ads", 1);
        // The trailing number echoes the callback id passed in, here 1; before any load, both
        // checks answer false.
        assertEquals("false 1", host.message("Ads", "IsReady"));
        assertEquals("false 1", host.message("Ads", "IsValid"));

        AdSdkBridge.load("interstitial_main");
        assertTrue(host.await(() -> host.printed("OnADLoaded")));
        assertEquals("applovinmax", host.message("Ads", "OnADLoaded"));
        host.settle();
        AdSdkBridge.isReady("interstitial_main", "level_end", "void", "Ads", 2);
        AdSdkBridge.isValid("interstitial_main", "void", "Ads", 2);
        AdSdkBridge.getValidAdInfo("interstitial_main", "void", "Ads", 3);
        assertEquals("true 2", host.message("Ads", "IsReady"));
        assertEquals("true 2", host.message("Ads", "IsValid"));
        // Position is the "void" passed to getValidAdInfo, and CallbackId 3 is the id from that
        // call.
        assertEquals("{\"CallbackId\":3,\"AdUnitInfo\":{\"IsValid\":true,\"AdFilledData\":{\"PlacementId\":\"interstitial_main\","
                        + "\"Position\":\"void\",\"Platform\":\"applovinmax\",\"AdUnitId\":\"max-inter-1\",\"AdType\":\"interstitial\","
                        + "\"Ecpm\":6,\"SecondaryNetwork\":\"AppLovin\",\"SecondaryAdUnitId\":\"applovin-max-inter-1\"}}}",
                host.message("Ads", "GetValidAdInfo"));
        String text = host.take();
        assertEquals(2, AdTestHost.units(text, "adsdk_ad_fill").size());
        assertTrue(text.contains("analytics adsdk_ad_is_ready "));

        // the native placement loads on MSP, through its auction
        AdSdkBridge.setADListener("native_main", "Ads");
        AdSdkBridge.load("native_main");
        // The wait checks for the platform name rather than any OnADLoaded, so the interstitial's
        // earlier applovinmax message cannot end it.
        assertTrue(host.await(() -> "msp".equals(host.message("Ads", "OnADLoaded"))));
        AdSdkBridge.isValid("native_main", "void", "Ads", 4);
        assertEquals("true 4", host.message("Ads", "IsValid"));
        AdSdkBridge.getValidAdInfo("native_main", "void", "Ads", 5);
        assertTrue(host.message("Ads", "GetValidAdInfo").contains("\"Platform\":\"msp\",\"AdUnitId\":\"msp_native_google\","
                + "\"AdType\":\"native\",\"Ecpm\":1.8,\"SecondaryNetwork\":\"google\""));
        // This take holds only the output since the previous take, so its single fill is the
        // native one.
        assertEquals(Collections.singletonList("msp_native_google"), AdTestHost.units(host.take(), "adsdk_ad_fill"));
    }

    @Test
    public void interstitialAndRewardedAdsShowAndReportWhatTheUserDoes() throws Exception {
        init();
        AdSdkBridge.setAdImpressionListener("Impressions");
        AdSdkBridge.setADListener("rewarded_main", "Ads");
        // A show before any load must start no activity and send no OnADShow.
        AdSdkBridge.show("rewarded_main", "extra_life", "void");
        host.settle();
        assertNull(shadowOf(host.game.get()).getNextStartedActivity());
        assertNull(host.message("Ads", "OnADShow"));

        loadAll("interstitial_main", "rewarded_main");
        // Drops the load output, so the show, click and close counts below all come from this one
        // interstitial.
        host.take();
        AdSdkBridge.show("interstitial_main", "level_end", "void");
        ActivityController<AppLovinFullscreenActivity> screen = host.openAdScreen();
        host.settle();
        assertEquals("applovinmax", host.message("Ads", "OnADShow"));
        // The impression carries level_end, the position given to show, while the filled data
        // above carried "void".
        assertEquals("{\"PlacementId\":\"interstitial_main\",\"Position\":\"level_end\",\"Platform\":\"applovinmax\","
                        + "\"AdUnitId\":\"max-inter-1\",\"AdType\":\"interstitial\",\"Ecpm\":6,\"SecondaryNetwork\":\"AppLovin\","
                        + "\"SecondaryAdUnitId\":\"applovin-max-inter-1\"}",
                host.message("Impressions", "OnAdImpression"));
        // The test treats button1 on the ad screen as the ad's click target; closing the screen
        // afterwards yields OnADClose.
        screen.get().findViewById(android.R.id.button1).performClick();
        host.closeAdScreen(screen);
        assertEquals("applovinmax", host.message("Ads", "OnADClick"));
        assertEquals("applovinmax", host.message("Ads", "OnADClose"));
        String text = host.take();
        assertEquals(1, AdTestHost.units(text, "adsdk_ad_show").size());
        assertEquals(1, AdTestHost.units(text, "adsdk_ad_click").size());
        assertEquals(1, AdTestHost.units(text, "adsdk_ad_close").size());

        AdSdkBridge.show("rewarded_main", "extra_life", "void");
        screen = host.openAdScreen();
        // The reward arrives between 4.5 and 5.1 seconds of looper time after the screen opens:
        // nothing at 4500 ms, completed after 600 ms more.
        host.idleFor(4500);
        assertNull(host.message("Ads", "OnRewardedVideoCompleted"));
        host.idleFor(600);
        assertEquals("applovinmax", host.message("Ads", "OnRewardedVideoCompleted"));
    }

    @Test
    public void theBannerSitsAtTheChosenEdgeRefreshesAndHides() throws Exception {
        init();
        loadAll("banner_main");
        AdSdkBridge.setBannerSize("banner_main", 90);
        // Position 0 puts the banner at the bottom, with the offset of 30 as its bottom margin.
        // The height of 180 is the 90 dp set above at two pixels per dp, and the colour string is
        // read as ARGB.
        AdSdkBridge.showBanner("banner_main", 0, 30, "menu", true, "#FF263238");
        host.settle();
        ViewGroup content = host.game.get().findViewById(android.R.id.content);
        // The banner container is taken to be the last view added under the activity's content.
        FrameLayout container = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(30, params.bottomMargin);
        assertEquals(180, params.height);
        assertEquals(0xFF263238, ((android.graphics.drawable.ColorDrawable) container.getBackground()).getColor());
        View first = container.getChildAt(0);
        assertNotNull(first);
        assertEquals(180f, AdSdkBridge.getBannerHeightPixel("banner_main"), 0);
        assertEquals(30f, AdSdkBridge.getBannerOffsetPixel("banner_main"), 0);
        assertEquals(1, AdTestHost.units(host.take(), "adsdk_ad_show").size());

        // After 30 seconds of looper time the banner is expected to refresh: one more show event
        // and a new child view in the same container.
        host.idleFor(30000);
        assertEquals(1, AdTestHost.units(host.take(), "adsdk_ad_show").size());
        assertNotNull(container.getChildAt(0));
        assertFalse(first == container.getChildAt(0));

        AdSdkBridge.hideBanner("banner_main");
        host.settle();
        // Hiding keeps the container but makes it invisible and empty, and logs how long the
        // banner was shown.
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        assertTrue(host.take().contains("analytics adsdk_banner_duration "));
    }

    @Test
    public void bannerSizesAndEdgesMapToPixels() throws Exception {
        // No init is needed for the size mapping. 60 dp gives 120 px and 250 gives 500; 7 gives
        // 100, the height of 50 dp; a placement with no size gives 0.
        AdSdkBridge.setBannerSize("a", 60);
        AdSdkBridge.setBannerSize("b", 250);
        AdSdkBridge.setBannerSize("c", 7);
        assertEquals(120f, AdSdkBridge.getBannerHeightPixel("a"), 0);
        assertEquals(500f, AdSdkBridge.getBannerHeightPixel("b"), 0);
        assertEquals(100f, AdSdkBridge.getBannerHeightPixel("c"), 0);
        assertEquals(0f, AdSdkBridge.getBannerHeightPixel("unset"), 0);

        // Position 1 puts the banner at the top, with the offset as its top margin; an empty
        // colour string is accepted.
        AdSdkBridge.showBanner("b", 1, 12, "menu", true, "");
        ViewGroup content = host.game.get().findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(content.getChildCount() - 1).getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(12, params.topMargin);
        assertEquals(500, params.height);
        // Placement a was never shown, yet its offset reads 12, the value given when b was shown,
        // so the offset is expected to be shared rather than kept per placement.
        assertEquals(12f, AdSdkBridge.getBannerOffsetPixel("a"), 0);
    }

    @Test
    public void theSettingsReachTheNetworks() throws Exception {
        // Mute is set before init and is expected to reach AppLovin's settings once init runs.
        AdSdkBridge.setMuteAd(true);
        init();
        AdSdkBridge.disableAdaptiveBanner();
        loadAll("banner_main");
        AppLovinSdkSettings settings = AppLovinSdk.getInstance(AdTestHost.context()).getSettings();
        assertTrue(settings.isMuted());
        // the MAX banner, whichever network the placement shows: 50 dp, not the adaptive 90
        FrameLayout slot = new FrameLayout(host.game.get());
        AdapterRepository.getInstance().getAdapter(Platform.APPLOVINMAX).showBannerAd("max-banner-1", slot, null);
        View banner = slot.getChildAt(0);
        assertTrue(banner instanceof MaxAdView);
        banner.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 100 px is 50 dp at this density: the fixed MAX banner height once adaptive banners are
        // off.
        assertEquals(100, banner.getMeasuredHeight());

        assertEquals("banner_main:plan_banner_bidding,interstitial_main:plan_inter_max,native_main:plan_native,"
                + "rewarded_main:plan_rewarded", AdSdkBridge.getAdAbTestTag());

        // The UID2 token is expected both among AppLovin's extra parameters and as OpenWrap's
        // first external user id.
        AdSdkBridge.registerUid2("uid2-token-1");
        host.settle();
        assertEquals("uid2-token-1", settings.getExtraParameter("uid2_token"));
        assertEquals("uid2-token-1", OpenWrapSDK.getExternalUserIds().get(0).getId());

        AdSdkBridge.showNetworkDebugger();
        // The debugger opens as an activity started from the game activity.
        Intent debugger = shadowOf(host.game.get()).getNextStartedActivity();
        assertNotNull(debugger);
        assertEquals(MaxDebuggerActivity.class.getName(), debugger.getComponent().getClassName());
    }
}
