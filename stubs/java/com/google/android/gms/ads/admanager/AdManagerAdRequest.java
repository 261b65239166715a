// Stand-in for Google Mobile Ads (an ad service SDK; not rebuilt): an ad request: the ad string of a won bid and the network extras.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdManagerAdRequest {
    final String adString;
    final Map<Class<?>, Bundle> extras;

    private AdManagerAdRequest(Builder builder) {
        adString = builder.adString;
        extras = builder.extras;
    }

    public String getAdString() {
        return adString;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapter) {
        return extras.get(adapter);
    }

    public static class Builder {
        private String adString;
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }

        /**
         * Any class is taken as the key here; the real builder is typed to mediation adapter
         * classes.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle bundle) {
            extras.put(adapter, bundle);
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
