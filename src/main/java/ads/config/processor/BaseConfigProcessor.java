/*
 * Shared machinery for the config processors: reading the bundled assets config and the cached
 * local config file, comparing their versionCode values, turning A/B results into per-placement
 * strategy results, and saving a fetched config back to the cache file. generateResultWithTags
 * runs the A/B calculation with one flow-domain map, converts the chosen strategy ids through
 * buildStrategyResults, and returns null when AdConfigValidator reports a missing result. Callers
 * treat that null as a signal to fall back. generateAssetsResult chains several such attempts over
 * the bundled config and throws only when even the normal-domain baseline fails.
 */
package ads.config.processor;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.model.v5.AbConfigV5;
import com.drarania.abcenter.model.v5.AbFinalData;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.model.AdConfig;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.Strategy;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import assets.AssetsConfigHelper;
import ads.AdInitOptions;
import util.FileUtils;
import ads.config.AdConfigValidator;

/**
 * 配置处理策略的基类
 */
public abstract class BaseConfigProcessor implements ConfigProcessor {
    /**
     * Shared by the subclasses for all their log lines.
     */
    public final String logTag = "ADSDK_ConfigProcessor";
    /**
     * Appended to the app's files directory by getLocalConfigFile. readLocalConfig and
     * saveLocalConfig both go through that file, so changing this path stops any existing cached
     * copy from being read.
     */
    private final String configFilePath = "/learnings_ad_config/v5.4/ad_config.json";
    private final AdInitOptions options;
    private final AbCenterHelper abCenterHelper;

    public BaseConfigProcessor(AdInitOptions options, AbCenterHelper abCenterHelper) {
        this.options = options;
        this.abCenterHelper = abCenterHelper;
    }

    public AbCenterHelper getAbCenterHelper() {
        return abCenterHelper;
    }

    /**
     * 用flowDomainData计算分组策略数据结果
     *
     * @param config         配置
     * @param abConfig       abCenter主实验配置
     * @param userTagData    用户标签
     * @param flowDomainData 流量域对应的组名
     */
    protected AdConfigResult generateResult(AdConfig config, AbConfigV5 abConfig, AbUserTagData userTagData, Map<String, String> flowDomainData) {
        // Uses the same map both to compute the groups and to tag the result.
        return generateResultWithTags(config, abConfig, userTagData, flowDomainData, flowDomainData);
    }

    /**
     * 用flowDomainData计算策略组，用tagFlowDomainData作为结果标签
     */
    protected AdConfigResult generateResultWithTags(AdConfig config, AbConfigV5 abConfig, AbUserTagData userTagData,
                                                    Map<String, String> flowDomainData, Map<String, String> tagFlowDomainData) {
        if (LogUtil.isShowLog()) {
            LogUtil.i(logTag, "calculateFlowDomainData: " + flowDomainData);
            LogUtil.i(logTag, "tagFlowDomainData: " + tagFlowDomainData);
        }

        // Only flowDomainData feeds the A/B calculation; tagFlowDomainData is carried through
        // untouched into the result.
        AbFinalData abResult = abCenterHelper.calculateAbResult(abConfig, userTagData, flowDomainData);
        if (LogUtil.isShowLog()) {
            LogUtil.i(logTag, "abResult: " + abResult.toJson());
        }

        Map<String, AdConfigResult.StrategyResult> strategyResultMap = buildStrategyResults(abResult, config);

        // A null or incomplete strategy map makes this return null instead of throwing, leaving
        // the fallback choice to the caller.
        if (AdConfigValidator.isResultMissing(config, strategyResultMap)) {
            LogUtil.i(logTag, "abResult is wrong, just return");
            return null;
        }

        return AdConfigResult.generate(config, abResult, strategyResultMap, tagFlowDomainData);
    }
    
