// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): the bidder token: made once per install and
// kept in the app's preferences.
package com.facebook.ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class BidderTokenProvider {
    private BidderTokenProvider() {
    }

    public static String getBidderToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("fan_bidder", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // A random UUID here, not the SDK's encoded bidder token.
            token = "fan-" + UUID.randomUUID();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
