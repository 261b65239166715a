package ads.config.processor;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.minovex.adsdk.core.config.model.AdConfigResult;

/**
 * 配置处理策略的接口
 */
public interface ConfigProcessor {
    /**
     * 获取AdConfigResult
     */
    AdConfigResult getAdConfigResult(AbUserTagData userTagData) throws Throwable;
}
