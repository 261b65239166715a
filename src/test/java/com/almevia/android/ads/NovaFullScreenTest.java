/*
 * Plays one interstitial through its full-screen AdActivity. show on a plain host activity only
 * records an intent, so the test builds AdActivity from that intent itself. It then advances the
 * main looper clock to drive the countdown: first 100 ms for the screen to render, then 5 seconds
 * until the close button is ready. The listener records callbacks in calls so the final check can
 * assert their order, and awaitEvent confirms the dismiss_ad event was tracked for the unit.
 */
package com.almevia.android.ads;

import static com.almevia.android.ads.NovaTestSupport.awaitEvent;
import static com.almevia.android.ads.NovaTestSupport.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.almevia.android.ads.interstitial.InterstitialAd;
import com.almevia.android.ads.interstitial.InterstitialAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** InterstitialAd.show starts AdActivity, which counts down to its close button. */
@RunWith(RobolectricTestRunner.class)
public class NovaFullScreenTest {
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        NovaTestSupport.startServerAndSdk();
    }

    @Test
    public void anInterstitialCountsDownToItsCloseButtonWhichDismissesIt() throws Exception {
        long start = System.currentTimeMillis();
        InterstitialAd ad = load("nova-interstitial", new AdRequest.Builder().build(),
                AdLoader.Builder::forInterstitialAd);
        ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdImpressed() {
                calls.add("impressed");
            }

            @Override
            public void onAdClicked() {
                calls.add("clicked");
            }

            @Override
            public void onAdDismissed() {
                calls.add("dismissed");
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.show(host);
        // Robolectric does not launch started activities, so the intent is taken from the host's
        // shadow.
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity screen = NovaTestSupport.visible(Robolectric.buildActivity(AdActivity.class, intent).setup().get());
        // Advancing 100 ms runs the posted work that fills in the headline and starts the
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        TextView countdown = screen.findViewById(R.id.ad_x_text);
        View close = screen.findViewById(R.id.ad_dismiss);
        assertEquals("Spring sale", ((TextView) screen.findViewById(R.id.ad_headline)).getText().toString());
        // The countdown starts at 5 with the close button not yet clickable. After 5 more seconds
        // the countdown text is gone, the x icon shows and the close button becomes clickable.
        assertEquals("5", countdown.getText().toString());
        assertFalse(close.isClickable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ad_x_icon).getVisibility());
        assertTrue(close.isClickable());
        close.performClick();
        assertTrue(screen.isFinishing());
        // No click happened, so calls holds only the impression followed by the dismissal.
        assertEquals(List.of("impressed", "dismissed"), calls);
        awaitEvent(start, "nova-interstitial", "dismiss_ad");
    }
}
