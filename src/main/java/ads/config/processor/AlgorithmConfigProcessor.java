/*
 * Decides whether the algorithm path applies, and builds an ad config result from an algorithm
 * config instead of from A/B strategy computation. shouldUseAlgorithm must run first. It picks the
 * newer of the bundled assets config and the cached local config, validates it, and stores it with
 * the computed flow domain in fields that getAdConfigResult and updateAdConfigResult later read.
 * Those two methods take the algorithm config JSON from a test asset file or from the remote
 * loader, validate it, and pass it to buildAlgorithmResult, which maps each placement to its plan
 * under the placeholder strategy id "void".
 */
package ads.config.processor;

import android.text.TextUtils;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.util.CheckUtil;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.model.AdConfig;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.AlgorithmAdConfig;
import com.minovex.adsdk.core.config.model.AlgorithmPlacement;
import com.minovex.adsdk.core.config.model.Plan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import assets.AssetsConfigHelper;
import app.ads.config.AlgorithmConfigLoader;
import app.ads.config.AlgorithmConfigLoader.ConfigType;
import ads.AdInitOptions;
import util.FileUtils;
import utils.SystemInfo;
import ads.config.AdConfigValidator;

/**
 * algorithm config
 */
public class AlgorithmConfigProcessor extends BaseConfigProcessor {
    //adConfig是assets与本地缓存中较新的配置
    //flowDomain为主实验中设定的分组
    private AdConfig adConfig;
    /**
     * Both fields are written only by shouldUseAlgorithm and are null until it runs; flowDomain is
     * passed unchanged as the tag map to AdConfigResult.generate.
     */
    private Map<String, String> flowDomain;

    public AlgorithmConfigProcessor(AdInitOptions options, AbCenterHelper abCenterHelper) {
        super(options, abCenterHelper);
    }

    /**
     * 选择更新的配置，assets和保存的local做比较
     * 用于获取配置
     *
     * @return AdConfig
     */
    private AdConfig selectNewestConfig() {
        String configStr = readDefaultConfig();
        // The bundled config is required: an empty asset aborts with IllegalArgumentException
        // before the local cache is read.
        if (TextUtils.isEmpty(configStr)) {
            throw new IllegalArgumentException("defaultConfigFile is null or empty");
        }
        String localStr = readLocalConfig();
        if (TextUtils.isEmpty(localStr)) {
            return AdConfig.getFromJson(configStr);
        }
        // Ties go to the local copy. Assets versionCode 12 against local 12 returns local, while
        // 13 against 12 returns assets. An unparsable string counts as version 0.
        if (parseVersionCode(configStr) > parseVersionCode(localStr)) {
            return AdConfig.getFromJson(configStr);
        }
        return AdConfig.getFromJson(localStr);
    }

    @Override
    public AdConfigResult getAdConfigResult(AbUserTagData userTagData) throws Throwable {
        String configString;
        if (AssetsConfigHelper.getInstance().useTestAlgorithmConfig()) { //使用assets配置的算法结果
            LogUtil.i(logTag, "getAdConfigResult use assets testAlgorithmAdConfig");
            String algorithmConfigFileName = AssetsConfigHelper.getInstance().getTestAlgorithmConfigFile();
            configString = FileUtils.readAsset(getOptions().getContext(), algorithmConfigFileName);
        } else {
            LogUtil.i(logTag, "getAdConfigResult get algorithmAdConfig from remote");
            AlgorithmConfigLoader loader = new AlgorithmConfigLoader(getOptions());
            // Requests every config type, whereas updateAdConfigResult lets the caller choose the
            // type.
            configString = loader.fetchConfig(userTagData, ConfigType.CONFIG_TYPE_ALL);
        }
        AlgorithmAdConfig algorithmConfig = AlgorithmAdConfig.getFromJson(configString);
        AdConfigValidator.validateAlgorithmConfig(algorithmConfig);
        // adConfig is the value shouldUseAlgorithm stored; if that method never ran, null reaches
        // AdConfigResult.generate.
        return buildAlgorithmResult(adConfig, algorithmConfig);
    }

