package com.almevia.msp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.almevia.msp.api.AdFormat;
import com.almevia.msp.api.AdListener;
import com.almevia.msp.api.AdLoader;
import com.almevia.msp.api.AdRequest;
import com.almevia.msp.api.BannerAdView;
import com.almevia.msp.api.MSPAd;
import com.almevia.msp.api.MSPInitializationParameters;
import com.almevia.prebidadapter.MSP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.MesEventHandler;
import standin.StandInServer;

/** The MSP auction and its rules, driven through the MSP AdLoader as an app calls it. */
@RunWith(RobolectricTestRunner.class)
public class MspAuctionTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        StandInServer.start();
        MSP.INSTANCE.init(activity.getApplication(), params("key-1"), (status, message) -> events.add("init " + status), false);
        waitFor(() -> events.contains("init SUCCESS"));
    }

    @Test
    public void prebidWinsTheInterstitialAndItsImpressionReachesMes() throws Exception {
        MesEventHandler.EVENTS.clear();
        load("msp_interstitial_prebid", AdFormat.INTERSTITIAL);
        waitFor(() -> events.contains("loaded msp_interstitial_prebid"));
        BannerAdView ad = (BannerAdView) AdCache.INSTANCE.getAd("msp_interstitial_prebid");
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView((View) ad.getAdView());
        waitFor(() -> events.contains("impression") && !MesEventHandler.EVENTS.isEmpty());
        System.out.println(events + " " + MesEventHandler.EVENTS + " " + ad.getAdInfo());
    }

    @Test
    public void nativeWinners() throws Exception {
        for (String p : new String[] {"msp_native_google", "msp_native_facebook"}) {
            events.clear();
            MesEventHandler.EVENTS.clear();
            load(p, AdFormat.MULTI_FORMAT);
            waitFor(() -> events.contains("loaded " + p));
            com.almevia.msp.api.NativeAd ad = (com.almevia.msp.api.NativeAd) AdCache.INSTANCE.getAd(p);
            com.almevia.msp.api.NativeAdViewBinder binder = new com.almevia.msp.api.NativeAdViewBinder.Builder()
                    .layoutResourceId(x7.MspLayoutIds.ad_msp_native_banner_50)
                    .titleTextViewId(x7.MspViewIds.adTitleTv).advertiserTextViewId(x7.MspViewIds.adChoicesTv)
                    .bodyTextViewId(x7.MspViewIds.adDescTv).callToActionViewId(x7.MspViewIds.adBtn)
                    .mediaViewId(x7.MspViewIds.adMediaView).optionsViewId(x7.MspViewIds.adChoicesContainer).build();
            View v = new com.almevia.msp.api.NativeAdView(ad, binder, activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.removeAllViews();
            content.addView(v);
            waitFor(() -> events.contains("impression") && !MesEventHandler.EVENTS.isEmpty());
            v.findViewById(x7.MspViewIds.adBtn).performClick();
            System.out.println(events + " " + MesEventHandler.EVENTS + " " + ad.getAdInfo() + " " + ((android.widget.TextView) v.findViewById(x7.MspViewIds.adTitleTv)).getText());
        }
    }

    private void load(String placement, AdFormat format) {
        AdRequest request = new AdRequest.Builder(format).setContext(activity.getApplication())
                .setPlacement(placement).setIsCacheSupported(true).build();
        new AdLoader().loadAd(placement, new AdListener() {
            @Override
            public void onAdLoaded(MSPAd ad) {
                events.add("loaded ad");
            }

            @Override
            public void onAdLoaded(String placementId) {
                events.add("loaded " + placementId);
            }

            @Override
            public void onError(String message) {
                events.add("error " + message);
            }

            @Override
            public void onAdImpression(MSPAd ad) {
                events.add("impression");
            }

            @Override
            public void onAdClicked(MSPAd ad) {
                events.add("click");
            }

            @Override
            public void onAdDismissed(MSPAd ad) {
                events.add("dismissed");
            }
        }, activity.getApplication(), request);
    }

    static MSPInitializationParameters params(String key) {
        return new MSPInitializationParameters() {
            public boolean isInTestMode() { return false; }
            public boolean isAgeRestrictedUser() { return false; }
            public String getConsentString() { return ""; }
            public boolean hasUserConsent() { return true; }
            public int getOrgId() { return 1060; }
            public int getAppId() { return 7; }
            public Map<String, Object> getParameters() { return new HashMap<>(); }
            public String getPrebidAPIKey() { return key; }
            public String getPrebidHostUrl() { return "https://msp.newsbreak.com/openrtb2/auction"; }
            public boolean isDoNotSell() { return false; }
        };
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
