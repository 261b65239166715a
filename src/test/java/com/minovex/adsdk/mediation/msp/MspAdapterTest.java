/*
 * Creates MspAdapter by reflection, starts it against the local server that setUp launches, and
 * checks loading and showing for interstitial and native units, each unit id paired with the
 * network the test expects to win it. Every listener writes one line into the shared events list;
 * callbacks arrive asynchronously, so tests either wait with waitFor until a line appears or
 * assert on the newest entries. setUp initialises AdActivityFilter and AppStatus and makes a host
 * activity visible before creating the adapter, waits for init success, and records the server's
 * MES event count so mesEvents returns only events from the test itself.
 */
package com.minovex.adsdk.mediation.msp;

import static com.almevia.msp.MspTestSupport.MES_EVENTS;
import static com.almevia.msp.MspTestSupport.NOTICES;
import static com.almevia.msp.MspTestSupport.serverList;
import static com.almevia.msp.MspTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.almevia.android.ads.AdActivity;
import com.almevia.android.ads.NovaTestSupport;
import com.almevia.android.ads.R;
import com.almevia.msp.api.NativeAdView;
import com.almevia.msp.util.Logger;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;

import org.json.JSONObject;
import org.junit.Before;
import org.prebid.mobile.api.rendering.BannerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.config.AdActivityFilter;
import standin.StandInServer;
import x7.MspViewIds;