    protected AdConfigResult buildAlgorithmResult(AdConfig adConfig, AlgorithmAdConfig algorithmConfig) {
        Map<String, AdConfigResult.StrategyResult> strategyResultMap = new HashMap<>();
        // {"placementName": strategyResult}
        List<AlgorithmPlacement> placements = algorithmConfig.getPlacements();
        // Results are keyed by the plan's placement name, so two placements with the same name
        // leave only the later one in the map.
        for (AlgorithmPlacement placement : placements) {
            Plan plan = placement.getPlan();
            String placementName = plan.getPlacementName();
            //使用虚拟的strategyId "void"
            AdConfigResult.StrategyResult strategyResult = new AdConfigResult.StrategyResult();
            strategyResult.setStrategyId("void");
            strategyResult.setPlan(plan);
            // A null or empty planId becomes "void", matching the placeholder strategy id.
            strategyResult.setPlanId(TextUtils.isEmpty(placement.getPlanId()) ? "void" : placement.getPlanId());

            strategyResultMap.put(placementName, strategyResult);
        }
        // An empty placement list leaves the map empty, which is rejected with
        // IllegalArgumentException rather than producing a result with no strategies.
        if (CheckUtil.isMapNullOrEmpty(strategyResultMap)) {
            LogUtil.i(logTag, "algorithm config is wrong, just return");
            throw new IllegalArgumentException("algorithm config is wrong");
        }
        return AdConfigResult.generate(adConfig, algorithmConfig, strategyResultMap, flowDomain);
    }

    public boolean shouldUseAlgorithm(AbUserTagData userTagData) throws Throwable {
        AdConfig config = selectNewestConfig();
        this.adConfig = config;
        AdConfigValidator.validateConfig(config);
        flowDomain = getAbCenterHelper().calculateFlowDomain(adConfig.getAbTestParams(), userTagData);

        // A null flow domain means no group was computed, so the algorithm path is declined before
        // the force flag is even consulted.
        if (flowDomain == null) {
            //未算出流量域，不走算法
            return false;
        }
        if (AssetsConfigHelper.getInstance().isForceAlgorithm()) { //内置算法配置生效
            return true;
        }
        // Only the mo_flow_domain entry decides the route; it is passed with "algorithm" to
        // SystemInfo.checkFlowDomain, whose answer is returned directly.
        String mo_flow_domain = flowDomain.get("mo_flow_domain");
        return SystemInfo.checkFlowDomain(mo_flow_domain, "algorithm"); //判断是否走到算法
    }

    public AdConfigResult updateAdConfigResult(AbUserTagData userTagData, ConfigType type) throws Throwable {
        String configString;
        if (AssetsConfigHelper.getInstance().useTestAlgorithmConfig()) { //使用assets配置的算法结果
            LogUtil.i(logTag, "updateAdConfigResult use assets testAlgorithmAdConfig");
            String algorithmConfigFileName = AssetsConfigHelper.getInstance().getTestAlgorithmConfigFile();
            configString = FileUtils.readAsset(getOptions().getContext(), algorithmConfigFileName);
        } else {
            LogUtil.i(logTag, "updateAdConfigResult get algorithmAdConfig from remote");
            // Unlike getAdConfigResult, the loader gets a second argument of 15 * 1000L = 15000,
            // and the caller-supplied type replaces CONFIG_TYPE_ALL.
            AlgorithmConfigLoader loader = new AlgorithmConfigLoader(getOptions(), 15 * 1000L);
            configString = loader.fetchConfig(userTagData, type);
        }
        AlgorithmAdConfig algorithmConfig = AlgorithmAdConfig.getFromJson(configString);
        AdConfigValidator.validateAlgorithmConfig(algorithmConfig);
        return buildAlgorithmResult(adConfig, algorithmConfig);
    }

}
