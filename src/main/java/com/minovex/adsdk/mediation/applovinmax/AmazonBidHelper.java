/*
 * Turns a unit's APS slot and ad format into an Amazon bid request and reports exactly one of
 * timeout, failure or success. Each load method builds a DTBAdSize only when the slot id is
 * non-empty. loadBid then starts a PendingBid, which arms a main-thread timer in its constructor
 * and races it against Amazon's callbacks. Whichever reaches the main thread first is delivered,
 * and the rest are dropped.
 */
package com.minovex.adsdk.mediation.applovinmax;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.BannerSize;

import java.util.Map;

/**
 * Asks Amazon (APS) for a bid on the unit's APS slot before MAX loads, so MAX can weigh it. A bid
 * that does not come within the time limit, or a unit without a slot, lets MAX load without one.
 */
class AmazonBidHelper {

    /** Milliseconds the load waits for Amazon. */
    static final long BID_TIMEOUT_MS = 2000;

    interface BidListener {
        void onTimeout();

        void onFailure(@NonNull AdError adError);

        void onSuccess(@NonNull DTBAdResponse dtbAdResponse);
    }

    /** The unit's APS slot from its request ("apsBannerId" for banners), or null. */
    static String getBidId(AdType adType, Map<String, Object> customObjects) {
        // The key is "aps", then the type name with its first letter upper-cased, then "Id"; a
        // name "interstitial" would give "apsInterstitialId". Values that are not strings are
        // turned into text.
        Object slot = customObjects == null ? null : customObjects.get("aps" + Character.toUpperCase(adType.name.charAt(0))
                + adType.name.substring(1) + "Id");
        return slot == null ? null : String.valueOf(slot);
    }

    static void loadBannerBid(String bidId, BannerSize bannerSize, BidListener listener) {
        // HEIGHT_LARGE asks for width 300 and every other banner size for width 320, with the
        // height taken from the size.
        int width = bannerSize == BannerSize.HEIGHT_LARGE ? 300 : 320;
        loadBid(bidId, TextUtils.isEmpty(bidId) ? null : new DTBAdSize(width, bannerSize.getHeightDp(), bidId), listener);
    }

    static void loadInterstitialBid(String bidId, BidListener listener) {
        loadBid(bidId, TextUtils.isEmpty(bidId) ? null : new DTBAdSize.DTBInterstitialAdSize(bidId), listener);
    }

    static void loadRewardedBid(String bidId, BidListener listener) {
        loadBid(bidId, TextUtils.isEmpty(bidId) ? null : new DTBAdSize.DTBVideo(320, 480, bidId), listener);
    }

    private static void loadBid(String bidId, DTBAdSize size, BidListener listener) {
        if (size == null) {
            // With no slot, the listener gets onTimeout at once on the calling thread, so the load
            // does not wait.
            listener.onTimeout();
            return;
        }
        DTBAdRequest request = new DTBAdRequest();
        request.setSizes(size);
        request.loadAd(new PendingBid(listener));
    }

    /** One bid: the first of Amazon's answer and the time limit reaches the listener, on the main thread. */
    private static class PendingBid implements DTBAdCallback, Runnable {
        /**
         * done is read and written only inside finish, which runs only through this main-thread
         * handler, so it needs no lock.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final BidListener listener;
        private boolean done;

        PendingBid(BidListener listener) {
            this.listener = listener;
            // The timer is armed before loadAd is called, so the time limit counts from when the
            // request is created.
            handler.postDelayed(this, BID_TIMEOUT_MS);
        }

        @Override
        public void run() {
            finish(listener::onTimeout);
        }

        @Override
        public void onFailure(@NonNull AdError adError) {
            // No callback thread is assumed for Amazon; posting moves the result onto the main
            // thread before finish decides whether to deliver it.
            handler.post(() -> finish(() -> listener.onFailure(adError)));
        }

        @Override
        public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
            handler.post(() -> finish(() -> listener.onSuccess(dtbAdResponse)));
        }

        private void finish(Runnable result) {
            if (!done) {
                done = true;
                // Cancels the pending timeout so it cannot fire after an answer. An Amazon answer
                // that arrives after the timeout is dropped by the done check.
                handler.removeCallbacks(this);
                result.run();
            }
        }
    }
}
