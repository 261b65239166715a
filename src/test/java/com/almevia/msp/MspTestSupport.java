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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the MSP tests share: init parameters, an AdLoader call that records its callbacks, waiting. */
final class MspTestSupport {
    private MspTestSupport() {
    }

    static MSPInitializationParameters params(String apiKey) {
        return new MSPInitializationParameters() {
            public boolean isInTestMode() { return false; }
            public boolean isAgeRestrictedUser() { return false; }
            public String getConsentString() { return ""; }
            public boolean hasUserConsent() { return true; }
            public int getOrgId() { return 1060; }
            public int getAppId() { return 7; }
            public Map<String, Object> getParameters() { return new HashMap<>(); }
            public String getPrebidAPIKey() { return apiKey; }
            public String getPrebidHostUrl() { return "https://msp.newsbreak.com/openrtb2/auction"; }
            public boolean isDoNotSell() { return false; }
        };
    }

    /** Loads with caching on, as MspAdapter does; each callback adds a line to events. */
    static void load(Context context, String placement, AdFormat format, List<String> events) {
        AdRequest request = new AdRequest.Builder(format).setContext(context)
                .setPlacement(placement).setIsCacheSupported(true).build();
        new AdLoader().loadAd(placement, new AdListener() {
            public void onAdLoaded(MSPAd ad) { events.add("loaded ad"); }
            public void onAdLoaded(String placementId) { events.add("loaded " + placementId); }
            public void onError(String message) { events.add("error " + message); }
            public void onAdImpression(MSPAd ad) { events.add("impression"); }
            public void onAdClicked(MSPAd ad) { events.add("click"); }
            public void onAdDismissed(MSPAd ad) { events.add("dismissed"); }
        }, context, request);
    }

    /** Runs the main looper while background work (HTTP, coroutines) goes on, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
