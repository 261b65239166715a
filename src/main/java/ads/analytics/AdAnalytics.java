/*
 * Stores the game's UID2 token in the SDK's preferences, where Uid2TokenProvider reads it back for
 * the mediation networks. There is no other state here.
 */
package ads.analytics;

import android.app.Application;
import android.content.Context;

import com.minovex.adsdk.common.SharedProxy;

/**
 * The user's UID2 identity for the ad networks. The token is kept in the SDK's preferences, where
 * the networks read it when they start (Uid2TokenProvider) and when it changes.
 */
public class AdAnalytics {

    private static final String KEY_UID2_TOKEN = "uid2_token";

    /** Nothing to start: a token kept in an earlier session is read from the preferences. */
    public static void init(Application application) {
    }

    public static void trackOpen(Context context, String uid2Token) {
        // The key must match the one Uid2TokenProvider reads. Each call replaces the stored token.
        SharedProxy.getAdSdkSharedProxy(context).setString(KEY_UID2_TOKEN, uid2Token);
    }
}
