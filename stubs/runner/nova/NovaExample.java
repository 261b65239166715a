// The example caller of the Nova ad SDK: plays the part of an app (or of NovaAdapter, the MSP
// adapter that calls the SDK) for the start's runner. Each static method is one thing an app does:
// initialize, load an ad unit's banner, native, interstitial or app-open ad, place it, show it.
// What the SDK reports back is printed as `nova <format> <callback> ...`.
package nova;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almevia.android.ads.AdError;
import com.almevia.android.ads.AdLoadListener;
import com.almevia.android.ads.AdLoader;
import com.almevia.android.ads.AdRequest;
import com.almevia.android.ads.AdSize;
import com.almevia.android.ads.BaseAd;
import com.almevia.android.ads.NovaSdk;
import com.almevia.android.ads.R;
import com.almevia.android.ads.appopen.AppOpenAd;
import com.almevia.android.ads.appopen.AppOpenAdListener;
import com.almevia.android.ads.banner.BannerAd;
import com.almevia.android.ads.banner.BannerAdListener;
import com.almevia.android.ads.interstitial.InterstitialAd;
import com.almevia.android.ads.interstitial.InterstitialAdListener;
import com.almevia.android.ads.nativead.AddonView;
import com.almevia.android.ads.nativead.MediaView;
import com.almevia.android.ads.nativead.NativeAd;
import com.almevia.android.ads.nativead.NativeAdListener;
import com.almevia.android.ads.nativead.NativeAdView;
import com.bumptech.glide.Glide;

import java.util.List;

public final class NovaExample {
    private static InterstitialAd interstitialAd;
    private static AppOpenAd appOpenAd;

    private NovaExample() {
    }

    public static void init(Activity activity, String apiServer) {
        NovaSdk.initialize(activity, apiServer, () -> System.out.println("nova initialized " + NovaSdk.getVersion()));
    }

    /** A listener that prints what happens to one ad. */
    private static final class Printer implements BannerAdListener, InterstitialAdListener, NativeAdListener,
            AppOpenAdListener {
        private final String format;

        Printer(String format) {
            this.format = format;
        }

        @Override
        public void onAdImpressed() {
            System.out.println("nova " + format + " onAdImpressed");
        }

        @Override
        public void onAdClicked() {
            System.out.println("nova " + format + " onAdClicked");
        }

        @Override
        public void onAdDismissed() {
            System.out.println("nova " + format + " onAdDismissed");
        }
    }

    private abstract static class Loaded<T extends BaseAd> implements AdLoadListener<T> {
        private final String format;

        Loaded(String format) {
            this.format = format;
        }

        abstract void loaded(T ad);

        @Override
        public void onAdLoaded(List<? extends T> ads) {
            for (T ad : ads) {
                System.out.println("nova " + format + " onAdLoaded " + ad.getAdId() + " price=" + ad.getPrice());
            }
            if (!ads.isEmpty()) {
                loaded(ads.get(0));
            }
        }

        @Override
        public void onAdLoadFailed(AdError error) {
            System.out.println("nova " + format + " onAdLoadFailed code=" + error.getCode() + " " + error.getMessage());
        }
    }

