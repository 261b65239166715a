/*
 * Rewarded placement on the full-screen flow. It adds the reward callback to the game's listener,
 * with the network name of the unit that paid out.
 */
package ads.instance;

import android.os.Bundle;

import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.RequestAd;

import adsdk.data.AdUnit;
import adsdk.data.DataRepository;

/** A rewarded placement: the game's listener gets the reward when the network grants it. */
public class RewardedAd extends FullScreenAd {

    public RewardedAd(String id) {
        super(id);
    }

    @Override
    protected void loadAd(Adapter adapter, RequestAd requestAd) {
        adapter.loadRewardedVideoAd(requestAd, this);
    }

    @Override
    protected void showAd(Adapter adapter, String adUnitId) {
        adapter.showRewardedVideoAd(adUnitId, this);
    }

    @Override
    public void onRewardedVideoCompleted(String adUnitId, String requestId, Bundle extra) {
        super.onRewardedVideoCompleted(adUnitId, requestId, extra);
        // Read once into a local, so a listener cleared on another thread between the null check
        // and the call cannot cause a NullPointerException.
        IADListener listener = this.listener;
        if (listener != null) {
            AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
            // The unit may no longer be in the repository; UNKNOWN's name is then reported.
            listener.onRewardedVideoCompleted(unit == null ? Platform.UNKNOWN.name : unit.getPlatform().name);
        }
    }
}
