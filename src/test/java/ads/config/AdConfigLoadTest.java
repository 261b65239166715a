/*
 * Runs the ad config load end to end under Robolectric. Each test starts the server with
 * StandInServer.start and resets the app version code, then calls init. init initializes
 * AdActivityFilter and then AdConfigManager, and waits up to 20 seconds on the getAdConfig
 * callback. updateError and updateErrorFor call updateAdConfig the same way and turn a failure
 * into an AdErrorInfo, so tests can compare error codes. userInBuckets stores a user id in the
 * abcenter_user_tag preferences before init, which places the user in a chosen mo_flow_domain
 * bucket range.
 */
package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.drarania.abcenter.util.AbCenterUtil;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.AdPrice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import ads.AdInitOptions;
import app.ads.config.AdErrorInfo;
import app.ads.config.AdPriceLoader;
import standin.StandInServer;
import util.AppVersion;

/** The config load as AdSdk.init runs it, the remote update, the prices and the algorithm config, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigLoadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Starting every test at 0 lets a test see the load raise the version code, as the first
        // test does when it asserts 1 after the asset load.
        AppVersion.setVersionCode(0);
    }

    /**
     * Every load reads ad_config_default.json as the built-in config, with a 10000 algorithm
     * timeout and logging on. Only the product id and the secret key vary, and the tests show the
     * key decides whether the algorithm config is accepted: demo-secret is, wrong-secret is not.
     */
    private AdInitOptions options(String product, String secretKey) {
        return new AdInitOptions.AdParametersBuilder(app).setProductionId(product)
                .setDefaultConfigFileName("ad_config_default.json").setSecretKey(secretKey)
                .setAlgorithmTimeOut(10000).setShowLog(true).build();
    }

    /** Starts the manager as AdSdk.init does and loads the config. */
    private AdConfigResult init(AdInitOptions options) throws Exception {
        AdActivityFilter.getInstance().init(options.getApplication());
        AdConfigManager.getInstance().init(options);
        CompletableFuture<AdConfigResult> result = new CompletableFuture<>();
        AdConfigManager.getInstance().getAdConfig(callback(result));
        // get throws TimeoutException if neither callback fires within 20 seconds, and
        // ExecutionException if onError fires, so a failed load fails the calling test.
        return result.get(20, TimeUnit.SECONDS);
    }

    /**
     * onSuccess completes the future with the result and onError completes it exceptionally, so
     * the caller's get either returns the config or throws ExecutionException holding the
     * throwable.
     */
    private static AdConfigManager.ConfigCallback callback(CompletableFuture<AdConfigResult> result) {
        return new AdConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(AdConfigResult adConfigResult) {
                result.complete(adConfigResult);
            }

            @Override
            public void onError(Throwable throwable) {
                result.completeExceptionally(throwable);
            }
        };
    }

    /**
     * Returns null on success, otherwise the AdErrorInfo built from the cause unwrapped from the
     * ExecutionException; a timeout is not caught and fails the test.
     */
    private static AdErrorInfo updateError() throws Exception {
        CompletableFuture<AdConfigResult> result = new CompletableFuture<>();
        AdConfigManager.getInstance().updateAdConfig(callback(result));
        try {
            result.get(20, TimeUnit.SECONDS);
            return null;
        } catch (java.util.concurrent.ExecutionException e) {
            return AdErrorInfo.fromThrowable(e.getCause());
        }
    }

    /** A user id that the A/B center puts into the given share of mo_flow_domain buckets. */
    private void userInBuckets(int from, int to) {
        // Tries user-0, user-1 and so on, and keeps the first id whose bucket lies in [from, to).
        // The loop has no bound and runs until it finds such an id. commit writes synchronously,
        // so the following init already sees the id.
        for (int i = 0; ; i++) {
            int bucket = AbCenterUtil.bucket("user-" + i, "mo_flow_domain");
            if (bucket >= from && bucket < to) {
                app.getSharedPreferences("abcenter_user_tag", Context.MODE_PRIVATE).edit().putString("user_id", "user-" + i).commit();
                return;
            }
        }
    }

    @Test
    public void assetConfigThenRemoteUpdateCachedForTheNextLoadThenNotModified() throws Exception {
        // The assertions below show that buckets 20 to 99 land in the normal flow domain.
        userInBuckets(20, 100);
        AdConfigResult asset = init(options("demo_game", ""));
        assertEquals(1, asset.getVersionCode());
        assertEquals(4, asset.getStrategyResultList().size());
        assertFalse(asset.isAlgorithmConfig());
        assertEquals("normal", asset.getFlowDomainData().get("mo_flow_domain"));
        assertEquals(1, AppVersion.getVersionCode());

        // The successful update is cached, so the next init loads version 2 from the cache rather
        // than the asset's version 1. A further update with nothing new is expected to report code
        // 3, the not-modified case named in the test.
        assertNull(updateError());
        AdConfigResult cached = init(options("demo_game", ""));
        assertEquals(2, cached.getVersionCode());
        assertTrue(cached.getAllStrategy().contains("interstitial_main:s_inter_max"));
        assertEquals("3", updateError().getCode());
    }

    @Test
    public void brokenRemoteConfigIsAJsonErrorAndIsNotCached() throws Exception {
        userInBuckets(20, 100);
        init(options("broken_game", ""));
        // The remote config for broken_game fails to parse and gives code 1. Because it was not
        // cached, the next load still reports the asset's version 1. An unknown product gives code
        // 0, the code ConfigRulesTest maps from IOException.
        assertEquals("1", updateError().getCode());
        assertEquals(1, init(options("broken_game", "")).getVersionCode());
        assertEquals("0", updateErrorFor("no_such_game").getCode());
    }

    /**
     * Initializes the manager for this product before updating, so the error comes from that
     * product's request.
     */
    private AdErrorInfo updateErrorFor(String product) throws Exception {
        init(options(product, ""));
        return updateError();
    }

    @Test
    public void algorithmFlowDomainGetsTheAlgorithmConfig() throws Exception {
        // Buckets 0 to 19 get the algorithm flow domain. With demo-secret the algorithm config is
        // used: it carries the algo_v1_group_b tag, a first strategy id of void, and source type
        // 1.
        userInBuckets(0, 20);
        AdConfigResult result = init(options("demo_game", "demo-secret"));
        assertTrue(result.isAlgorithmConfig());
        assertEquals("algo_v1_group_b", result.getAllTag());
        assertEquals("algorithm", result.getFlowDomainData().get("mo_flow_domain"));
        assertEquals("void", result.getStrategyResultList().get(0).getStrategyId());
        assertEquals(1, AdConfigManager.getInstance().getSourceType());
    }

    @Test
    public void algorithmRequestWithAWrongSignFallsBackToTheNormalConfig() throws Exception {
        // Same buckets but the wrong secret: the algorithm config is not used, the load falls back
        // to the normal config, and the source type is 2.
        userInBuckets(0, 20);
        AdConfigResult result = init(options("demo_game", "wrong-secret"));
        assertFalse(result.isAlgorithmConfig());
        assertEquals(2, AdConfigManager.getInstance().getSourceType());
    }

    @Test
    public void pricesOfTheAskedAdUnitsAreFetched() throws Throwable {
        // The manager is initialized first. A separate AdPriceLoader then fetches prices for a
        // JSON array of two ad unit ids, and the returned map is keyed by those ids.
        init(options("demo_game", ""));
        Map<String, AdPrice> prices = new AdPriceLoader(options("demo_game", "")).fetchPrices("[\"max-inter-1\",\"msp_interstitial_nova\"]");
        assertEquals(2, prices.size());
        assertEquals(9.5, prices.get("max-inter-1").getEcpm(), 0);
    }
}
