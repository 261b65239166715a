// Stand-in for the AppLovin MAX SDK (see com.applovin.sdk.AppLovinSdk): how the stand-in fills a
// request, on the main thread. Without a network connection it fails as MAX does (-1009). Else the
// Amazon bid the request carries wins, or the stand-in's own house ad fills at the format's price.
package com.applovin.mediation.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

import java.util.Map;

public class MaxAdServer {

    public interface Callback {
        void onLoaded(MaxAd ad);

        void onFailed(MaxError error);
    }

    public static void load(Context context, String adUnitId, MaxAdFormat format, Map<String, Object> localExtras,
                            Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                callback.onFailed(new MaxError(-1009, "No network connection"));
                return;
            }
            String networkName = localExtras.containsKey("amazon_ad_response") ? "APS" : "AppLovin";
            callback.onLoaded(new MaxAd(adUnitId, networkName, format.getPrice()));
        });
    }
}
