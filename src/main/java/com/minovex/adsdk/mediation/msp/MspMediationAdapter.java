/*
 * Base of the MSP adapter, which subclasses finish through the four abstract methods. A load first
 * calls setupLoadParameters, then hands cacheLoad a callback that gets a started flag and an
 * error. When started is true the subclass loads, and its success should go through
 * cacheAndNotifySuccess so the ad lands in pendingAds; otherwise the error is reported as a load
 * failure. Both maps are keyed by unit id, so a unit holds at most one waiting and one showing ad.
 * A show takes the ad out of pendingAds, and pendingAds is all that isValid and canLoad read.
 */
package com.minovex.adsdk.mediation.msp;

import android.os.Bundle;
import android.view.ViewGroup;

import com.almevia.msp.api.InterstitialAd;
import com.almevia.msp.api.MSPAd;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.MediationAdapter;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the MSP adapter: loads wait until MSP has started, a loaded MSPAd waits in pendingAds
 * until it is shown, and the native ad on screen is destroyed when the next one of its unit
 * replaces it.
 */
public abstract class MspMediationAdapter extends MediationAdapter {

    /**
     * Loaded ads not yet shown; a show removes the entry whether or not the show goes on to
     * succeed.
     */
    protected final Map<String, MSPAd> pendingAds = new HashMap<>();

    /**
     * The native ad now on screen for each unit, kept so that the next native show of that unit
     * can destroy it.
     */
    protected final Map<String, MSPAd> displayedAds = new HashMap<>();

    @Override
    public boolean isValid(String unitId) {
        return pendingAds.containsKey(unitId);
    }

    @Override
    public boolean canLoad(String unitId) {
        // A unit that still holds a waiting ad is not loaded again, so a new load never overwrites
        // that ad.
        return !pendingAds.containsKey(unitId) && super.canLoad(unitId);
    }

    @Override
    public void loadInterstitialAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        setupLoadParameters(ad, listener);
        String unitId = ad.getUnitId();
        cacheLoad(unitId, (started, error) -> {
            if (started) {
                loadMspInterstitialAd(unitId);
            } else {
                notifyLoadError(unitId, ad.getAdRequestId(), error);
            }
        });
    }

    @Override
    public void loadNativeAd(RequestAd ad, Adapter.IAdLoadListener listener) {
        setupLoadParameters(ad, listener);
        String unitId = ad.getUnitId();
        cacheLoad(unitId, (started, error) -> {
            if (started) {
                loadMspNativeAd(unitId, ad.getAdRequestId(), ad.getExtras());
            } else {
                notifyLoadError(unitId, ad.getAdRequestId(), error);
            }
        });
    }

    @Override
    public void showInterstitialAd(String unitId, Adapter.IAdShowListener listener) {
        super.showInterstitialAd(unitId, listener);
        // Removed before the type check, so a wrong or missing ad still leaves the unit empty and
        // free to load again.
        MSPAd ad = pendingAds.remove(unitId);
        if (ad instanceof InterstitialAd) {
            showInterstitial(unitId, (InterstitialAd) ad);
        } else {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError(
                    ad == null ? "interstitial ad is null" : "not an interstitial ad"));
        }
    }

    @Override
    public void showNativeAd(String unitId, ViewGroup container, int layoutId, Adapter.IAdShowListener listener) {
        super.showNativeAd(unitId, container, layoutId, listener);
        MSPAd ad = pendingAds.remove(unitId);
        if (ad == null) {
            notifyShowError(unitId, AdError.AdShowFail.createExtraMsgError("native ad is null"));
            return;
        }
        // put returns the unit's previous ad, which is destroyed only once the new ad has taken
        // its place in the map.
        MSPAd lastAd = displayedAds.put(unitId, ad);
        if (lastAd != null) {
            lastAd.destroy();
        }
        showNative(unitId, ad, container, layoutId);
    }

    /**
     * Keeps the loaded ad for its show, then reports the load.
     */
    protected void cacheAndNotifySuccess(MSPAd ad, String unitId, String adRequestId, Bundle adInfo) {
        // Stored before the notice, so a listener that checks isValid or shows at once already
        // finds the ad.
        pendingAds.put(unitId, ad);
        notifyLoadSuccess(unitId, adRequestId, adInfo);
    }

    /** Loads an interstitial for the unit; MSP has started. */
    public abstract void loadMspInterstitialAd(String unitId);

    /** Loads a native (or banner) ad for the unit; MSP has started. */
    public abstract void loadMspNativeAd(String unitId, String adRequestId, Map<String, Object> extras);

    public abstract void showInterstitial(String unitId, InterstitialAd ad);

    public abstract void showNative(String unitId, MSPAd ad, ViewGroup viewGroup, int layoutId);
}
