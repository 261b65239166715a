// Stand-in for the AppLovin MAX SDK (see AppLovinSdk): the SDK key, mediation provider, segments
// and ad units to start with.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.mediation.MaxSegmentCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * The Builder sets fields on a single configuration and build returns it; toString lists every
 * setting.
 */
public class AppLovinSdkInitializationConfiguration {
    private final String sdkKey;
    private String mediationProvider;
    private MaxSegmentCollection segments;
    private List<String> adUnitIds = new ArrayList<>();

    private AppLovinSdkInitializationConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    @Override
    public String toString() {
        return "sdk key: " + sdkKey + "\nmediation provider: " + mediationProvider + "\nsegments: " + segments
                + "\nad units started: " + adUnitIds;
    }

    public static class Builder {
        private final AppLovinSdkInitializationConfiguration configuration;

        Builder(String sdkKey) {
            configuration = new AppLovinSdkInitializationConfiguration(sdkKey);
        }

        public Builder setMediationProvider(String mediationProvider) {
            configuration.mediationProvider = mediationProvider;
            return this;
        }

        public Builder setSegmentCollection(MaxSegmentCollection segments) {
            configuration.segments = segments;
            return this;
        }

        public Builder setAdUnitIds(List<String> adUnitIds) {
            configuration.adUnitIds = new ArrayList<>(adUnitIds);
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return configuration;
        }
    }
}
