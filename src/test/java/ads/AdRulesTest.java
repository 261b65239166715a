/*
 * Robolectric tests of the ad SDK's loading and showing rules, driven through AdMixer. setUp
 * builds a fresh host and resets BigoAdapter's recorded calls, bids and fill flag. It then turns
 * CONFIG into one strategy result per placement and loads them into DataRepository. MAX requests
 * are read from the "adsdk_ad_request" analytics lines, and the other network's calls from
 * BigoAdapter.calls. Time moves only through host.idleFor, so the waits in the asserts bracket
 * each timer, just short of it and just past it.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.minovex.adsdk.core.config.model.AdConfig;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.Strategy;
import com.minovex.adsdk.mediation.bigo.BigoAdapter;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ads.config.AdActivityFilter;
import ads.support.AdSdkHelper;
import adsdk.data.DataRepository;
import app.adapter.AdapterRepository;

/**
 * The rules the ad SDK rests on: each loader's order and retry back-off, the bidding floor and
 * winner, the show interval, and the banner's refresh and its pause. MAX (the stand-in) fails while
 * the device is offline; "bigo" is the test's own network.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    /**
     * Five placements. rewarded_wf lists r-low first but gives r-top priority 1. inter_max has two
     * units in group "max", and inter_msp has one bigo unit in group "msp". banner_bid has three
     * bidding units whose prices serve as floors of 1, 2 and 0.5, and banner_max has one MAX
     * banner.
     */
    private static final String CONFIG = "{\"networkConfig\":[{\"requestNetwork\":\"applovinmax\",\"appId\":\"max-key\"},"
            + "{\"requestNetwork\":\"bigo\",\"appId\":\"bigo-app\"}],\"strategyList\":["
            + plan("rewarded_wf", "rewarded", unit("r-low", "waterfall", 2, "applovinmax", 20) + "," + unit("r-top", "waterfall", 1, "applovinmax", 10))
            + "," + plan("inter_max", "interstitial", unit("i-1", "max", 1, "applovinmax", 8) + "," + unit("i-2", "max", 2, "applovinmax", 4))
            + "," + plan("inter_msp", "interstitial", unit("m-1", "msp", 1, "bigo", 5))
            + "," + plan("banner_bid", "banner", unit("b-1", "bidding", 1, "bigo", 1) + "," + unit("b-2", "bidding", 2, "bigo", 2)
            + "," + unit("b-3", "bidding", 3, "bigo", 0.5))
            + "," + plan("banner_max", "banner", unit("bn-1", "max", 1, "applovinmax", 0.4)) + "]}";

    /**
     * One strategy entry: planId is "p_" plus the placement and the strategy id is "s_" plus the
     * placement, with a plan holding the placement's name, type and units.
     */
    private static String plan(String placement, String type, String units) {
        return "{\"planId\":\"p_" + placement + "\",\"strategyIdList\":[\"s_" + placement + "\"],\"plan\":{\"placementName\":\""
                + placement + "\",\"placementType\":\"" + type + "\",\"optionAdUnits\":[" + units + "]}}";
    }

    private static String unit(String id, String group, int priority, String network, double price) {
        // idType is "bidding" only for group "bidding", else "waterfall". E.g. unit("i-1", "max",
        // 1, "applovinmax", 8) gives adUnitId i-1, groupName max, idType waterfall, priority 1 and
        // price 8.0, since a double prints with its decimal.
        return "{\"adUnitId\":\"" + id + "\",\"groupName\":\"" + group + "\",\"idType\":\"" + ("bidding".equals(group) ? "bidding" : "waterfall")
                + "\",\"priority\":" + priority + ",\"requestNetwork\":\"" + network + "\",\"price\":" + price + "}";
    }

    private AdTestHost host;

    @Before
    public void setUp() throws Exception {
        host = new AdTestHost();
        BigoAdapter.calls.clear();
        BigoAdapter.bids.clear();
        // BigoAdapter's fields are static, so they must be cleared here or they carry over from
        // the last test; only the bidding test sets fill to true.
        BigoAdapter.fill = false;
        AdConfig config = AdConfig.getFromJson(CONFIG);
        Map<String, AdConfigResult.StrategyResult> results = new TreeMap<>();
        for (Strategy strategy : config.getStrategyList()) {
            AdConfigResult.StrategyResult result = new AdConfigResult.StrategyResult();
            result.setPlan(strategy.getPlan());
            result.setStrategyId(strategy.getStrategyIdList().get(0));
            result.setPlanId(strategy.getPlanId());
            results.put(strategy.getPlan().getPlacementName(), result);
        }
        // The filter takes the application context before anything else runs, since DebugConfig
        // reads its context from it.
        AdActivityFilter.getInstance().init(RuntimeEnvironment.getApplication());
        AdSdkHelper.init(RuntimeEnvironment.getApplication());
        // The cast on null picks which generate overload is called; the strategies come from the
        // results map.
        DataRepository.getInstance().loadConfig(AdConfigResult.generate(config, (com.drarania.abcenter.model.v5.AbFinalData) null, results, null));
        AdapterRepository.getInstance().initDefaultAdapters();
        // Lets the startup work on the main looper and the SDK's worker thread finish before a
        // test acts.
        host.settle();
    }

    @After
    public void tearDown() {
        AdTestHost.online(true);
        host.close();
    }

    /** The ad units that MAX was asked to load since the last call. */
    private List<String> maxRequests() throws Exception {
        return AdTestHost.units(host.take(), "adsdk_ad_request");
    }

    private List<String> bigoCalls() {
        // Copied before clearing, so each call returns only what was recorded since the previous
        // call.
        List<String> calls = Arrays.asList(BigoAdapter.calls.toArray(new String[0]));
        BigoAdapter.calls.clear();
        return calls;
    }

    @Test
    public void waterfallTriesTheUnitsByPriorityThenStartsAgainAfterABackOff() throws Exception {
        // Offline, every MAX load fails, so the waterfall runs through all of its units in each
        // round.
        AdTestHost.online(false);
        AdMixer.getInstance().loadAd("rewarded_wf");
        host.settle();
        // Priority decides the order: r-top (priority 1) is asked before r-low (priority 2),
        // although CONFIG lists r-low first.
        assertEquals(Arrays.asList("r-top", "r-low"), maxRequests());
        // The first back-off is about 2 s: nothing at 1.9 s, a new round by 2.1 s. The next is 4
        // s: nothing 3.7 s later, a round at 4 s.
        host.idleFor(1900);
        assertEquals(Collections.emptyList(), maxRequests());
        host.idleFor(200);
        assertEquals(Arrays.asList("r-top", "r-low"), maxRequests());
        host.idleFor(3700);
        assertEquals(Collections.emptyList(), maxRequests());
        host.idleFor(300);
        assertEquals(Arrays.asList("r-top", "r-low"), maxRequests());

        AdTestHost.online(true);
        host.idleFor(8100);
        // Back online within the 8 s of the third back-off, r-top fills and r-low is not asked, so
        // a fill ends the round.
        assertEquals(Collections.singletonList("r-top"), maxRequests());
        assertTrue(AdMixer.getInstance().isValidAd("rewarded_wf", "menu"));
    }

    @Test
    public void maxGroupRetriesEachUnitWithItsOwnBackOffWhichAFillResets() throws Exception {
        AdTestHost.online(false);
        AdMixer.getInstance().loadAd("inter_max");
        host.settle();
        // Unlike the waterfall, this group asks every unit in each round.
        assertEquals(Arrays.asList("i-1", "i-2"), maxRequests());
        host.idleFor(1900);
        assertEquals(Collections.emptyList(), maxRequests());
        host.idleFor(200);
        assertEquals(Arrays.asList("i-1", "i-2"), maxRequests());
        AdTestHost.online(true);
        // The second back-off is 4 s; with the device online, both units fill this time.
        host.idleFor(4100);
        assertEquals(Arrays.asList("i-1", "i-2"), maxRequests());

        // i-1 shows and closes; its next load fails and is tried again after 2 s, not 8 s
        AdTestHost.online(false);
        assertTrue(AdMixer.getInstance().showAd("inter_max", "menu", null).isValid());
        host.closeAdScreen(host.openAdScreen());
        // Only i-1 reloads, because i-2 still holds its ad.
        assertEquals(Collections.singletonList("i-1"), maxRequests());
        host.idleFor(2100);
        assertEquals(Collections.singletonList("i-1"), maxRequests());
    }

    @Test
    public void mspGroupRetriesAFailedUnitEveryMinute() throws Exception {
        AdMixer.getInstance().loadAd("inter_msp");
        host.settle();
        // fill is false, so the load fails and the unit waits a minute before it is tried again.
        assertEquals(Collections.singletonList("load m-1"), bigoCalls());
        for (int i = 0; i < 2; i++) {
            // Checked twice: no retry at 59 s, one retry by 60.1 s.
            host.idleFor(59000);
            assertEquals(Collections.emptyList(), bigoCalls());
            host.idleFor(1100);
            assertEquals(Collections.singletonList("load m-1"), bigoCalls());
        }
    }

    @Test
    public void biddingLoadsTheBestBidThatMeetsItsUnitsFloor() throws Exception {
        BigoAdapter.fill = true;
        // Bids read at a thousand times their value, as the comment below shows for b-2: b-1 bids
        // 3.0 against a floor of 1, b-2 bids 1.5 against 2, and b-3 bids 2.5 against 0.5.
        BigoAdapter.bids.put("b-1", 0.003);
        BigoAdapter.bids.put("b-2", 0.0015);
        BigoAdapter.bids.put("b-3", 0.0025);
        AdMixer.getInstance().loadAd("banner_bid");
        host.settle();
        List<String> calls = bigoCalls();
        assertTrue(calls.containsAll(Arrays.asList("bid b-1", "bid b-2", "bid b-3")));
        // b-2 bids 1.5 under its floor of 2.0: it is told the floor won and its ad is dropped
        assertTrue(calls.contains("lose b-2 bids={}, win=applovinmax 2.0"));
        assertTrue(calls.get(calls.indexOf("lose b-2 bids={}, win=applovinmax 2.0") + 1).equals("destroy b-2"));
        // b-1's 3.0 is the best bid that meets its floor, so b-1 wins while b-3 loses and is
        // destroyed.
        assertTrue(calls.stream().anyMatch(call -> call.startsWith("win b-1 ")));
        assertTrue(calls.stream().anyMatch(call -> call.startsWith("lose b-3 ")));
        assertTrue(calls.contains("destroy b-3"));
        // Only the winner is loaded, and only after all of the bid notices.
        assertEquals("load b-1", calls.get(calls.size() - 1));
        assertFalse(calls.contains("load b-2") || calls.contains("load b-3"));
        assertTrue(AdMixer.getInstance().isValidAd("banner_bid", "menu"));
    }

    @Test
    public void aPlacementShowsAtMostOnceASecond() throws Exception {
        AdMixer.getInstance().loadAd("inter_max");
        host.settle();
        assertTrue(AdMixer.getInstance().showAd("inter_max", "menu", null).isValid());
        // A second show within the same second is refused, although the ad stays ready.
        assertFalse(AdMixer.getInstance().showAd("inter_max", "menu", null).isValid());
        assertTrue(AdMixer.getInstance().isValidAd("inter_max", "menu"));
        // Sleeps in real time; 1001 ms is just past the one-second interval.
        Thread.sleep(1001);
        assertTrue(AdMixer.getInstance().showAd("inter_max", "menu", null).isValid());
    }

    @Test
    public void theBannerRefreshesEveryHalfMinuteExceptWhileTheGameIsPaused() throws Exception {
        AdMixer.getInstance().loadAd("banner_max");
        host.settle();
        FrameLayout container = new FrameLayout(host.game.get());
        host.game.get().addContentView(container, new FrameLayout.LayoutParams(-1, 100));
        AdMixer.getInstance().showBannerAd("banner_max", container, "menu");
        host.settle();
        assertEquals(1, AdTestHost.units(host.take(), "adsdk_ad_show").size());
        host.idleFor(30100);
        assertEquals(1, AdTestHost.units(host.take(), "adsdk_ad_show").size());

        host.game.pause();
        host.settle();
        assertTrue(host.take().contains("analytics adsdk_banner_duration "));
        // No refresh happens during 90 s of pause, the span of three refresh periods.
        host.idleFor(90000);
        assertEquals(0, AdTestHost.units(host.take(), "adsdk_ad_show").size());
        host.game.resume();
        // The count starts again at resume: nothing by 29 s, one refresh by 30.1 s.
        host.idleFor(29000);
        assertEquals(0, AdTestHost.units(host.take(), "adsdk_ad_show").size());
        host.idleFor(1100);
        assertEquals(1, AdTestHost.units(host.take(), "adsdk_ad_show").size());
    }

    @Test
    public void aBannerShownWhileItsScreenStartsKeepsOneRefreshLoop() throws Exception {
        AdMixer.getInstance().loadAd("banner_max");
        host.settle();
        // Created and started but not resumed, so this screen is not yet in front when the banner
        // is shown on it.
        ActivityController<UnityPlayerActivity> screen = Robolectric.buildActivity(UnityPlayerActivity.class).create().start();
        FrameLayout container = new FrameLayout(screen.get());
        screen.get().addContentView(container, new FrameLayout.LayoutParams(-1, 100));
        AdMixer.getInstance().showBannerAd("banner_max", container, "menu");
        host.settle();
        assertEquals(1, AdTestHost.units(host.take(), "adsdk_ad_show").size());
        host.idleFor(10000);
        // The resume comes 10 s into the banner's life and must not start a second refresh loop.
        screen.resume();
        host.idleFor(60100);
        // With one 30 s loop, the 70.1 s since the show hold two refreshes; a second loop would
        // add more.
        assertEquals(2, AdTestHost.units(host.take(), "adsdk_ad_show").size());
    }
}
