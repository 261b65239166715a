/*
 * Robolectric tests of loading native, banner and app-open ads through AdLoader.Builder from
 * StandInServer. Each test builds an AdRequest and loads it, either through NovaTestSupport.load
 * or through a Loads listener polled with await. It then checks the fields of the delivered ad or
 * of the AdError. setUp must run first so that the SDK points at API_SERVER.
 */
package com.almevia.android.ads;

import static com.almevia.android.ads.NovaTestSupport.await;
import static com.almevia.android.ads.NovaTestSupport.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.almevia.android.ads.NovaTestSupport.Loads;
import com.almevia.android.ads.appopen.AppOpenAd;
import com.almevia.android.ads.banner.BannerAd;
import com.almevia.android.ads.nativead.NativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** NovaSdk.initialize and AdLoader.Builder(...).build().loadAd, ads from the stand-in Nova server. */
@RunWith(RobolectricTestRunner.class)
public class NovaLoadTest {
    @Before
    public void setUp() throws Exception {
        NovaTestSupport.startServerAndSdk();
    }

    @Test
    public void nativeAdsComeFromTheServerAndAnUnknownUnitFailsWithThePoolsError() throws Exception {
        // Every expected field here is the one StandInServer returns for this unit, including the
        // image URL built on API_SERVER and the layout_test value from the AB config.
        NativeAd ad = load("nova-native-image", new AdRequest.Builder().build(), AdLoader.Builder::forNativeAd);
        assertEquals("nova-native-image-1", ad.getAdId());
        assertEquals("nova-native-image", ad.getAdUnitId());
        assertEquals("Spring sale", ad.getHeadline());
        assertEquals(NativeAd.CreativeType.IMAGE, ad.getCreativeType());
        assertEquals(NovaTestSupport.API_SERVER + "/media/native.png", ad.getImages().get(0).getUri());
        assertEquals("b", ad.getAbConfig().getValues().get("layout_test"));

        // The unknown unit uses a bare Loads listener rather than load, because load turns any
        // error into an AssertionError.
        Loads<BannerAd> unknown = new Loads<>();
        new AdLoader.Builder(RuntimeEnvironment.getApplication(), "nova-unknown").forBannerAd(unknown).build()
                .loadAd(new AdRequest.Builder().build());
        await(unknown::done);
        // A failed load is expected to carry code 1 and a message that contains the server's 404
        // text for the unit.
        assertEquals(1, unknown.error.getCode());
        assertTrue(unknown.error.getMessage(), unknown.error.getMessage().contains("404 unknown ad unit nova-unknown"));
    }

    @Test
    public void theBidsAdStringComesFirstThenTheTestModeAsset() throws Exception {
        // The ad string has priority. With both setAdString and setTestMode set, the ad comes from
        // this JSON, even for a unit the server does not know.
        String adString = "{\"ads\":[{\"adId\":\"from-bid\",\"creative\":{\"creativeType\":\"HTML\",\"adm\":\"<b>bid</b>\"}}]}";
        BannerAd fromBid = load("nova-unknown", new AdRequest.Builder().setAdString(adString).setTestMode(true).build(),
                AdLoader.Builder::forBannerAd);
        assertEquals("from-bid", fromBid.getAdId());

        // Without an ad string, test mode gives the bundled test banner instead of the server's
        // 404.
        BannerAd test = load("nova-unknown", new AdRequest.Builder().setTestMode(true).build(),
                AdLoader.Builder::forBannerAd);
        assertEquals("test-banner", test.getAdId());
    }

    @Test
    public void appOpenAdsComeFromTheCacheThatEachLoadRefills() throws Exception {
        // The first app-open load is expected to fail with code 1 because the cache is still
        // empty. That same load starts the fetch that writes the cache file.
        Loads<AppOpenAd> first = new Loads<>();
        new AdLoader.Builder(RuntimeEnvironment.getApplication(), "nova-app-open").forAppOpenAd(first).build()
                .loadAd(new AdRequest.Builder().build());
        await(first::done);
        assertEquals(1, first.error.getCode());

        // await polls until the file exists, and only then does the second load find a cached ad.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "nova-ads/nova-app-open.json");
        await(cached::exists);
        AppOpenAd ad = load("nova-app-open", new AdRequest.Builder().build(), AdLoader.Builder::forAppOpenAd);
        assertNotNull(ad);
        assertEquals("nova-app-open-1", ad.getAdId());
    }
}