    /** The ad goes into the activity's one ad slot, in place of what was there. */
    private static void place(Activity activity, View view) {
        ViewGroup slot = activity.findViewById(R.id.container);
        if (slot == null) {
            slot = new FrameLayout(activity);
            slot.setId(R.id.container);
            activity.addContentView(slot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        slot.removeAllViews();
        slot.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public static void loadBanner(Activity activity, String adUnitId) {
        AdLoader loader = new AdLoader.Builder(activity, adUnitId).forBannerAd(new Loaded<BannerAd>("banner") {
            @Override
            void loaded(BannerAd ad) {
                ad.setAdListener(new Printer("banner"));
                place(activity, ad.getAdView());
                System.out.println("nova banner shown in " + ad.getAdView().getClass().getSimpleName());
            }
        }).build();
        loader.loadAd(new AdRequest.Builder().setAdSize(AdSize.getBANNER()).setUserId("user-1").build());
    }

    private static TextView text(Activity activity, int id, float size) {
        TextView view = new TextView(activity);
        view.setId(id);
        view.setTextSize(size);
        view.setTextColor(0xFF1B1F24);
        return view;
    }

    /** The app's own native layout: its views handed to NativeAdView, then the ad. */
    public static void loadNative(Activity activity, String adUnitId) {
        AdLoader loader = new AdLoader.Builder(activity, adUnitId).forNativeAd(new Loaded<NativeAd>("native") {
            @Override
            void loaded(NativeAd ad) {
                ad.setAdListener(new Printer("native"));
                NativeAdView adView = new NativeAdView(activity);
                LinearLayout column = new LinearLayout(activity);
                column.setOrientation(LinearLayout.VERTICAL);
                column.setPadding(16, 16, 16, 16);
                column.setBackgroundColor(0xFFFFFFFF);
                ImageView icon = new ImageView(activity);
                icon.setId(R.id.ad_icon);
                Glide.with(icon).load(ad.getIcon() == null ? null : ad.getIcon().getUri()).into(icon);
                TextView advertiser = text(activity, R.id.advertiser, 12);
                advertiser.setText(ad.getAdvertiser());
                TextView headline = text(activity, R.id.ad_headline, 18);
                headline.setText(ad.getHeadline());
                TextView body = text(activity, R.id.ad_body, 14);
                body.setText(ad.getBody());
                MediaView media = new MediaView(activity);
                media.setId(R.id.ad_media);
                AddonView addon = new AddonView(activity);
                TextView cta = text(activity, R.id.ad_call_to_action, 16);
                cta.setText(ad.getCallToAction());
                cta.setTextColor(0xFF1E66D0);
                column.addView(icon, new LinearLayout.LayoutParams(48, 48));
                column.addView(advertiser);
                column.addView(headline);
                column.addView(body);
                column.addView(media, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 180));
                column.addView(addon);
                column.addView(cta);
                adView.addView(column);
                adView.setIconView(icon);
                adView.setAdvertiserView(advertiser);
                adView.setHeadlineView(headline);
                adView.setBodyView(body);
                adView.setMediaView(media);
                adView.setAddonView(addon);
                adView.setCallToActionView(cta);
                place(activity, adView);
                adView.setNativeAd(ad);
                System.out.println("nova native shown: " + ad.getCreativeType() + " " + ad.getMediaLayoutType());
            }
        }).build();
        loader.loadAd(new AdRequest.Builder().setUserId("user-1").build());
    }

    public static void loadInterstitial(Activity activity, String adUnitId) {
        AdLoader loader = new AdLoader.Builder(activity, adUnitId).forInterstitialAd(
                new Loaded<InterstitialAd>("interstitial") {
                    @Override
                    void loaded(InterstitialAd ad) {
                        ad.setAdListener(new Printer("interstitial"));
                        interstitialAd = ad;
                    }
                }).build();
        loader.loadAd(new AdRequest.Builder().setUserId("user-1").build());
    }

    public static void showInterstitial(Activity activity) {
        interstitialAd.show(activity);
    }

    /** App-open ads come from the SDK's disk cache, which each load refills from the server. */
    public static void loadAppOpen(Activity activity, String adUnitId) {
        AdLoader loader = new AdLoader.Builder(activity, adUnitId).forAppOpenAd(new Loaded<AppOpenAd>("app_open") {
            @Override
            void loaded(AppOpenAd ad) {
                ad.setAdListener(new Printer("app_open"));
                appOpenAd = ad;
            }
        }).build();
        loader.loadAd(new AdRequest.Builder().setUserId("user-1").build());
    }

    public static void showAppOpen(Activity activity) {
        appOpenAd.show(activity);
    }
}
