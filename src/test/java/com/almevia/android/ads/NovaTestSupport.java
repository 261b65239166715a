/*
 * Shared helpers for the Nova tests. They start StandInServer and initialize NovaSdk against
 * API_SERVER, load ads and wait for the results, read back the tracking events the server
 * recorded, and lay out a NativeAdView. load and awaitEvent both rest on await, which alternates
 * idling the looper with real sleeps so that main-thread tasks and background threads both make
 * progress. Loads is the listener that load hands to AdLoader.Builder, and its done method is what
 * await polls.
 */
package com.almevia.android.ads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevia.android.ads.nativead.MediaView;
import com.almevia.android.ads.nativead.NativeAd;
import com.almevia.android.ads.nativead.NativeAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The Nova tests' setting: the SDK pointed at the stand-in Nova server, and waits for its answers. */
public final class NovaTestSupport {

    /** Shows the activity's window as the window manager does (Robolectric leaves it hidden). */
    public static <T extends Activity> T visible(T activity) {
        ((android.view.ViewRootImpl) activity.getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        // Idling runs the tasks that the visibility change posted before the activity is handed
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
    /**
     * Base URL of the SDK's server. The tests also build their expected landing, media and events
     * URLs from it.
     */
    static final String API_SERVER = "https://localhost/nova";

    private NovaTestSupport() {
    }

    static void startServerAndSdk() throws Exception {
        StandInServer.start();
        NovaSdk.initialize(RuntimeEnvironment.getApplication(), API_SERVER, null);
    }

    /** Runs the main looper until the condition holds (network and player threads answer meanwhile). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 seconds of wall-clock time. fail throws, so the loop ends there.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Both steps are needed. idleFor moves the looper clock 10 ms so that posted and
            // delayed main-thread tasks run, and the real sleep gives background threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The types of the tracking events the server got for an ad unit since a time, in order. */
    static List<String> eventsSince(long since, String adUnitId) throws Exception {
        // The server lists every event it got as one JSON array, so filtering by time and unit
        // happens here.
        try (InputStream in = new URL(API_SERVER + "/v1/events").openStream()) {
            JSONArray events = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> types = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                // optString gives an empty string for a missing adUnitId, so events without one
                // never match.
                if (event.getLong("timestamp") >= since && adUnitId.equals(event.optString("adUnitId"))) {
                    types.add(event.getString("type"));
                }
            }
            return types;
        }
    }

    /** Waits until the server has the event, and gives all of the unit's events since then. */
    static List<String> awaitEvent(long since, String adUnitId, String type) throws Exception {
        // The lambda cannot assign a local, so each poll puts its list at index 0 and the newest
        // list is the one returned. Checked exceptions are wrapped because BooleanSupplier cannot
        // throw them.
        List<List<String>> seen = new ArrayList<>();
        await(() -> {
            try {
                seen.add(0, eventsSince(since, adUnitId));
                return seen.get(0).contains(type);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return seen.get(0);
    }

    /** Loads one ad of an ad unit from the server, with the given request. */
    static <T> T load(String adUnitId, AdRequest request, BiFunction<AdLoader.Builder, Loads<T>, AdLoader.Builder> kind)
            throws InterruptedException {
        // kind picks the ad format; for example, AdLoader.Builder::forNativeAd registers loads as
        // the native listener.
        Loads<T> loads = new Loads<>();
        kind.apply(new AdLoader.Builder(RuntimeEnvironment.getApplication(), adUnitId), loads).build().loadAd(request);
        await(loads::done);
        // A failure becomes an AssertionError. Otherwise the first ad of the delivered list is
        // returned.
        if (loads.error != null) {
            throw new AssertionError(loads.error);
        }
        return loads.ads.get(0);
    }

    /** The app's native layout: headline, media and call to action in a NativeAdView, in the activity. */
    static NativeAdView showNative(Activity activity, NativeAd ad) {
        NativeAdView adView = new NativeAdView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView headline = new TextView(activity);
        headline.setText(ad.getHeadline());
        MediaView media = new MediaView(activity);
        TextView cta = new TextView(activity);
        cta.setText(ad.getCallToAction());
        column.addView(headline);
        // -1 is MATCH_PARENT for the width, and the media view gets a fixed height of 180 px.
        column.addView(media, new LinearLayout.LayoutParams(-1, 180));
        column.addView(cta);
        adView.addView(column);
        adView.setHeadlineView(headline);
        adView.setMediaView(media);
        adView.setCallToActionView(cta);
        // setNativeAd comes last, after the asset views have been registered and the view has been
        // attached to the activity.
        activity.setContentView(adView);
        adView.setNativeAd(ad);
        return adView;
    }

    /** A listener that keeps what it got. */
    static final class Loads<T> implements AdLoadListener<T> {
        /**
         * Both fields stay null until a callback arrives, and done counts either one being set as
         * finished.
         */
        List<? extends T> ads;
        AdError error;

        @Override
        public void onAdLoaded(List<? extends T> ads) {
            this.ads = ads;
        }

        @Override
        public void onAdLoadFailed(AdError error) {
            this.error = error;
        }

        boolean done() {
            return ads != null || error != null;
        }
    }
}
