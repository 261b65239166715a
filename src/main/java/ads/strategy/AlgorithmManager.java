/*
 * Decides whether this user runs on the algorithm config and fetches it through
 * AlgorithmConfigProcessor. setAlgorithmConfig then turns the mode on or off for the session. In
 * that mode, isAllowed limits shown units to those AbConfigParser last parsed, and loads, shows
 * and clicks of those units are recorded in ConfigRepository for later algorithm requests.
 */
package ads.strategy;

import android.util.Pair;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.util.ConfigTypeUtils;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.model.AdConfigResult;

import abconfig.AbConfigParser;
import ads.AdInitOptions;
import ads.config.processor.AlgorithmConfigProcessor;
import app.ads.config.AlgorithmConfigLoader;
import app.ads.config.AlgorithmConfigLoader.ConfigType;

/**
 * The algorithm config: whether this user gets it (the "algorithm" flow domain), its loading, and
 * the ad events of its ad units, which later algorithm requests send.
 */
public class AlgorithmManager {

    private static final String TAG = "ADSDK_AlgorithmManager";

    /** Config sources, as AdConfigManager.getSourceType reports them. */
    public static final int SOURCE_NORMAL = 0;
    public static final int SOURCE_ALGORITHM = 1;
    public static final int SOURCE_ALGORITHM_FAILED = 2;

    /**
     * Volatile so the flag set at config time is seen by ad callbacks on other threads.
     */
    private volatile boolean algorithmConfig;

    private static final AlgorithmManager INSTANCE = new AlgorithmManager();

    public static AlgorithmManager getInstance() {
        return INSTANCE;
    }

    /**
     * The source and, for a user in the algorithm flow domain, the algorithm config (null when the
     * user is not in it, or the service turned the algorithm off or failed).
     */
    public Pair<Integer, AdConfigResult> loadAlgorithmConfig(AdInitOptions options, AbCenterHelper helper, AbUserTagData userTagData) {
        // Checked before any processor is built, so a disabled loader never contacts the service.
        if (AlgorithmConfigLoader.isConfigDisabled()) {
            return new Pair<>(SOURCE_NORMAL, null);
        }
        AlgorithmConfigProcessor processor = new AlgorithmConfigProcessor(options, helper);
        try {
            if (!processor.shouldUseAlgorithm(userTagData)) {
                return new Pair<>(SOURCE_NORMAL, null);
            }
        } catch (Throwable e) {
            LogUtil.i(TAG, "shouldUseAlgorithm failed: " + e);
            return new Pair<>(SOURCE_NORMAL, null);
        }
        try {
            return new Pair<>(SOURCE_ALGORITHM, processor.getAdConfigResult(userTagData));
        } catch (Throwable e) {
            LogUtil.i(TAG, "algorithm config failed: " + e);
            return new Pair<>(SOURCE_ALGORITHM_FAILED, null);
        }
    }

    /** Also sets the config type that the price requests and the network init read. */
    public void setAlgorithmConfig(boolean algorithmConfig) {
        this.algorithmConfig = algorithmConfig;
        // Turning the mode off clears the config type to "" rather than leaving ALGORITHM set.
        ConfigTypeUtils.setConfigType(algorithmConfig ? ConfigTypeUtils.ALGORITHM : "");
    }

    /**
     * Under the algorithm config, only the ad units of its latest plans may show.
     */
    public boolean isAllowed(String adUnitId) {
        // Outside algorithm mode every unit is allowed. In it, a unit absent from the last parsed
        // plans, including before any parse, is refused.
        return !algorithmConfig || AbConfigParser.getInstance().getAdType(adUnitId) != null;
    }

    public void onLoaded(String adUnitId) {
        record(adUnitId, "load");
    }

    public void onShown(String adUnitId) {
        record(adUnitId, "show");
    }

    public void onClicked(String adUnitId) {
        record(adUnitId, "click");
    }

    private void record(String adUnitId, String event) {
        AdType type = AbConfigParser.getInstance().getAdType(adUnitId);
        // Events are recorded only in algorithm mode and only for units the plans name, since
        // their type is needed for the event's adType.
        if (algorithmConfig && type != null) {
            ConfigRepository.getInstance().record(adUnitId, ConfigType.fromAdType(type), event);
        }
    }
}
