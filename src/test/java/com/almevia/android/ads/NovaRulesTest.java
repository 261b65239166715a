/*
 * Tests the rules that other code relies on, running the classes directly with no server:
 * JSON-to-Creative mapping fallbacks, DedupeRecorder order and expiry, copying of AdRequest
 * extras, VisibleTimeCounter and ViewabilityState, and the SkipViewHolder countdown. The creative
 * and session helpers build domain objects through the same two mapper steps, JSON to entity and
 * then entity to domain. Time-based checks move Robolectric's main looper clock with idleFor
 * instead of sleeping, so the millisecond boundaries are exact.
 */
package com.almevia.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.almevia.android.ads.internal.data.mapper.AdEntityDataMapper;
import com.almevia.android.ads.internal.data.mapper.AdEntityJsonMapper;
import com.almevia.android.ads.internal.data.mapper.CreativeEntityDataMapper;
import com.almevia.android.ads.internal.data.mapper.CreativeEntityJsonMapper;
import com.almevia.android.ads.internal.domain.AdRecord;
import com.almevia.android.ads.internal.domain.AdSession;
import com.almevia.android.ads.internal.domain.BrowserOption;
import com.almevia.android.ads.internal.domain.Creative;
import com.almevia.android.ads.internal.domain.DedupeRecorder;
import com.almevia.android.ads.internal.domain.Image;
import com.almevia.android.ads.internal.rendering.fullscreen.SkipViewHolder;
import com.almevia.android.ads.internal.util.viewability.ViewabilityState;
import com.almevia.android.ads.internal.util.viewability.VisibleTimeCounter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.Reference;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The rules the Nova jobs rest on: mapping fallbacks, dedupe, viewability and the skip countdown. */
@RunWith(RobolectricTestRunner.class)
public class NovaRulesTest {

    /**
     * Runs the JSON mapper and then the data mapper, so each assertion checks the combined
     * fallback. The input uses org.json's lenient syntax, with unquoted keys and single-quoted
     * strings.
     */
    private static Creative creative(String json) throws Exception {
        return CreativeEntityDataMapper.INSTANCE.map(CreativeEntityJsonMapper.INSTANCE.map(new JSONObject(json)));
    }

    @Test
    public void theCreativeMapperFallsBackForLayoutLaunchOptionAndImages() throws Exception {
        // Layout comes from isVerticalImage for IMAGE and from videoItem.isVertical for VIDEO. A
        // CAROUSEL ignores isVerticalImage and stays horizontal, and an explicit layout is kept as
        // given.
        assertEquals("vertical", creative("{creativeType:'IMAGE', isVerticalImage:true}").getLayout());
        assertEquals("vertical", creative("{creativeType:'VIDEO', videoItem:{isVertical:true}}").getLayout());
        assertEquals("horizontal", creative("{creativeType:'CAROUSEL', isVerticalImage:true}").getLayout());
        assertEquals("vertical_cancel_top_right",
                creative("{creativeType:'IMAGE', layout:'vertical_cancel_top_right'}").getLayout());

        // Only LAUNCH_WEBVIEW maps to IN_APP. LAUNCH_BROWSER, an unknown value and a missing value
        // all map to BROWSER.
        assertEquals(BrowserOption.IN_APP, creative("{launchOption:'LAUNCH_WEBVIEW'}").getLaunchOption());
        assertEquals(BrowserOption.BROWSER, creative("{launchOption:'LAUNCH_BROWSER'}").getLaunchOption());
        assertEquals(BrowserOption.BROWSER, creative("{launchOption:'SOMETHING_NEW'}").getLaunchOption());
        assertEquals(BrowserOption.BROWSER, creative("{}").getLaunchOption());

        // imageUrl alone gives one Image with zero sizes, and no image field gives a list holding
        // one null. When imageUrls is present it wins over imageUrl, and its empty strings are
        // dropped, so ['a', '', 'b'] gives two images.
        assertEquals(List.of(new Image("a", 0, 0)), creative("{imageUrl:'a'}").getImages());
        assertEquals(Arrays.asList((Image) null), creative("{}").getImages());
        assertEquals(List.of(new Image("a", 0, 0), new Image("b", 0, 0)),
                creative("{imageUrl:'x', imageUrls:['a', '', 'b']}").getImages());

        // Each third-party view tracking URL becomes an ad verification whose JavaScript resource
        // URL it is.
        assertEquals("https://v.example/verify.js",
                creative("{thirdPartyViewTrackingUrls:['https://v.example/verify.js']}").getAdVerifications().get(0)
                        .getJavascriptResourceUrl());
    }

    /**
     * Building an AdSession is what records it in DedupeRecorder. Every session here shares
     * adsetId set and has an empty creative.
     */
    private static AdSession session(String adUnitId, String adId) throws Exception {
        AdRequest request = new AdRequest.Builder().setTestMode(true).build();
        return new AdSession(adUnitId, request, AdEntityDataMapper.INSTANCE.map(AdEntityJsonMapper.INSTANCE.map(
                new JSONObject("{adId:'" + adId + "', adsetId:'set', creative:{}}"))));
    }

