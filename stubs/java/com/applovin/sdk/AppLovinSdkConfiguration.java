// Stand-in for the AppLovin MAX SDK (see AppLovinSdk): the configuration the SDK started with.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final AppLovinSdkInitializationConfiguration configuration;

    AppLovinSdkConfiguration(AppLovinSdkInitializationConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public String toString() {
        return configuration.toString();
    }
}
