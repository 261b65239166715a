/*
 * Tests LocalConfigProcessor and AdConfigValidator directly, without the manager. processor builds
 * a processor over a named asset. withAsset overrides readDefaultConfig so a test can supply an
 * edited copy of ad_config_default.json, and load passes in the current user tag data from
 * AbUserTagManager. Tests write the processor's local config file to act as the cache and place
 * the user in flow-domain buckets. They also build configs whose first experiment sends
 * interstitial_main to a missing strategy, which drives the fallbacks and the validator messages.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagManager;
import com.drarania.abcenter.util.AbCenterUtil;
import com.minovex.adsdk.core.config.model.AdConfig;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.AlgorithmAdConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import ads.AdInitOptions;
import ads.config.processor.LocalConfigProcessor;
import app.ads.config.AdErrorInfo;
import util.FileUtils;

/** The config rules the load rests on: asset or cache by version, the flow-domain fallbacks, the validator, the error codes. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private JSONObject asset;

    @Before
    public void setUp() throws Exception {
        AdActivityFilter.getInstance().init(app);
        // This parsed asset is the base for every test. Tests copy it through toString before
        // editing, so changes never reach this object.
        asset = new JSONObject(FileUtils.readAsset(app, "ad_config_default.json"));
    }

    private LocalConfigProcessor processor(String assetName) {
        AdInitOptions options = new AdInitOptions.AdParametersBuilder(app).setDefaultConfigFileName(assetName).build();
        return new LocalConfigProcessor(options, new AbCenterHelper(app, AbCenterHelper.From.AD_SDK));
    }

    /** A processor whose built-in config is the given text. */
    private LocalConfigProcessor withAsset(JSONObject config) {
        // No file name is set here; the override returns the given config's text in place of
        // reading an asset.
        AdInitOptions options = new AdInitOptions.AdParametersBuilder(app).build();
        return new LocalConfigProcessor(options, new AbCenterHelper(app, AbCenterHelper.From.AD_SDK)) {
            @Override
            protected String readDefaultConfig() {
                return config.toString();
            }
        };
    }

    private AdConfigResult load(LocalConfigProcessor processor) {
        // Passes the user tag data as it stands when load is called, so a user id written just
        // before applies to that load.
        return processor.getAdConfigResult(AbUserTagManager.get().generaAbUserTagData());
    }

    /**
     * Same search as in AdConfigLoadTest: the first user-i whose mo_flow_domain bucket is in
     * [from, to) is stored, with no bound on i.
     */
    private void userInFlowDomainBuckets(int from, int to) {
        for (int i = 0; ; i++) {
            int bucket = AbCenterUtil.bucket("user-" + i, "mo_flow_domain");
            if (bucket >= from && bucket < to) {
                app.getSharedPreferences("abcenter_user_tag", Context.MODE_PRIVATE).edit().putString("user_id", "user-" + i).commit();
                return;
            }
        }
    }

    /** Puts a first experiment for interstitial_main, for the given countries, whose strategy does not exist. */
    private JSONObject withUnknownInterstitialStrategy(JSONObject config, String country) throws JSONException {
        // Works on a copy, so the caller's config is left untouched. The new experiment is a copy
        // of the first one. Its first group covers percent 0 to 100 with value s_missing, so every
        // user it reaches gets a strategy the config does not define. It goes ahead of the
        // original experiments; when country is null, the copied boundary keeps its own countries.
        JSONObject copy = new JSONObject(config.toString());
        JSONArray params = copy.getJSONObject("abTestParams").getJSONArray("params");
        JSONObject experiment = new JSONObject(params.getJSONObject(0).toString());
        experiment.getJSONArray("groups").getJSONObject(0).put("percent", new JSONArray("[0,100]")).put("value", "s_missing");
        if (country != null) {
            experiment.getJSONObject("boundary").put("countries", new JSONArray().put(country));
        }
        JSONArray reordered = new JSONArray().put(experiment);
        for (int i = 0; i < params.length(); i++) {
            reordered.put(params.get(i));
        }
        copy.getJSONObject("abTestParams").put("params", reordered);
        return copy;
    }

    @Test
    public void cacheIsUsedUnlessTheAssetIsNewerOrTheCacheGivesNoResult() throws Exception {
        userInFlowDomainBuckets(20, 100);
        LocalConfigProcessor processor = processor("ad_config_default.json");
        // With no cache file yet, the asset's version 1 loads.
        assertEquals(1, load(processor).getVersionCode());

        // A cache with the same version 1 is preferred over the asset, which shows in its changed
        // networkMapping.
        JSONObject cache = new JSONObject(asset.toString()).put("versionCode", 1)
                .put("networkMapping", new JSONObject().put("applovinmax", "cached"));
        FileUtils.writeFile(processor.getLocalConfigFile(), cache.toString());
        assertEquals("cached", load(processor).getNetworkMapping().get("applovinmax"));

        // A cache at version 0 is older than the asset's 1, so the asset's "max" mapping comes
        // back.
        FileUtils.writeFile(processor.getLocalConfigFile(), cache.put("versionCode", 0).toString());
        assertEquals("max", load(processor).getNetworkMapping().get("applovinmax"));

        // A newer cache at version 5 whose interstitial experiment names a missing strategy yields
        // no result. The load then falls back to the asset and reports version 1.
        FileUtils.writeFile(processor.getLocalConfigFile(), withUnknownInterstitialStrategy(asset, null).put("versionCode", 5).toString());
        assertEquals(1, load(processor).getVersionCode());

        // A processor whose asset does not exist throws IllegalArgumentException when it loads.
        assertThrows(IllegalArgumentException.class, () -> load(processor("missing.json")));
    }

    @Test
    public void flowDomainsFallBackToNormalThenToTheGlobalExperiments() throws Exception {
        // A user in buckets 0 to 19 gets the algorithm flow domain. The local processor still
        // returns the asset's 4 strategies.
        userInFlowDomainBuckets(0, 20);
        AdConfigResult algorithmUser = load(processor("ad_config_default.json"));
        assertEquals("algorithm", algorithmUser.getFlowDomainData().get("mo_flow_domain"));
        assertEquals(4, algorithmUser.getStrategyResultList().size());

        userInFlowDomainBuckets(20, 100);
        // Limiting the broken experiment to the device's country makes it apply to this user. The
        // load then falls back to the global experiments, so interstitial_main gets s_inter_max or
        // s_inter_msp. With the copied boundary left as is, the load throws instead, with the
        // message checked below.
        String country = AbCenterUtil.getCountry(app);
        AdConfigResult global = load(withAsset(withUnknownInterstitialStrategy(asset, country)));
        assertEquals("normal", global.getFlowDomainData().get("mo_flow_domain"));
        assertTrue(global.getAllStrategy().matches(".*interstitial_main:s_inter_(max|msp).*"));

        IllegalArgumentException none = assertThrows(IllegalArgumentException.class,
                () -> load(withAsset(withUnknownInterstitialStrategy(asset, null))));
        assertEquals("assets config normal global abResult is wrong", none.getMessage());
    }

    @Test
    public void validatorNamesTheFirstBadField() throws Exception {
        // Each edit breaks one field, and the message names it: abTestParams set to null, a price
        // of 0 on the second option ad unit of the first strategy, and networkConfig removed.
        assertRejected("abTestParams is null", new JSONObject(asset.toString()).put("abTestParams", JSONObject.NULL));
        JSONObject zeroPrice = new JSONObject(asset.toString());
        zeroPrice.getJSONArray("strategyList").getJSONObject(0).getJSONObject("plan")
                .getJSONArray("optionAdUnits").getJSONObject(1).put("price", 0);
        assertRejected("price is <= 0", zeroPrice);
        JSONObject noNetworks = new JSONObject(asset.toString());
        noNetworks.remove("networkConfig");
        assertRejected("networkConfig is null or empty", noNetworks);
        // An extra placement passes validateConfig, yet buildAbConfig rejects it because no global
        // experiment covers splash_main. Placement coverage is therefore checked only when the A/B
        // config is built.
        JSONObject extraPlacement = new JSONObject(asset.toString());
        extraPlacement.getJSONArray("placementList").put("splash_main");
        AdConfigValidator.validateConfig(AdConfig.getFromJson(extraPlacement.toString()));
        IllegalArgumentException noGlobal = assertThrows(IllegalArgumentException.class,
                () -> AdConfigValidator.buildAbConfig(AdConfig.getFromJson(extraPlacement.toString())));
        assertEquals("placement = splash_main , not have global experiment", noGlobal.getMessage());

        // An algorithm config that has a tag and the asset's networkConfig but an empty placements
        // array is rejected on placements.
        JSONObject algorithm = new JSONObject().put("adAbTestTag", "t").put("placements", new JSONArray())
                .put("networkConfig", asset.getJSONArray("networkConfig"));
        IllegalArgumentException noPlacements = assertThrows(IllegalArgumentException.class,
                () -> AdConfigValidator.validateAlgorithmConfig(AlgorithmAdConfig.getFromJson(algorithm.toString())));
        assertEquals("placements is null or empty", noPlacements.getMessage());
    }

    /**
     * Fails unless validateConfig throws IllegalArgumentException with exactly this message; any
     * other message or type fails the test.
     */
    private static void assertRejected(String message, JSONObject config) {
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> AdConfigValidator.validateConfig(AdConfig.getFromJson(config.toString())));
        assertEquals(message, e.getMessage());
    }

    @Test
    public void errorCodesFollowTheThrowable() {
        // NotModifiedException is flagged as not modified. IOException maps to 0, JSONException
        // and IllegalArgumentException both map to 1, and IllegalStateException maps to 2.
        assertTrue(AdErrorInfo.fromThrowable(new AdErrorInfo.NotModifiedException("x")).isNotModified());
        assertEquals("0", AdErrorInfo.fromThrowable(new IOException("x")).getCode());
        assertEquals("1", AdErrorInfo.fromThrowable(new JSONException("x")).getCode());
        assertEquals("1", AdErrorInfo.fromThrowable(new IllegalArgumentException("x")).getCode());
        assertEquals("2", AdErrorInfo.fromThrowable(new IllegalStateException("x")).getCode());
    }
}
