// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): the bidding signal of a request: the format and
// the network extras, encoded; it fails without a context.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdManagerAdRequest request,
                                QueryInfoGenerationCallback callback) {
        // The callback runs before generate returns, where the real SDK answers later; the query
        // is just the format, package and extras as Base64 JSON.
        if (context == null) {
            callback.onFailure("no context");
            return;
        }
        try {
            JSONObject signal = new JSONObject().put("format", format.name()).put("app", context.getPackageName());
            Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
            if (extras != null) {
                for (String key : extras.keySet()) {
                    signal.put(key, extras.get(key));
                }
            }
            callback.onSuccess(new QueryInfo(Base64.encodeToString(
                    signal.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        } catch (Exception e) {
            callback.onFailure(String.valueOf(e));
        }
    }
}