/** MspAdapter as AdapterRepository creates and starts it and the strategies load and show through it. */
@RunWith(RobolectricTestRunner.class)
public class MspAdapterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One line per callback; only the native banner test clears it, once per case, so other
     * assertions read its last entries.
     */
    private final List<String> events = new ArrayList<>();
    private Adapter adapter;
    private Activity activity;
    /**
     * Prefix of the log line that carries Base64 query info; the remainder of that line is decoded
     * in the native banner test.
     */
    private static final String QUERY_LOG = "PrebidBidLoader. google queryInfo received: ";
    /** How many MES events the server had before the test. */
    private int mesBefore;

    @Before
    public void start() throws Exception {
        StandInServer.start();
        AdActivityFilter.getInstance().init(app);
        AppStatus.getInstance().watch(app);
        activity = NovaTestSupport.visible(Robolectric.buildActivity(Activity.class).setup().get());
        // Reflection needs a public no-argument constructor.
        adapter = MspAdapter.class.newInstance();
        adapter.init(app, "7", Collections.singletonMap("appKey", "key-1"), initListener("init"));
        // Init reports through its listener later, so the test waits for the success line instead
        // of asserting at once.
        waitFor(() -> events.contains("init success"));
        // Taken after init, so events that init itself sent are not counted.
        mesBefore = serverList(MES_EVENTS).size();
    }

    @Test
    public void initNeedsTheAppKeyAndAnAppId() throws Exception {
        // No waiting here: both errors arrive before init returns, one for the missing appKey and
        // one for the non-numeric app id, both with code 3002.
        MspAdapter.class.newInstance().init(app, "7", new HashMap<>(), initListener("no key"));
        MspAdapter.class.newInstance().init(app, "seven", Collections.singletonMap("appKey", "key-1"), initListener("bad id"));
        assertEquals("no key error 3002 adapter init fail: appKey or appId error", events.get(events.size() - 2));
        assertEquals("bad id error 3002 adapter init fail: appKey or appId error", events.get(events.size() - 1));
    }

    @Test
    public void anInterstitialWonByPrebidLoadsAsABannerThatNoInterstitialShowTakes() throws Exception {
        adapter.loadInterstitialAd(new RequestAd("msp_interstitial_prebid", "req-1", AdType.INTERSTITIAL), loadListener());
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("loaded ")));
        // The listener sees the network request first and the load second; the load info supplies
        // the secondary network and the ad value.
        assertEquals("request msp_interstitial_prebid req-1", events.get(events.size() - 2));
        assertEquals("loaded msp_interstitial_prebid req-1 appnexus 0.00235", events.get(events.size() - 1));
        assertTrue(adapter.isValid("msp_interstitial_prebid"));

        // The unit loaded and isValid is true, yet showing it as an interstitial fails, because
        // what won is a banner.
        adapter.showInterstitialAd("msp_interstitial_prebid", showListener());
        assertEquals("show error msp_interstitial_prebid ad show fail: not an interstitial ad", events.get(events.size() - 1));
    }

    @Test
    public void aBannerWonByPrebidShowsInTheContainerAndSendsTheBidNotices() throws Exception {
        // Checked first, so the containsAll below proves the win and bill notices come from this
        // show.
        assertFalse(serverList(NOTICES).contains("win price=0.9"));
        adapter.loadNativeAd(new RequestAd("msp_banner_prebid", "req-2", AdType.NATIVE), loadListener());
        waitFor(() -> events.contains("loaded msp_banner_prebid req-2 pubmatic 9.0E-4"));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        adapter.showNativeAd("msp_banner_prebid", container, -100, showListener());
        // The banner view is added to the container before showNativeAd returns.
        assertTrue(container.getChildAt(0) instanceof BannerView);
        // The impression action, exactly one MES event and both notices arrive later, so all are
        // polled together.
        waitFor(() -> events.contains("action 1 msp_banner_prebid") && mesEvents().size() == 1
                && serverList(NOTICES).containsAll(List.of("win price=0.9", "bill price=0.9")));
        container.getChildAt(0).performClick();
        assertEquals("click msp_banner_prebid", events.get(events.size() - 1));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void nativeBannersWonByGoogleAndFacebookShowInTheContainer() throws Exception {
        // Raised to INFO so that the query info line read below shows up in ShadowLog.
        Logger.INSTANCE.setLogLevel(Log.INFO);
        String[][] cases = {{"msp_native_google", "Google native headline", "google"},
                {"msp_native_facebook", "Facebook native title", "facebook"}};
        for (String[] c : cases) {
            // Each case restarts the event list and the MES baseline so its assertions see only
            // its own events.
            events.clear();
            mesBefore = serverList(MES_EVENTS).size();
            RequestAd request = new RequestAd(c[0], "req-" + c[2], AdType.NATIVE);
            // Marks this native request as a banner placement, the case whose adaptive width is
            // checked below.
            request.putExtra("placementAdType", AdType.BANNER);
            adapter.loadNativeAd(request, loadListener());
            waitFor(() -> events.stream().anyMatch(e -> e.startsWith("loaded ")));
            // The trailing ad value is stripped, so in the first case the line must read loaded
            // msp_native_google req-google google.
            assertEquals("loaded " + c[0] + " req-" + c[2] + " " + c[2], events.get(events.size() - 1).replaceAll(" [0-9.]+$", ""));
            // The anchored adaptive size asked of Google is the screen's width in dp: 640 px at density 2.
            String query = ShadowLog.getLogsForTag("MSP").stream().map(log -> log.msg)
                    .filter(msg -> msg.startsWith(QUERY_LOG)).reduce((first, last) -> last).get();
            // The last matching line wins; after the prefix it is Base64 of a JSON object, and 640
            // px divided by density 2 gives the expected 320.
            assertEquals(320, new JSONObject(new String(Base64.decode(query.substring(QUERY_LOG.length()), Base64.DEFAULT)))
                    .getInt("adaptive_banner_w"));

            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            adapter.showNativeAd(c[0], container, -100, showListener());
            // show is checked by contains, not position, because the action and MES lines can come
            // after it.
            waitFor(() -> events.contains("action 1 " + c[0]) && mesEvents().size() == 1);
            assertTrue(events.contains("show " + c[0]));
            // The ad renders as the container's first child, a NativeAdView whose title and button
            // are found through MspViewIds.
            NativeAdView view = (NativeAdView) container.getChildAt(0);
            assertEquals(c[1], ((TextView) view.findViewById(MspViewIds.adTitleTv)).getText().toString());
            view.findViewById(MspViewIds.adBtn).performClick();
            assertEquals("click " + c[0], events.get(events.size() - 1));
            // The only MES event of this case names the expected network in its ad_network field.
            assertTrue(mesEvents().get(0).contains("\"ad_network\":\"" + c[2] + "\""));
        }
    }

    @Test
    public void anInterstitialWonByNovaShowsFullScreenUntilItsCloseButton() throws Exception {
        adapter.loadInterstitialAd(new RequestAd("msp_interstitial_nova", "req-3", AdType.INTERSTITIAL), loadListener());
        waitFor(() -> events.contains("loaded msp_interstitial_nova req-3 nova 0.0032"));

        adapter.showInterstitialAd("msp_interstitial_nova", showListener());
        assertEquals("show msp_interstitial_nova", events.get(events.size() - 1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the intent that showInterstitialAd starts from the host, so the
        // ad screen is built from it and made visible by hand.
        Activity screen = NovaTestSupport.visible(Robolectric.buildActivity(AdActivity.class, intent).setup().get());
        waitFor(() -> events.contains("action 1 msp_interstitial_nova") && mesEvents().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        screen.findViewById(R.id.ad_dismiss).performClick();
        assertEquals("close msp_interstitial_nova", events.get(events.size() - 1));
        assertTrue(mesEvents().get(0).contains("\"ad_network\":\"nova\""));
    }

    @Test
    public void aNativeAdWonByNovaShowsInTheContainer() throws Exception {
        adapter.loadNativeAd(new RequestAd("msp_native_nova", "req-4", AdType.NATIVE), loadListener());
        waitFor(() -> events.contains("loaded msp_native_nova req-4 nova 0.0015"));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        adapter.showNativeAd("msp_native_nova", container, -100, showListener());
        NativeAdView view = (NativeAdView) container.getChildAt(0);
        // The title is already set when showNativeAd returns, before the impression is polled.
        assertEquals("Spring sale", ((TextView) view.findViewById(MspViewIds.adTitleTv)).getText().toString());
        waitFor(() -> events.contains("action 1 msp_native_nova") && mesEvents().size() == 1);
        view.findViewById(MspViewIds.adBtn).performClick();
        assertEquals("click msp_native_nova", events.get(events.size() - 1));
    }

    /**
     * Each line is prefixed with name, so several inits in one test can be told apart.
     */
    private IInitListener initListener(String name) {
        return new IInitListener() {
            public void onError(AdError error) {
                events.add(name + " error " + error.getCode() + " " + error.getErrorMessage());
            }

            public void onSuccess() {
                events.add(name + " success");
            }
        };
    }

    /**
     * ad_value is appended with Java's double formatting, which is why 0.0009 appears as 9.0E-4
     * while 0.00235 stays 0.00235.
     */
    private Adapter.IAdLoadListener loadListener() {
        return new Adapter.IAdLoadListener() {
            public void onNetworkRequest(String unitId, String requestId) {
                events.add("request " + unitId + " " + requestId);
            }

            public void onLoadSuccess(String unitId, String requestId, Bundle info) {
                events.add("loaded " + unitId + " " + requestId + " " + info.getString("secondary_network") + " " + info.getDouble("ad_value"));
            }

            public void onLoadError(String unitId, String requestId, AdError error) {
                events.add("load error " + unitId + " " + error.getErrorMessage());
            }
        };
    }

    private Adapter.IAdShowListener showListener() {
        return new Adapter.IAdShowListener() {
            public void onADShow(String unitId, String requestId, boolean isReward) {
                events.add("show " + unitId);
            }

            // Both received callbacks are ignored and add no lines.
            public void onADShowReceived(String unitId, String requestId, boolean isReward) {
            }

            public void onADShowReceived(String unitId, String requestId, boolean isReward, Bundle info) {
            }

            public void onADAction(int actionType, String unitId, String requestId, Bundle info) {
                events.add("action " + actionType + " " + unitId);
            }

            public void onADClick(String unitId, String requestId, Bundle info) {
                events.add("click " + unitId);
            }

            public void onADClose(String unitId, String requestId, Bundle info) {
                events.add("close " + unitId);
            }

            // Ignored; no test here shows a rewarded ad.
            public void onRewardedVideoCompleted(String unitId, String requestId, Bundle info) {
            }

            public void onShowError(String unitId, String requestId, AdError error, Bundle info) {
                events.add("show error " + unitId + " " + error.getErrorMessage());
            }
        };
    }

    /** The MES events the server got during this test (or this case). */
    private List<String> mesEvents() throws Exception {
        List<String> all = serverList(MES_EVENTS);
        // A view from mesBefore onward; if the server list were ever shorter than mesBefore,
        // subList would throw.
        return all.subList(mesBefore, all.size());
    }
}
