package com.almevia.msp;

import static com.almevia.msp.MspTestSupport.load;
import static com.almevia.msp.MspTestSupport.params;
import static com.almevia.msp.MspTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almevia.msp.api.AdFormat;
import com.almevia.msp.api.BannerAdView;
import com.almevia.msp.api.NativeAd;
import com.almevia.msp.api.NativeAdView;
import com.almevia.msp.api.NativeAdViewBinder;
import com.almevia.prebidadapter.MSP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.MesEventHandler;
import standin.StandInServer;
import x7.MspLayoutIds;
import x7.MspViewIds;

/** AD6 through the MSP AdLoader: the auction's winner renders, on screen it reports its impression to MES. */
@RunWith(RobolectricTestRunner.class)
public class MspPathsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup content = activity.findViewById(android.R.id.content);
    private final List<String> events = new ArrayList<>();

    @Before
    public void initMsp() throws Exception {
        StandInServer.start();
        MSP.INSTANCE.init(activity.getApplication(), params("key-1"), (status, message) -> events.add("init " + status), false);
        waitFor(() -> events.contains("init SUCCESS"));
        MesEventHandler.EVENTS.clear();
    }

    @Test
    public void anInterstitialWonByPrebidRendersTheMarkupAndReportsItsImpression() throws Exception {
        load(activity.getApplication(), "msp_interstitial_prebid", AdFormat.INTERSTITIAL, events);
        waitFor(() -> events.contains("loaded msp_interstitial_prebid"));
        BannerAdView ad = (BannerAdView) AdCache.INSTANCE.getAd("msp_interstitial_prebid");
        content.addView((View) ad.getAdView());
        waitFor(() -> events.contains("impression") && MesEventHandler.EVENTS.size() == 1);
        assertTrue(MesEventHandler.EVENTS.get(0).startsWith("ad_impression {"));
        assertEquals("appnexus", ad.getAdInfo().get("networkName"));
    }

    @Test
    public void nativeAdsWonByGoogleAndFacebookShowTheirAssetsAndReportImpressionAndClick() throws Exception {
        String[][] cases = {{"msp_native_google", "Google native headline", "google"},
                {"msp_native_facebook", "Facebook native title", "facebook"}};
        for (String[] c : cases) {
            events.clear();
            MesEventHandler.EVENTS.clear();
            load(activity.getApplication(), c[0], AdFormat.MULTI_FORMAT, events);
            waitFor(() -> events.contains("loaded " + c[0]));
            NativeAd ad = (NativeAd) AdCache.INSTANCE.getAd(c[0]);
            View view = new NativeAdView(ad, new NativeAdViewBinder.Builder()
                    .layoutResourceId(MspLayoutIds.ad_msp_native_banner_50)
                    .titleTextViewId(MspViewIds.adTitleTv).advertiserTextViewId(MspViewIds.adChoicesTv)
                    .bodyTextViewId(MspViewIds.adDescTv).callToActionViewId(MspViewIds.adBtn)
                    .mediaViewId(MspViewIds.adMediaView).optionsViewId(MspViewIds.adChoicesContainer).build(), activity);
            content.removeAllViews();
            content.addView(view);
            waitFor(() -> events.contains("impression") && MesEventHandler.EVENTS.size() == 1);
            view.findViewById(MspViewIds.adBtn).performClick();
            assertEquals("click", events.get(events.size() - 1));
            assertEquals(c[1], ((TextView) view.findViewById(MspViewIds.adTitleTv)).getText().toString());
            assertTrue(MesEventHandler.EVENTS.get(0).contains("\"ad_network\":\"" + c[2] + "\""));
        }
    }
}
