/*
 * Answers load and bid calls asynchronously by posting to the main looper, so nothing reaches a
 * listener until that looper runs. calls, bids and fill are static, shared by every instance and
 * by the code that sets them, and nothing here clears them, so entries persist from one case to
 * the next unless cleared elsewhere. A load goes through setupLoadParameters and then
 * notifyLoadSuccess or notifyLoadError; a filled load marks its unit ready, which is what isValid
 * reports.
 */
package com.minovex.adsdk.mediation.bigo;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.MediationAdapter;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.ResponseBidResult;
import com.minovex.adsdk.common.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A network for the loader tests, which AdapterRepository loads by name as it loads the networks it
 * does not link. It fills, fails or bids as the test says and records what it is asked.
 */
public class BigoAdapter extends MediationAdapter {
    /**
     * Every request in arrival order, as strings such as load u1, bid u1, win u1 followed by the
     * result, or destroy u1.
     */
    public static final List<String> calls = new ArrayList<>();
    /** The ad value each unit bids; a unit not named makes no bid. */
    public static final Map<String, Double> bids = new HashMap<>();
    /**
     * Read when the posted load runs, not when load is called, so a change before the looper idles
     * still decides the outcome.
     */
    public static boolean fill;

    /**
     * Units whose load filled; entries are only ever added, so a unit stays valid even after
     * destroyCacheAd.
     */
    private final Set<String> ready = new HashSet<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void initSdk(Application application, String appId, Map<String, Object> extras, IInitListener listener) {
        // Succeeds at once, before initSdk returns.
        listener.onSuccess();
    }

    @Override
    public String getPlatformVersion() {
        return "1";
    }

    @Override
    public HashSet<String> getAdShowActivitySet() {
        return new HashSet<>();
    }

    @Override
    public String getPlatform() {
        return "bigo";
    }

    @Override
    public boolean isValid(String adUnitId) {
        return ready.contains(adUnitId);
    }

    @Override
    public void loadInterstitialAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        load(ad, listener);
    }

    @Override
    public void loadBannerBiddingAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        load(ad, listener);
    }

    private void load(RequestAd ad, Adapter.IAdLoadListener listener) {
        // The request and listener go to setupLoadParameters before the result is posted; the
        // later notify call uses the same unit and request ids.
        setupLoadParameters(ad, listener);
        calls.add("load " + ad.getUnitId());
        main.post(() -> {
            if (fill) {
                ready.add(ad.getUnitId());
                notifyLoadSuccess(ad.getUnitId(), ad.getAdRequestId(), new Bundle());
            } else {
                notifyLoadError(ad.getUnitId(), ad.getAdRequestId(), AdError.NoFill);
            }
        });
    }

    @Override
    public void loadBannerBiddingRequest(RequestAd ad, BannerSize size, Adapter.IBiddingListener listener) {
        calls.add("bid " + ad.getUnitId());
        // onBiddingRequest is reported synchronously; the bid result follows only when the looper
        // runs the post.
        listener.onBiddingRequest(ad.getUnitId(), ad.getAdRequestId());
        main.post(() -> {
            // A unit absent from bids fails with NoFill; with bids.put("u1", 0.5), u1 succeeds
            // with ad_value 0.5 in its Bundle.
            Double value = bids.get(ad.getUnitId());
            if (value == null) {
                listener.onLoadBiddingFail(ad.getUnitId(), ad.getAdRequestId(), AdError.NoFill);
                return;
            }
            Bundle bid = new Bundle();
            bid.putDouble("ad_value", value);
            listener.onLoadBiddingSuccess(ad.getUnitId(), ad.getAdRequestId(), bid);
        });
    }

    @Override
    public void setBiddingResult(String adUnitId, boolean win, ResponseBidResult result) {
        // The result is appended through its string form, so a win on u1 logs as win u1 followed
        // by that text.
        calls.add((win ? "win " : "lose ") + adUnitId + " " + result);
    }

    @Override
    public void destroyCacheAd(String adUnitId) {
        calls.add("destroy " + adUnitId);
    }
}
