// Stand-in for the AppLovin MAX SDK (see AppLovinSdk): the SDK's settings.
package com.applovin.sdk;

import java.util.Map;
import java.util.TreeMap;

public class AppLovinSdkSettings {
    private final Map<String, String> extraParameters = new TreeMap<>();
    private boolean verboseLogging;
    private boolean muted;
    private String userIdentifier;

    public synchronized void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    /**
     * Recorded only for the debugger's text here, whereas the SDK then writes verbose logs.
     */
    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public String getUserIdentifier() {
        return userIdentifier;
    }

    public synchronized String getExtraParameter(String key) {
        return extraParameters.get(key);
    }

    @Override
    public synchronized String toString() {
        return "muted: " + muted + "\nverbose logging: " + verboseLogging + "\nuser id: " + userIdentifier
                + "\nextra parameters: " + extraParameters;
    }
}
