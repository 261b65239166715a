/*
 * App-open placement: the shared full-screen flow with the adapter's app-open load and show calls.
 */
package ads.instance;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.RequestAd;

/** A splash placement shows app-open ads. */
public class SplashAd extends FullScreenAd {

    public SplashAd(String id) {
        super(id);
    }

    @Override
    protected void loadAd(Adapter adapter, RequestAd requestAd) {
        adapter.loadAppOpenAd(requestAd, this);
    }

    @Override
    protected void showAd(Adapter adapter, String adUnitId) {
        adapter.showAppOpenAd(adUnitId, this);
    }
}
