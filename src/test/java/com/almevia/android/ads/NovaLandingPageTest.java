/*
 * Robolectric tests of what a click or a deeplink does in BrowserActivity. The first test loads a
 * native ad through NovaTestSupport, shows it in a plain activity and clicks its call to action.
 * It then builds BrowserActivity from the intent the host started and checks the WebView's URL,
 * the back press and the events the server recorded. The other two tests build BrowserActivity
 * straight from an intent carrying a custom-scheme URL and check that the next started activity is
 * the market details page for the ad_bundle_id extra.
 */
package com.almevia.android.ads;

import static com.almevia.android.ads.NovaTestSupport.awaitEvent;
import static com.almevia.android.ads.NovaTestSupport.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.almevia.android.ads.browser.BrowserActivity;
import com.almevia.android.ads.nativead.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** A click on a Nova ad opens BrowserActivity on the landing page; deeplinks go to their app or its store page. */
@RunWith(RobolectricTestRunner.class)
public class NovaLandingPageTest {
    /**
     * Runs before every test, so each one starts with StandInServer running and NovaSdk
     * initialized against API_SERVER.
     */
    @Before
    public void setUp() throws Exception {
        NovaTestSupport.startServerAndSdk();
    }

    @Test
    public void aClickOpensTheLandingPageInAppAndBackClosesIt() throws Exception {
        // Taken before the load so that awaitEvent only counts server events whose timestamp is at
        // or after this moment, which leaves out events from earlier tests.
        long start = System.currentTimeMillis();
        NativeAd ad = load("nova-native-image", new AdRequest.Builder().build(), AdLoader.Builder::forNativeAd);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NovaTestSupport.showNative(host, ad).getCallToActionView().performClick();

        // Robolectric records started activities instead of launching them, so the click's intent
        // is read here and the browser is built by hand from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        String landing = NovaTestSupport.API_SERVER + "/media/landing.html";
        assertEquals(landing, shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Back must finish the activity. After that, the server must have a browser_page_close
        // event, and the same list must hold the click and page-start events; containsAll ignores
        // their order.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
        List<String> events = awaitEvent(start, "nova-native-image", "browser_page_close");
        assertTrue(events.toString(), events.containsAll(List.of("AD_EVENT_CLICK", "browser_page_start")));
    }

    @Test
    public void aDeeplinkWithoutItsAppOpensTheStorePageOfTheAdvertisedApp() {
        // is_app_install is set and the URL is not http, so the test expects BrowserActivity to
        // open the market page for ad_bundle_id as soon as it is set up, and then to finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", "novashoes://product/1")
                .putExtra("is_app_install", true)
                .putExtra("ad_bundle_id", "com.example.novashoes");
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();

        Intent store = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.novashoes", store.getDataString());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aDeeplinkClickedInThePageWithoutItsAppOpensTheStorePageOfTheAdvertisedApp() {
        // There is no is_app_install extra here, so the http landing page loads normally and the
        // deeplink only arrives later through the WebViewClient.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", NovaTestSupport.API_SERVER + "/media/landing.html")
                .putExtra("ad_bundle_id", "com.example.novashoes");
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        WebView webView = browser.findViewById(R.id.web_view);
        Uri link = Uri.parse("novashoes://product/1");
        // Calls the installed WebViewClient directly with a hand-made main-frame GET request that
        // has a user gesture. A return of true means the client took the navigation over instead
        // of the WebView loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            @Override public Uri getUrl() { return link; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        }));

        Intent store = shadowOf(browser).getNextStartedActivity();
        assertEquals("market://details?id=com.example.novashoes", store.getDataString());
    }
}
