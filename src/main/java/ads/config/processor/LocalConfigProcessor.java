/*
 * Produces an ad config result offline from either the bundled assets config or the cached copy of
 * a previously fetched config, whichever has the higher versionCode. The local copy is used only
 * when it exists and is not older. If its A/B computation yields null, the method falls back to
 * generateAssetsResult, which may still throw.
 */
package ads.config.processor;

import android.text.TextUtils;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.model.v5.AbConfigV5;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.model.AdConfig;
import com.minovex.adsdk.core.config.model.AdConfigResult;

import java.util.Map;

import ads.AdInitOptions;

/**
 * 读取local文件处理
 */
public class LocalConfigProcessor extends BaseConfigProcessor {
    public LocalConfigProcessor(AdInitOptions options, AbCenterHelper abCenterHelper) {
        super(options, abCenterHelper);
    }

    @Override
    public AdConfigResult getAdConfigResult(AbUserTagData abUserTagData) {
        String configString = readDefaultConfig();     //读取内置配置
        // A missing bundled config aborts even when a usable local copy exists, since every
        // fallback depends on it.
        if (TextUtils.isEmpty(configString)) {
            throw new IllegalArgumentException("defaultConfigFile is null or empty");
        }
        //比较缓存配置版本号与assets配置版本号，使用最新版本配置
        String localConfigString = readLocalConfig();
        if (TextUtils.isEmpty(localConfigString)) {
            return generateAssetsResult(abUserTagData, configString);
        }
        if (!TextUtils.isEmpty(localConfigString)) {
            long assetsVersionCode = parseVersionCode(configString);
            long localVersionCode = parseVersionCode(localConfigString);
            // Strict comparison: assets 20 against local 20 keeps the local copy, while 21 against
            // 20 switches to assets.
            if (assetsVersionCode > localVersionCode) {
                return generateAssetsResult(abUserTagData, configString);
            }
        }

        LogUtil.i(logTag, "use local config, calculate local config abResult");
        AdConfig adConfig = AdConfig.getFromJson(localConfigString);
        AbConfigV5 adAbConfig = adConfig.getAbTestParams();
        Map<String, String> localConfigFlowDomainData = getAbCenterHelper().calculateFlowDomain(adAbConfig, abUserTagData);
        // Unlike the assets path, a null result here is not final; the assets config is tried
        // next.
        AdConfigResult localAbResult = generateResult(adConfig, adAbConfig, abUserTagData, localConfigFlowDomainData);
        if (localAbResult != null) {
            LogUtil.i(logTag, "local config abResult is right, use abResult");
            return localAbResult;
        } else {
            //本地配置计算失败，改用assets中的配置
            LogUtil.i(logTag, "local config abResult is wrong, calculate assets config abResult");
            return generateAssetsResult(abUserTagData, configString);
        }
    }
}
