/*
 * Two debug switches read from the ad SDK's shared preferences; both default to false.
 */
package debug;

import android.content.SharedPreferences;

import com.minovex.adsdk.common.SharedProxy;

import ads.config.AdActivityFilter;

/**
 * Debug switches, kept in the SDK's preferences: "debug_stage_server" sends the config and price
 * requests to the stage server, "debug_device" marks the algorithm requests as from a test device.
 */
public class DebugConfig {

    private static final DebugConfig INSTANCE = new DebugConfig();

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        // Fetched on every call, so a change to the preferences takes effect at once. It needs
        // AdActivityFilter to hold a context already, which is why the tests init the filter
        // first.
        return SharedProxy.getAdSdkSharedProxy(AdActivityFilter.getInstance().getContext()).getSp();
    }

    public boolean isStageServer() {
        return sp().getBoolean("debug_stage_server", false);
    }

    public boolean isDebugDevice() {
        return sp().getBoolean("debug_device", false);
    }
}
