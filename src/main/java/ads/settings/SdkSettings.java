/*
 * Reads SDK switches from preferences on every call, so a change applies without a restart.
 */
package ads.settings;

import com.minovex.adsdk.common.SharedProxy;

import ads.config.AdActivityFilter;

/**
 * The SDK's own switches, kept in its preferences: "force_local" keeps the built-in and cached
 * config and asks for no remote update.
 */
public class SdkSettings {

    private static final SdkSettings INSTANCE = new SdkSettings();

    public static SdkSettings getInstance() {
        return INSTANCE;
    }

    public boolean isForceLocal() {
        // Needs AdActivityFilter.init to have run first, since that supplies the context.
        return SharedProxy.getAdSdkSharedProxy(AdActivityFilter.getInstance().getContext()).getSp().getBoolean("force_local", false);
    }
}
