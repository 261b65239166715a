/*
 * Loads the override asset once, on first use, and answers every override from the cached JSON. A
 * missing, empty or unparsable asset leaves an empty object, so every override reads as absent and
 * the asset is not read again.
 */
package assets;

import android.text.TextUtils;

import org.json.JSONObject;

import ads.config.AdActivityFilter;
import util.FileUtils;

/**
 * Test overrides read once from the optional asset "adsdk_assets_config.json":
 * "defaultConfigFile" (another built-in config asset), "testAlgorithmConfigFile" (an asset that
 * stands in for the algorithm service) and "forceAlgorithm" (every user with a flow domain gets
 * the algorithm config).
 */
public class AssetsConfigHelper {

    private static final AssetsConfigHelper INSTANCE = new AssetsConfigHelper();

    private JSONObject config;

    public static AssetsConfigHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so concurrent first calls read the asset only once.
     */
    private synchronized JSONObject config() {
        if (config == null) {
            // Set before parsing, so a failed parse still caches the empty object.
            config = new JSONObject();
            String text = FileUtils.readAsset(AdActivityFilter.getInstance().getContext(), "adsdk_assets_config.json");
            try {
                if (!TextUtils.isEmpty(text)) {
                    config = new JSONObject(text);
                }
            } catch (Exception ignored) {
            }
        }
        return config;
    }

    public boolean hasDefaultConfigOverride() {
        return !TextUtils.isEmpty(getDefaultConfigOverride());
    }

    public String getDefaultConfigOverride() {
        // optString returns an empty string when the key is missing, which
        // hasDefaultConfigOverride treats as no override.
        return config().optString("defaultConfigFile");
    }

    public boolean useTestAlgorithmConfig() {
        return !TextUtils.isEmpty(getTestAlgorithmConfigFile());
    }

    public String getTestAlgorithmConfigFile() {
        return config().optString("testAlgorithmConfigFile");
    }

    public boolean isForceAlgorithm() {
        // Returns false when the key is missing.
        return config().optBoolean("forceAlgorithm");
    }
}
