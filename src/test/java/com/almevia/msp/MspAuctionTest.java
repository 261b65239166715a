/*
 * Robolectric tests of the MSP side: the ad cache, mapping a prebid bidder to a network, bucket
 * parsing, user id caching, hide and report events, and the errors raised when a bid cannot be
 * rendered. Before each test, StandInServer is started and MSP.init runs until its callback
 * reports success. Loads go through MspTestSupport.load, which appends its outcomes to the shared
 * events list. What the server received is read back through MspTestSupport.serverList and get.
 */
package com.almevia.msp;

import static com.almevia.msp.MspTestSupport.MES_EVENTS;
import static com.almevia.msp.MspTestSupport.load;
import static com.almevia.msp.MspTestSupport.params;
import static com.almevia.msp.MspTestSupport.serverList;
import static com.almevia.msp.MspTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.almevia.facebookadapter.FacebookBidTokenProviderImp;
import com.almevia.googleadapter.GoogleQueryInfoFetcherImp;
import com.almevia.msp.adapter.AdNetwork;
import com.almevia.msp.adapter.AdNetworkAdapter;
import com.almevia.msp.api.AdFormat;
import com.almevia.msp.api.BannerAdView;
import com.almevia.msp.api.MSPAd;
import com.almevia.msp.util.UserId;
import com.almevia.msp.util.UtilsKt;
import com.almevia.prebidadapter.MSP;
import com.almevia.prebidadapter.PrebidAdapter;
import com.almevia.prebidadapter.PrebidBidLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ci.b_2;
import standin.StandInServer;

