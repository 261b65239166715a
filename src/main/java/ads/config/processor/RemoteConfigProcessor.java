/*
 * Fetches the ad config from the server for the current app version and validates it. When its
 * versionCode is newer than the app's, it checks that an A/B result can be computed before caching
 * the config to the local config file. It returns null in every case that does not throw, so its
 * effect is the saved file that LocalConfigProcessor reads later.
 */
package ads.config.processor;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.model.v5.AbConfigV5;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.model.AdConfig;
import com.minovex.adsdk.core.config.model.AdConfigResult;

import java.util.Map;

import app.ads.config.AdConfigLoader;
import ads.AdInitOptions;
import util.AppVersion;
import ads.config.AdConfigValidator;

/**
 * 网络请求策略
 */
public class RemoteConfigProcessor extends BaseConfigProcessor {

    public RemoteConfigProcessor(AdInitOptions options, AbCenterHelper abCenterHelper) {
        super(options, abCenterHelper);
    }

    @Override
    public AdConfigResult getAdConfigResult(AbUserTagData userTagData) throws Throwable {
        long appVersionCode = AppVersion.getVersionCode();
        AdConfigLoader adConfigLoader = new AdConfigLoader(getOptions());
        String adConfigString = adConfigLoader.fetchConfig(appVersionCode, userTagData);

        AdConfig adConfig = AdConfig.getFromJson(adConfigString);
        AdConfigValidator.validateConfig(adConfig);

        //配置中的versionCode大于appVersionCode时，校验并保存配置
        if (adConfig.getVersionCode() > appVersionCode) {
            LogUtil.i(logTag, "calculate remote config abResult");
            AbConfigV5 adAbConfig = adConfig.getAbTestParams();
            Map<String, String> flowDomainData = getAbCenterHelper().calculateFlowDomain(adAbConfig, userTagData);

            AdConfigResult abResult = generateResult(adConfig, adAbConfig, userTagData, flowDomainData);
            if (abResult == null) {
                LogUtil.i(logTag, "remote config abResult is wrong, not save config");
                // Throwing here keeps a config with no usable A/B result out of the cache.
                throw new IllegalArgumentException("remote config abResult is wrong, not save config");
            }

            LogUtil.i(logTag, "remote config abResult is right, save config");
            //缓存配置下次获取
            saveLocalConfig(adConfigString);
        }
        return null;
    }


}
