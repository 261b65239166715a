/*
 * Loads the ad configuration for a caller's callback, choosing between a local processor, an
 * algorithm result and a remote processor. getAdConfig picks the path: without a secret key it
 * loads the local config, otherwise it hands a task to AdRelyTaskManager that tries the algorithm
 * result first and falls back to the local config. Every load runs on ThreadUtils' single thread,
 * with user tag data generated on the calling thread first. Local and algorithm results pass
 * through applyConfigResult, which stores the version code and flow domain before the callback
 * runs, while updateAdConfig returns the remote result as it comes. init must run before any load.
 */
package ads.config;

import android.text.TextUtils;
import android.util.Pair;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.bridge.AbUserTagManager;
import com.minovex.adsdk.common.AdRelyTaskManager;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.ThreadUtils;
import com.minovex.adsdk.core.config.model.AdConfigResult;

import ads.AdInitOptions;
import ads.config.processor.ConfigProcessor;
import ads.config.processor.LocalConfigProcessor;
import ads.config.processor.RemoteConfigProcessor;
import util.AppVersion;
import ads.strategy.AlgorithmManager;
import ads.settings.SdkSettings;

public class AdConfigManager {

    private final String logTag = "ADSDK_AdConfigManager";

    /**
     * Set only by loadAlgorithmOrLocalConfig from the algorithm pair, so it stays 0 on the path
     * without a secret key and is not touched by updates; it is written on the worker thread
     * without volatile.
     */
    private int sourceType;

    /**
     * Set by init and read by every load path without a null check, so init must come first.
     */
    private AdInitOptions config;

    private AbCenterHelper abCenterHelper;

    /**
     * Written last in init, so a thread that reads true through this volatile field also sees
     * config and abCenterHelper.
     */
    private volatile boolean initialized;

    private AdConfigManager() {}

    /**
     * The holder class creates the instance only when getInstance first runs, and class
     * initialization guarantees it is created once.
     */
    private static class SingletonHolder {
        private static final AdConfigManager instance = new AdConfigManager();
    }

    public static AdConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    private void requestConfig(
        AbUserTagData userTagData,
        ConfigProcessor processor,
        ConfigCallback callback
    ) {
        // The try also wraps callback.onSuccess, so an exception thrown inside the success
        // callback, including from applyConfigResult on the local path, is reported through
        // onError of the same callback.
        try {
            AdConfigResult result = processor.getAdConfigResult(userTagData);
            if (callback != null) {
                callback.onSuccess(result);
            }
        } catch (Throwable e) {
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    /**
     * Wraps the caller's callback so a local result is applied before it is forwarded, while
     * errors pass straight through.
     */
    private void requestLocalConfig(final AbUserTagData userTagData, final ConfigCallback callback) {
        ConfigProcessor processor = new LocalConfigProcessor(config, abCenterHelper);
        requestConfig(
                userTagData,
                processor,
                new ConfigCallback() {
                    @Override
                    public void onSuccess(AdConfigResult adConfigResult) {
                        applyConfigResult(adConfigResult, callback);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                }
        );
    }

    private void loadLocalConfig(final AbUserTagData userTagData, final ConfigCallback callback) {
        requestLocalConfig(userTagData, callback);
    }

    /**
     * An algorithm result takes priority. The local config is requested only when there is no
     * algorithm result.
     */
    private void loadAlgorithmOrLocalConfig(final AbUserTagData userTagData, final ConfigCallback callback) {
        Pair<Integer, AdConfigResult> pair = AlgorithmManager.getInstance().loadAlgorithmConfig(
                config,
                abCenterHelper,
                userTagData
        );

        // The source type is recorded even when the algorithm result is null and the local config
        // is used instead.
        this.sourceType = pair.first;
        AdConfigResult algorithmResult = pair.second;

        if (algorithmResult != null) {
            applyConfigResult(algorithmResult, callback);
            return;
        }

        requestLocalConfig(userTagData, callback);
    }

    private void loadConfigOnEnter(final ConfigCallback callback) {
        // Only the loading moves to the worker thread; the tag data is built here on the calling
        // thread.
        AbUserTagData userTagData = AbUserTagManager.get().generaAbUserTagData();
        ThreadUtils.runOnSingleThread(() -> loadAlgorithmOrLocalConfig(userTagData, callback));
    }

    private void requestUpdatedConfig(AbUserTagData userTagData, ConfigCallback callback) {
        // 使用updateConfig自己的processor
        ConfigProcessor processor = new RemoteConfigProcessor(config, abCenterHelper);

        // The caller's callback is passed directly, so an updated result skips applyConfigResult
        // and leaves the stored version code and flow domain tag unchanged.
        requestConfig(userTagData, processor, callback);
    }

    private void applyConfigResult(
        AdConfigResult adConfigResult,
        ConfigCallback callback
    ) {
        // Version code and flow domain tag are stored before the callback, so code inside
        // onSuccess already sees the new values.
        AppVersion.setVersionCode(adConfigResult.getVersionCode());
        AbUserTagManager.get().setMoFlowDomainTag(adConfigResult.getFlowDomainData());
        if (LogUtil.isShowLog()) {
            LogUtil.i(logTag, "final config flowDomain :" + adConfigResult.getFlowDomainData());
        }
        if (callback != null) {
            callback.onSuccess(adConfigResult);
        }
    }

    public void getAdConfig(final ConfigCallback callback) {
        // TextUtils.isEmpty is true for null as well as "", so a missing key also selects the
        // plain local path.
        if (TextUtils.isEmpty(config.getSecretKey())) {
            LogUtil.i(logTag,"getAdConfig no SecretKey, use normal config");
            AbUserTagData userTagData = AbUserTagManager.get().generaAbUserTagData();
            ThreadUtils.runOnSingleThread(() -> loadLocalConfig(userTagData,callback));
        } else {
            // Loading is handed to AdRelyTaskManager under the enter-front task key instead of
            // starting here.
            AdRelyTaskManager.getInstance().dealTask(
                    "task_key_app_enter_front",
                    () -> loadConfigOnEnter(callback)
            );
        }
    }

    public int getSourceType() {
        return sourceType;
    }

    public void updateAdConfig(ConfigCallback callback) {
        // With force-local set, the method returns without calling the callback at all.
        if (SdkSettings.getInstance().isForceLocal()) {
            LogUtil.i(logTag, "forceLocal not update adConfig");
            return;
        }

        AbUserTagData userTagData = AbUserTagManager.get().generaAbUserTagData();
        ThreadUtils.runOnSingleThread(() -> requestUpdatedConfig(userTagData, callback));
    }

    public void init(AdInitOptions config) {
        this.config = config;
        // The helper is built once here and shared by every processor created afterwards.
        this.abCenterHelper = new AbCenterHelper(config.getContext(), AbCenterHelper.From.AD_SDK)
                .setShowLog(config.isShowLog());
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public interface ConfigCallback {
        void onSuccess(AdConfigResult adConfigResult);
        void onError(Throwable throwable);
    }
}