/** The rules the MSP auction rests on, through the MSP AdLoader as MspAdapter calls it. */
@RunWith(RobolectricTestRunner.class)
public class MspAuctionTest {
    /**
     * A fresh activity per test instance; its application is the context given to MSP and the
     * adapters.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Context app = activity.getApplication();
    /**
     * Collects callback outcomes as strings, such as init SUCCESS or the loaded and error lines,
     * which waitFor then checks.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void initMsp() throws Exception {
        StandInServer.start();
        MSP.INSTANCE.init(app, params("key-1"), (status, message) -> events.add("init " + status), false);
        waitFor(() -> events.contains("init SUCCESS"));
    }

    @Test
    public void aCachedAdAnswersWithoutAnAuction() throws Exception {
        // A banner is stored in AdCache under msp_no_bid, so the first load is answered from the
        // cache even though this unit gets no bids.
        AdCache.INSTANCE.saveAd("msp_no_bid", new BannerAdView(new View(app), new PrebidAdapter()));
        load(app, "msp_no_bid", AdFormat.INTERSTITIAL, events);
        assertEquals("loaded msp_no_bid", events.get(events.size() - 1));

        // Even with an ad still reported in the cache, the second load is expected to reach the
        // auction and fail with the no-bid error.
        assertNotNull(AdCache.INSTANCE.getAd("msp_no_bid"));
        load(app, "msp_no_bid", AdFormat.INTERSTITIAL, events);
        waitFor(() -> events.contains("error bid error: no bids. no bid"));
    }

    @Test
    public void hbBidderPicksTheNetwork() throws Exception {
        // The two fetchers are only needed to construct the loader; the test calls getAdNetwork
        // alone.
        PrebidBidLoader loader = new PrebidBidLoader(app, new GoogleQueryInfoFetcherImp(), new FacebookBidTokenProviderImp());
        Map<String, AdNetwork> expected = new HashMap<>();
        expected.put("audienceNetwork", AdNetwork.Facebook);
        expected.put("msp_google", AdNetwork.Google);
        expected.put("msp_nova", AdNetwork.Nova);
        expected.put("appnexus", AdNetwork.Prebid);
        for (Map.Entry<String, AdNetwork> entry : expected.entrySet()) {
            // Each response puts the bidder in seatbid[0].bid[0].ext.prebid.targeting.hb_bidder.
            // The key is passed as the assertion message, so a failure names the bidder.
            assertEquals(entry.getKey(), entry.getValue(), loader.getAdNetwork(new b_2(response(entry.getKey()))));
        }
        // A bid with no ext at all falls back to Prebid.
        assertEquals(AdNetwork.Prebid, loader.getAdNetwork(new b_2("{\"seatbid\":[{\"bid\":[{\"price\":1}]}]}")));
    }

    @Test
    public void bucketsKeepTheNonEmptyEntriesOfTheBucketInfo() throws Exception {
        Map<String, Object> extras = new HashMap<>();
        // From a JSONArray list, the non-empty strings are kept in order. A Map whose list is a
        // plain string gives no buckets, and null extras give none.
        extras.put("msp_exp_bucket_info", new JSONObject().put("exp_bucket_list", new JSONArray(Arrays.asList("a", "", "b"))));
        assertEquals(Arrays.asList("a", "b"), UtilsKt.getBuckets(extras));
        extras.put("msp_exp_bucket_info", Collections.singletonMap("exp_bucket_list", "a"));
        assertEquals(Collections.emptyList(), UtilsKt.getBuckets(extras));
        assertEquals(Collections.emptyList(), UtilsKt.getBuckets(null));
    }

    @Test
    public void theUserIdIsFetchedOnceThenReadFromTheCache() throws Exception {
        // The id is fetched asynchronously during init, so the test waits until it is cached
        // before counting calls to the id endpoint.
        waitFor(() -> UserId.INSTANCE.getCachedUserId() != null);
        Long id = UserId.INSTANCE.getCachedUserId();
        int calls = userIdCalls();

        // A second init with the same key must not call the id endpoint again, and the cached id
        // must stay the same.
        MSP.INSTANCE.init(app, params("key-1"), (status, message) -> events.add("again " + status), false);
        waitFor(() -> events.contains("again SUCCESS"));
        assertEquals(calls, userIdCalls());
        assertEquals(id, UserId.INSTANCE.getCachedUserId());
    }

    @Test
    public void aUserIdAnswerWithAnErrorCodeIsNotCached() throws Exception {
        waitFor(() -> UserId.INSTANCE.getCachedUserId() != null);
        // Clearing the stored id makes the next init fetch again. The empty key is the one this
        // test expects to get an error-code answer.
        app.getSharedPreferences("msp_sdk_userId", Context.MODE_PRIVATE).edit().clear().commit();
        int calls = userIdCalls();

        MSP.INSTANCE.init(app, params(""), (status, message) -> events.add("again " + status), false);
        waitFor(() -> events.contains("again SUCCESS") && userIdCalls() > calls);
        // Gives the answer time to be handled after the call count rises, so an id cached by
        // mistake would show up in the check below.
        Thread.sleep(200);
        assertNull(UserId.INSTANCE.getCachedUserId());
    }

    @Test
    public void hideAndReportEventsCarryTheAdTheBidAndTheReason() throws Exception {
        load(app, "msp_interstitial_prebid", AdFormat.INTERSTITIAL, events);
        waitFor(() -> events.contains("loaded msp_interstitial_prebid"));
        MSPAd ad = AdCache.INSTANCE.getAd("msp_interstitial_prebid");
        // Counts the MES events already recorded, so only the two sent below are taken.
        int before = serverList(MES_EVENTS).size();

        ad.sendHideAdEvent("not_interested");
        ad.sendReportAdEvent("offensive", "shows violence");
        waitFor(() -> serverList(MES_EVENTS).size() == before + 2);
        // Hide and report may arrive in either order, so event finds each one by name.
        List<String> events = serverList(MES_EVENTS).subList(before, before + 2);
        JSONObject hide = event("ad_hide", events);
        JSONObject report = event("ad_report", events);
        assertEquals("not_interested", hide.getString("reason"));
        assertEquals("offensive", report.getString("reason"));
        assertEquals("shows violence", report.getString("details"));
        // Both events carry the same context: org, app, placement, format, the winning bid's
        // network, creative and price, the experiment buckets, and a positive client timestamp.
        for (JSONObject e : new JSONObject[] {hide, report}) {
            assertEquals("1060", e.getString("org"));
            assertEquals("7", e.getString("app"));
            assertEquals("msp_interstitial_prebid", e.getString("placement_id"));
            assertEquals("INTERSTITIAL", e.getString("ad_format"));
            assertEquals("appnexus", e.getString("ad_network"));
            assertEquals("pb-creative-1", e.getString("creative_id"));
            assertEquals(2.35, e.getDouble("price"), 0);
            assertEquals("[\"exp_msp_floor_b\",\"exp_msp_timeout_a\"]", e.getJSONArray("exp_buckets").toString());
            assertTrue(e.getLong("client_ts") > 0);
        }
    }

    @Test
    public void aBidForANetworkWithoutAdapterGivesTheListenerAnError() throws Exception {
        // Only Prebid gets an adapter here, so the Google bid for msp_native_google finds none and
        // the listener receives the null-adapter error.
        MSPManager.INSTANCE.setAdNetworkAdapterProvider(new AdNetworkAdapterProvider() {
            public AdNetworkAdapter getAdNetworkAdapter(AdNetwork adNetwork) {
                return adNetwork == AdNetwork.Prebid ? new PrebidAdapter() : null;
            }

            public int getAdNetworkAdaptersCount() {
                return 1;
            }
        });
        load(app, "msp_native_google", AdFormat.MULTI_FORMAT, events);
        waitFor(() -> events.contains("error adNetwork Adapter is null for network: Google"));
    }

    @Test
    public void aGoogleNativeBidWithoutItsAdUnitGivesTheListenerAnError() throws Exception {
        // The Google native bid for this unit lacks the original placement id, so loading its
        // creative fails with a parse error.
        load(app, "msp_native_google_no_unit", AdFormat.MULTI_FORMAT, events);
        waitFor(() -> events.contains("error Load Google Ad creative: failed to parse original placementId"));
    }

    @Test
    public void aPrebidStartThatFailsIsReportedAndMspInitStillCompletes() throws Exception {
        // With null as the second argument to params, the Prebid start is expected to report
        // FAILURE, and MSP.init with the same params must still report SUCCESS.
        new PrebidAdapter().initialize(params("key-1", null), (network, status, reason) -> events.add(network + " " + status), app);
        MSP.INSTANCE.init(app, params("key-1", null), (status, message) -> events.add("again " + status), false);
        waitFor(() -> events.contains("Prebid FAILURE") && events.contains("again SUCCESS"));
    }

    /**
     * The id endpoint is read as a plain integer, the number of calls it has received.
     */
    private static int userIdCalls() throws Exception {
        return Integer.parseInt(MspTestSupport.get("https://id.api.example/getId"));
    }

    private static String response(String bidder) throws Exception {
        JSONObject prebid = new JSONObject().put("targeting", new JSONObject().put("hb_bidder", bidder));
        JSONObject bid = new JSONObject().put("price", 1.0).put("ext", new JSONObject().put("prebid", prebid));
        return new JSONObject().put("seatbid", new JSONArray().put(new JSONObject()
                .put("bid", new JSONArray().put(bid)))).toString();
    }

    /**
     * Each server record is the event name, a space, and then the event's JSON. The first record
     * with a matching name is parsed.
     */
    private static JSONObject event(String name, List<String> events) throws Exception {
        for (String event : events) {
            if (event.startsWith(name + " ")) {
                return new JSONObject(event.substring(name.length() + 1));
            }
        }
        throw new AssertionError("no " + name + " in " + events);
    }
}
