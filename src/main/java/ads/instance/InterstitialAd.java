/*
 * Interstitial placement: the shared full-screen flow with the adapter's interstitial load and
 * show calls.
 */
package ads.instance;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.RequestAd;

public class InterstitialAd extends FullScreenAd {

    public InterstitialAd(String id) {
        super(id);
    }

    @Override
    protected void loadAd(Adapter adapter, RequestAd requestAd) {
        adapter.loadInterstitialAd(requestAd, this);
    }

    @Override
    protected void showAd(Adapter adapter, String adUnitId) {
        adapter.showInterstitialAd(adUnitId, this);
    }
}