    @Test
    public void dedupeReportsTheUnitsNewestFillsFirstUntilThreeSecondsAfterTheirImpression() throws Exception {
        AdSession a1 = session("dedupe-a", "a1");
        AdSession a2 = session("dedupe-a", "a2");
        AdSession b1 = session("dedupe-b", "b1");
        // Records are kept per unit, newest first, and capped at the count asked for. a2 was
        // created after a1, so it leads, and b1 never shows under dedupe-a. The string form joins
        // unit, ad id and adset id with commas.
        assertEquals(List.of(new AdRecord("dedupe-a", "a2", "set"), new AdRecord("dedupe-a", "a1", "set")),
                DedupeRecorder.INSTANCE.getRecords("dedupe-a", 2));
        assertEquals("dedupe-b,b1,set", DedupeRecorder.INSTANCE.getRecordsToString("dedupe-b", 1));

        // The impression starts the removal timer. At 2900 ms a2 is still first; after another 200
        // ms, 3100 ms in all, it is gone and a1 leads.
        a2.onAdImpressed(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals("a2", DedupeRecorder.INSTANCE.getRecords("dedupe-a", 1).get(0).getAdId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("a1", DedupeRecorder.INSTANCE.getRecords("dedupe-a", 1).get(0).getAdId());
        // the recorder holds sessions weakly: these stay filled till here
        Reference.reachabilityFence(a1);
        Reference.reachabilityFence(b1);
    }

    @Test
    public void aBuiltRequestKeepsItsExtrasWhenTheBuilderChangesLater() {
        // build takes the extras as they are at that moment. Later calls to addExtra, addExtras
        // and setExtras(null) on the builder leave the built request at slot=top.
        AdRequest.Builder builder = new AdRequest.Builder().addExtra("slot", "top");
        AdRequest request = builder.build();
        builder.addExtra("slot", "bottom").addExtras(Map.of("page", 2));
        assertEquals(Map.of("slot", "top"), request.getExtras());
        builder.setExtras(null);
        assertEquals(Map.of("slot", "top"), request.getExtras());
    }

    /**
     * Keeps all other constructor arguments fixed, so each check below varies only the three times
     * and visibleRight.
     */
    private static ViewabilityState state(long time100, long time50, long time25, int visibleRight) {
        return new ViewabilityState(320, 470, 0, 0, 320, 50, 0, 0, visibleRight, 50,
                time100, 0, time50, time25, time25);
    }

    @Test
    public void visibleTimeIsTheLongestStretchAboveEachThresholdAndViewableNeedsASecondAtHalf() {
        // With thresholds 50 and 100, the 60% stretch runs from the sample at 1000 to the sample
        // at 2500, where it drops to 40, so 1500 ms counts at 50. The 100% samples at 3000 and
        // 3400 give 400 ms at 100. A threshold not passed to the constructor reports 0.
        VisibleTimeCounter counter = new VisibleTimeCounter(50, 100);
        assertFalse(counter.update(60, 1000));
        assertTrue(counter.update(60, 1800));
        assertTrue(counter.update(40, 2500));
        counter.update(100, 3000);
        counter.update(100, 3400);
        assertEquals(1500, counter.getVisibleTime(50));
        assertEquals(400, counter.getVisibleTime(100));
        assertEquals(0, counter.getVisibleTime(25));

        // A state is viewable with 1000 ms in the 50 slot or 1000 ms in the 100 slot, but not with
        // 999 in the 50 slot, even when the 25 time is 5000. A state is visible as soon as
        // visibleRight is above zero.
        assertTrue(state(0, 1000, 0, 320).getViewable());
        assertTrue(state(1000, 0, 0, 320).getViewable());
        assertFalse(state(0, 999, 5000, 320).getViewable());
        assertTrue(state(0, 0, 0, 1).getVisible());
        assertFalse(state(0, 0, 0, 0).getVisible());
    }

    @Test
    public void theSkipCountdownPausesWhenStoppedAndThenAllowsClosing() {
        // Builds the close view by hand with the two ids that SkipViewHolder looks up, and starts
        // its countdown from 3.
        FrameLayout close = new FrameLayout(RuntimeEnvironment.getApplication());
        ImageView icon = new ImageView(close.getContext());
        icon.setId(R.id.ad_x_icon);
        TextView text = new TextView(close.getContext());
        text.setId(R.id.ad_x_text);
        close.addView(icon);
        close.addView(text);
        SkipViewHolder skip = new SkipViewHolder(close, 3);

        // The first idle runs the work that start posted: the text shows 3, the close area is not
        // clickable and the icon is hidden.
        skip.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text.getText().toString());
        assertFalse(close.isClickable());
        assertEquals(View.GONE, icon.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", text.getText().toString());

        // stop pauses the countdown, so five seconds of looper time leave it at 2.
        skip.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("2", text.getText().toString());
        // After the restart, 2100 ms covers the two remaining ticks. At zero the text empties and
        // is hidden, the icon shows and the close area becomes clickable.
        skip.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, text.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(close.isClickable());
    }
}
