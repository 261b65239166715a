// Stand-in for Amazon Publisher Services (see AdRegistration): a bid request for a slot. Without a
// registration it fails; without a network connection it gets no answer (the caller's time limit
// decides); else APS bids on the slot, on the main thread.
package com.amazon.device.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    /**
     * The sizes are ignored in this stub; APS sends them with the slot's bid request.
     */
    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(DTBAdCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (AdRegistration.appKey == null) {
            main.post(() -> callback.onFailure(new AdError()));
            return;
        }
        NetworkInfo network = ((ConnectivityManager) AdRegistration.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            main.post(() -> callback.onSuccess(new DTBAdResponse()));
        }
    }
}