    /**
     * 用内置配置生成结果
     */
    protected AdConfigResult generateAssetsResult(AbUserTagData abUserTagData, String assetsConfig) {
        LogUtil.i(logTag, "use assets config");
        AdConfig assetsAdConfig = AdConfig.getFromJson(assetsConfig);
        // Two A/B configs come from the same assets config: one built by
        // AdConfigValidator.buildAbConfig for the baseline check, and the config's own
        // abTestParams for the real attempts.
        AbConfigV5 assetsAbConfig = AdConfigValidator.buildAbConfig(assetsAdConfig);
        AbConfigV5 assetsAbTestParams = assetsAdConfig.getAbTestParams();
        Map<String, String> assetsFlowDomainData = abCenterHelper.calculateFlowDomain(assetsAbTestParams, abUserTagData);

        LogUtil.i(logTag, "calculate assets config normal global abResult");
        Map<String, String> normalFlowDomain = new HashMap<>();
        normalFlowDomain.put("mo_flow_domain", "normal"); //用normal计算如果失败，使用global的结果
        // The baseline run forces mo_flow_domain to normal but tags the result with the real
        // assets flow domain. If it fails, nothing else is tried and an exception is thrown.
        AdConfigResult assetsNormalGlobalAdConfigResult = generateResultWithTags(
                assetsAdConfig, assetsAbConfig, abUserTagData, normalFlowDomain, assetsFlowDomainData);
        if (assetsNormalGlobalAdConfigResult != null) {
            LogUtil.i(logTag, "calculate assets config abResult");
            // Order of preference: the real flow domain first, then the normal domain on
            // abTestParams, then the baseline computed above.
            AdConfigResult assetsAdConfigResult = generateResult(assetsAdConfig, assetsAbTestParams, abUserTagData, assetsFlowDomainData);
            if (assetsAdConfigResult != null) {
                LogUtil.i(logTag, "assets config abResult is right, use abResult");
                return assetsAdConfigResult;
            } else {
                //换用normal流量域再计算一次
                LogUtil.i(logTag, "assets config abResult is wrong, calculate assets normal config abResult");
                AdConfigResult normalConfigResult = generateResultWithTags(
                        assetsAdConfig, assetsAbTestParams, abUserTagData, normalFlowDomain, assetsFlowDomainData);
                if (normalConfigResult != null) {
                    LogUtil.i(logTag, "assets config normal abResult is right, use abResult");
                    return normalConfigResult;
                } else {
                    LogUtil.i(logTag, "assets config normal abResult is wrong, use normal global abResult");
                    return assetsNormalGlobalAdConfigResult;
                }
            }
        } else {
            LogUtil.i(logTag, "assets config normal global abResult is wrong, just return");
            throw new IllegalArgumentException("assets config normal global abResult is wrong");
        }
    }

    /**
     * 读取assets/{default}文件，如果AssetsConfigHelper指定了配置文件，则以其为准读取
     *
     * @return assets/{default}文件
     */
    protected String readDefaultConfig() {
        String defaultConfigFileName = options.getDefaultConfigFile();
        String configFileName;
        // An override file named in AssetsConfigHelper replaces the file from AdInitOptions
        // entirely.
        if (AssetsConfigHelper.getInstance().hasDefaultConfigOverride()) {
            configFileName = AssetsConfigHelper.getInstance().getDefaultConfigOverride(); //以指定的配置为准
        } else {
            configFileName = defaultConfigFileName;
        }
        return FileUtils.readAsset(options.getContext(), configFileName);
    }

    public AdInitOptions getOptions() {
        return options;
    }

    /**
     * 从文件读取缓存配置，上次从后台拉取的配置文件缓存在本地
     */
    protected String readLocalConfig() {
        return FileUtils.readFile(getLocalConfigFile());
    }

    public File getLocalConfigFile() {
        // Built by string concatenation, so configFilePath must keep its leading slash.
        return new File(options.getContext().getFilesDir() + configFilePath);
    }

    protected Map<String, AdConfigResult.StrategyResult> buildStrategyResults(AbFinalData abResult, AdConfig config) {
        Map<String, Object> planIds = abResult.getData();
        // No plan data yields null, not an empty map; the validator call in generateResultWithTags
        // then decides how that is handled.
        if (planIds == null || planIds.isEmpty()) {
            return null;
        }
        Map<String, AdConfigResult.StrategyResult> strategyResultMap = new HashMap<>();
        for (String placementName : planIds.keySet()) {
            // Each value is cast to String, so a non-string id would throw ClassCastException.
            String strategyId = (String) planIds.get(placementName);
            Strategy strategy = config.getStrategyById(strategyId);

            // Ids not found in config are skipped silently, so the map can end up smaller than
            // planIds, or empty.
            if (strategy == null) {
                continue;
            }
            AdConfigResult.StrategyResult strategyResult = new AdConfigResult.StrategyResult();
            strategyResult.setStrategyId(strategyId);
            strategyResult.setPlan(strategy.getPlan());
            strategyResult.setPlanId(strategy.getPlanId());

            strategyResultMap.put(placementName, strategyResult);
        }
        return strategyResultMap;
    }

    protected long parseVersionCode(String configString) {
        long versionCode;
        try {
            JSONObject jsonObject = new JSONObject(configString);
            // optLong gives 0 when the key is absent, and malformed JSON also falls to 0, so such
            // a config loses against any config with a positive versionCode.
            versionCode = jsonObject.optLong("versionCode");
        } catch (Throwable ignore) {
            versionCode = 0;
        }
        return versionCode;
    }

    protected void saveLocalConfig(String adConfigString) {
        File localConfigFile = getLocalConfigFile();
        // Overwrites the cached copy that readLocalConfig returns on later reads.
        FileUtils.writeFile(localConfigFile, adConfigString);
    }

}
