/*
 * Reads the token under the same key AdAnalytics.trackOpen writes; empty until a token is set.
 */
package ads.mediation.init;

import android.app.Application;

import com.minovex.adsdk.common.SharedProxy;

/**
 * The UID2 token that the game registered (AdAnalytics.trackOpen), or "".
 */
class Uid2TokenProvider {

    static String getToken(Application application) {
        return SharedProxy.getAdSdkSharedProxy(application).getString("uid2_token", "");
    }
}
