/*
 * Gives the MSP tests their shared tools: fixed init parameters, an AdLoader call whose callbacks
 * are written into a list the test owns, a reader for JSON string lists that the test server
 * exposes over HTTPS, and a polling wait. A test usually builds params, calls load with an empty
 * list, and then passes waitFor a Condition that checks that list or serverList(MES_EVENTS or
 * NOTICES). waitFor keeps the main looper running, so callbacks posted to it fire during the wait.
 */
package com.almevia.msp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.almevia.msp.api.AdFormat;
import com.almevia.msp.api.AdListener;
import com.almevia.msp.api.AdLoader;
import com.almevia.msp.api.AdRequest;
import com.almevia.msp.api.MSPAd;
import com.almevia.msp.api.MSPInitializationParameters;

import org.json.JSONArray;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the MSP tests share: init parameters, an AdLoader call that records its callbacks, the server's lists, waiting. */
public final class MspTestSupport {
    /** The MES events the stand-in server got, "ad_impression {...}" each, in order. */
    public static final String MES_EVENTS = "https://mes.api.example/v1/event/";
    /** The win and billing notices the auction stand-in got, "win price=1.5" each. */
    public static final String NOTICES = "https://localhost/openrtb2/notice/";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private MspTestSupport() {
    }

    /** A list the stand-in server keeps (it may run in another Robolectric sandbox), read over HTTPS. */
    public static List<String> serverList(String url) throws Exception {
        // The body must be a JSON array whose elements are read with getString; an empty array
        // gives an empty list.
        JSONArray list = new JSONArray(get(url));
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            items.add(list.getString(i));
        }
        return items;
    }

    static String get(String url) throws Exception {
        // Try-with-resources closes the stream even if reading fails, and the whole body is
        // decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static MSPInitializationParameters params(String apiKey) {
        // The Prebid host defaults to the auction endpoint on the same local host as NOTICES.
        return params(apiKey, "https://localhost/openrtb2/auction");
    }

    /** A null host leaves the Prebid SDK without its server, and its start fails. */
    static MSPInitializationParameters params(String apiKey, String prebidHostUrl) {
        // Every value except the key and the host is fixed: test mode off, consent given, no age
        // restriction, no do-not-sell, and a new empty parameter map on each call.
        return new MSPInitializationParameters() {
            public boolean isInTestMode() { return false; }
            public boolean isAgeRestrictedUser() { return false; }
            public String getConsentString() { return ""; }
            public boolean hasUserConsent() { return true; }
            public int getOrgId() { return 1060; }
            public int getAppId() { return 7; }
            public Map<String, Object> getParameters() { return new HashMap<>(); }
            public String getPrebidAPIKey() { return apiKey; }
            public String getPrebidHostUrl() { return prebidHostUrl; }
            public boolean isDoNotSell() { return false; }
        };
    }

    /** Loads with caching on, as MspAdapter does; each callback adds a line to events. */
    static void load(Context context, String placement, AdFormat format, List<String> events) {
        AdRequest request = new AdRequest.Builder(format).setContext(context)
                .setPlacement(placement).setIsCacheSupported(true).build();
        // The loader is not kept, so callers see results only through events; the two onAdLoaded
        // overloads show up as "loaded ad" and as "loaded " plus the placement id.
        new AdLoader().loadAd(placement, new AdListener() {
            public void onAdLoaded(MSPAd ad) { events.add("loaded ad"); }
            public void onAdLoaded(String placementId) { events.add("loaded " + placementId); }
            public void onError(String message) { events.add("error " + message); }
            public void onAdImpression(MSPAd ad) { events.add("impression"); }
            public void onAdClicked(MSPAd ad) { events.add("click"); }
            public void onAdDismissed(MSPAd ad) { events.add("dismissed"); }
        }, context, request);
    }

    /**
     * Lets a wait condition throw, so it can call serverList, whose HTTP read may fail; a throw
     * ends waitFor at once.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper (and its clock) while background work (HTTP, coroutines) goes on, until done. */
    public static void waitFor(Condition done) throws Exception {
        // Runs at most 1000 rounds, each moving the looper clock 10 ms and sleeping 10 ms of real
        // time, so the wait gives up after about 10 seconds of each.
        for (int i = 0; i < 1000 && !done.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop: one that became true on the last
        // round passes, and one that never did fails with "timed out".
        assertTrue("timed out", done.holds());
    }
}
