/*
 * Tests banner and native ads against the server started by NovaTestSupport, inside a Robolectric
 * activity made visible by NovaTestSupport.visible. Each test loads an ad by unit id through
 * NovaTestSupport.load with the matching AdLoader.Builder method and shows it. It then checks the
 * view tree, the activity shadow, the printed output or the tracked events. Recorder appends
 * listener callbacks to calls in order, so a test can assert that the impression came before the
 * click. find walks the view tree to reach the WebView or RecyclerView a view holds.
 */
package com.almevia.android.ads;

import static com.almevia.android.ads.NovaTestSupport.await;
import static com.almevia.android.ads.NovaTestSupport.awaitEvent;
import static com.almevia.android.ads.NovaTestSupport.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.media3.datasource.cache.SimpleCache;
import androidx.recyclerview.widget.RecyclerView;

import com.almevia.android.ads.banner.BannerAd;
import com.almevia.android.ads.banner.BannerAdListener;
import com.almevia.android.ads.internal.rendering.video.NovaVideoCacheManager;
import com.almevia.android.ads.nativead.NativeAd;
import com.almevia.android.ads.nativead.NativeAdListener;
import com.almevia.android.ads.nativead.NativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** BannerAd.adView, and NativeAdView + MediaView with setNativeAd, for each kind of media. */
@RunWith(RobolectricTestRunner.class)
public class NovaBannerNativeTest {
    /**
     * JUnit builds a new instance for each test, so calls starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    private final class Recorder implements BannerAdListener, NativeAdListener {
        @Override
        public void onAdImpressed() {
            calls.add("impressed");
        }

        @Override
        public void onAdClicked() {
            calls.add("clicked");
        }
    }

    @Before
    public void setUp() throws Exception {
        NovaTestSupport.startServerAndSdk();
        activity = NovaTestSupport.visible(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Returns root itself when it matches. Otherwise it returns the first match found depth-first
     * in child order, or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannersShowHtmlOrAnImageAndTrackImpressionAndClick() throws Exception {
        BannerAd html = load("nova-banner-html", new AdRequest.Builder().setAdSize(AdSize.getBANNER()).build(),
                AdLoader.Builder::forBannerAd);
        activity.setContentView(html.getAdView());
        // The html banner renders in a WebView. The shadow exposes the data last passed to
        // loadDataWithBaseURL, which must contain the ad text and the omidStandIn text.
        String page = shadowOf(find(html.getAdView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Spring sale: shoes 30% off"));
        assertTrue(page, page.contains("omidStandIn"));

        BannerAd image = load("nova-banner-image", new AdRequest.Builder().setAdSize(AdSize.getBANNER()).build(),
                AdLoader.Builder::forBannerAd);
        image.setAdListener(new Recorder());
        activity.setContentView(image.getAdView());
        // The impression arrives only after the view is on screen, so the test waits for it before
        // clicking. The click is then expected to start an activity whose url extra is the landing
        // page.
        await(() -> calls.contains("impressed"));
        ((ViewGroup) image.getAdView()).getChildAt(0).performClick();
        assertEquals(List.of("impressed", "clicked"), calls);
        assertEquals(NovaTestSupport.API_SERVER + "/media/landing.html",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));

        // removed from its layout, the image banner finishes its OM session (the stand-in prints it)
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped only around removeView and restored in finally, so a failure
        // cannot leave later output redirected.
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            ((ViewGroup) image.getAdView().getParent()).removeView(image.getAdView());
        } finally {
            System.setOut(stdout);
        }
        assertTrue(printed.toString(), printed.toString().contains("omid session finish NATIVE_DISPLAY"));
    }

    @Test
    public void aNativeVideoPlaysWhenShownAndTheUserPausesAndUnmutesIt() throws Exception {
        long start = System.currentTimeMillis();
        NativeAd ad = load("nova-native-video", new AdRequest.Builder().build(), AdLoader.Builder::forNativeAd);
        NativeAdView adView = NovaTestSupport.showNative(activity, ad);
        awaitEvent(start, "nova-native-video", "video_start");
        // Pausing and then tapping volume_off should produce video_unmute. The tracked events must
        // also include the impression, the video start and the pause.
        adView.findViewById(R.id.player_controller_pause).performClick();
        adView.findViewById(R.id.player_controller_volume_off).performClick();
        List<String> events = awaitEvent(start, "nova-native-video", "video_unmute");
        assertTrue(events.toString(), events.containsAll(List.of("AD_EVENT_IMPRESSION", "video_start", "video_pause")));
    }

    @Test
    public void theVideoCacheCanBeTakenAgainRightAfterItsRelease() {
        Context context = RuntimeEnvironment.getApplication();
        // a cache left by an earlier test goes first, so both caches below use this test's folder
        NovaVideoCacheManager.INSTANCE.release();
        SimpleCache first = NovaVideoCacheManager.INSTANCE.getSimpleCache(context);
        // After release, getSimpleCache must build a new cache rather than return the old one. The
        // final release leaves no cache for the next test.
        NovaVideoCacheManager.INSTANCE.release();
        assertNotSame(first, NovaVideoCacheManager.INSTANCE.getSimpleCache(context));
        NovaVideoCacheManager.INSTANCE.release();
    }

    @Test
    public void aNativeCarouselShowsItsItemsAndAnItemTapIsAClick() throws Exception {
        NativeAd ad = load("nova-native-carousel", new AdRequest.Builder().build(), AdLoader.Builder::forNativeAd);
        ad.setAdListener(new Recorder());
        RecyclerView items = find(NovaTestSupport.showNative(activity, ad), RecyclerView.class);
        // Items appear only after layout, so the test waits for a first child. The adapter holds 3
        // items, and tapping the first one counts as an ad click.
        await(() -> items.getChildCount() > 0);
        assertEquals(3, items.getAdapter().getItemCount());
        View first = items.getChildAt(0);
        assertEquals("Red runner", ((TextView) first.findViewById(R.id.text)).getText().toString());
        first.performClick();
        assertTrue(calls.contains("clicked"));
    }
}
