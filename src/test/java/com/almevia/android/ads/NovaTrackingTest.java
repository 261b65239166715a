/*
 * Robolectric test that a test-mode native ad fires its listener callbacks but sends no tracking
 * events. A normal ad, by contrast, sends impression, viewable impression and click to the server
 * in that order. The test relies on NovaTestSupport to make the activity window visible, to load
 * and show ads, and to poll the server's event list.
 */
package com.almevia.android.ads;

import static com.almevia.android.ads.NovaTestSupport.await;
import static com.almevia.android.ads.NovaTestSupport.awaitEvent;
import static com.almevia.android.ads.NovaTestSupport.load;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.almevia.android.ads.nativead.NativeAd;
import com.almevia.android.ads.nativead.NativeAdListener;
import com.almevia.android.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** What happens to an ad reaches the Nova server as tracking events; test-mode ads send none. */
@RunWith(RobolectricTestRunner.class)
public class NovaTrackingTest {
    @Before
    public void setUp() throws Exception {
        NovaTestSupport.startServerAndSdk();
    }

    @Test
    public void impressionThenViewableImpressionThenClickReachTheServerButNotForTestAds() throws Exception {
        // The activity window is made visible before any ad is shown in it.
        Activity activity = NovaTestSupport.visible(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> calls = new ArrayList<>();
        NativeAd test = load("nova-native-image", new AdRequest.Builder().setTestMode(true).build(),
                AdLoader.Builder::forNativeAd);
        test.setAdListener(new NativeAdListener() {
            @Override
            public void onAdImpressed() {
                calls.add("impressed");
            }

            @Override
            public void onAdClicked() {
                calls.add("clicked");
            }
        });
        // start is taken after the test ad has loaded but before it is shown and clicked. Any
        // impression or click event sent for it would therefore pass the time filter of
        // awaitEvent.
        long start = System.currentTimeMillis();
        NovaTestSupport.showNative(activity, test).getCallToActionView().performClick();
        // Waits until both the impression and the click callbacks of the test ad have run.
        await(() -> calls.size() == 2);

        // events go out one at a time in order, so the test ad's would come before these
        NativeAd ad = load("nova-native-image", new AdRequest.Builder().build(), AdLoader.Builder::forNativeAd);
        NativeAdView adView = NovaTestSupport.showNative(activity, ad);
        // The click is held back until the viewable impression has reached the server, so the
        // three events arrive in a fixed order.
        awaitEvent(start, "nova-native-image", "AD_EVENT_VIEWABLE_IMPRESSION");
        adView.getCallToActionView().performClick();
        // The list must match exactly, so any event sent for the test ad after start would appear
        // in it and fail the assertion.
        assertEquals(List.of("AD_EVENT_IMPRESSION", "AD_EVENT_VIEWABLE_IMPRESSION", "AD_EVENT_CLICK"),
                awaitEvent(start, "nova-native-image", "AD_EVENT_CLICK"));
    }
}
