/*
 * Base for interstitial, rewarded and splash placements. A subclass picks the adapter's load and
 * show calls; this class builds the load request, picks the unit to show, and after a load error,
 * a close or a show error asks the base strategy to load that unit again.
 */
package ads.instance;

import android.os.Bundle;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.RequestAd;
import com.minovex.adsdk.common.util.AdError;

import ad.loader.LoadEvent;
import ads.strategy.BaseAdStrategy;
import adsdk.data.AdEventTracker;
import adsdk.data.AdUnit;
import app.adapter.AdapterRepository;

/**
 * A placement whose ad shows over the game: loaded through its unit's adapter and loaded again when
 * it fails, closes or cannot show. Full-screen formats take no part in the SDK's own bidding.
 */
abstract class FullScreenAd extends BaseAdStrategy {

    FullScreenAd(String id) {
        super(id);
    }

    protected abstract void loadAd(Adapter adapter, RequestAd requestAd);

    protected abstract void showAd(Adapter adapter, String adUnitId);

    @Override
    public void requestBid(Adapter adapter, AdUnit adUnit) {
        // Reports a bidding failure at once, with the unit's current request id, so a bid round
        // does not wait on full-screen formats.
        onLoadBiddingFail(adUnit.getAdUnitId(), AdEventTracker.getInstance().getRequestId(adUnit.getAdUnitId()),
                AdError.AdLoadBiddingRequestFail.createExtraMsgError("not support"));
    }

    @Override
    public void loadAdUnit(Adapter adapter, AdUnit adUnit) {
        RequestAd requestAd = new RequestAd(adUnit.getAdUnitId(),
                AdEventTracker.getInstance().getRequestId(adUnit.getAdUnitId()), adUnit.getAdType());
        // MaxAdHelper.shouldDisableAutoRetry reads this extra: a value of "sdk" turns off MAX's
        // own retries for the load.
        requestAd.putExtra("retryType", adUnit.getRetryType());
        loadAd(adapter, requestAd);
    }

    /** Shows the placement's best ready ad, if any. */
    @Override
    public AdUnit show() {
        // isValid picks the unit. Showing is asynchronous, so a returned unit means a show was
        // started, not that it succeeded; null means nothing was shown.
        AdUnit unit = isValid();
        if (unit != null) {
            showAd(AdapterRepository.getInstance().getAdapter(unit.getPlatform()), unit.getAdUnitId());
        }
        return unit;
    }

    @Override
    public void onLoadError(String adUnitId, String requestId, AdError adError) {
        super.onLoadError(adUnitId, requestId, adError);
        // The base handler runs first so its state is updated before the reload; the same order
        // holds in the two handlers below.
        requestLoad(adUnitId, LoadEvent.LOAD_ERROR);
    }

    @Override
    public void onADClose(String adUnitId, String requestId, Bundle extra) {
        super.onADClose(adUnitId, requestId, extra);
        requestLoad(adUnitId, LoadEvent.AD_CLOSE);
    }

    @Override
    public void onShowError(String adUnitId, String requestId, AdError error, Bundle adData) {
        super.onShowError(adUnitId, requestId, error, adData);
        requestLoad(adUnitId, LoadEvent.SHOW_ERROR);
    }
}
