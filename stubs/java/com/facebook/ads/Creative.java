// Stand-in for Facebook Audience Network (an ad service SDK; not rebuilt): what a bid payload holds (JSON): the creative's
// text assets under "native"; a payload that does not parse is no fill.
package com.facebook.ads;

import org.json.JSONObject;

final class Creative {
    private Creative() {
    }

    /** The payload's assets; when it does not parse, the listener gets no fill and this gives null. */
    static JSONObject load(String payload, Ad ad, AdListener listener) {
        JSONObject creative;
        try {
            creative = new JSONObject(payload);
        } catch (Exception e) {
            listener.onError(ad, AdError.NO_FILL);
            return null;
        }
        JSONObject assets = creative.optJSONObject("native");
        return assets != null ? assets : new JSONObject();
    }
}
