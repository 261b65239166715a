/*
 * Decides once per install whether the first session should fetch an ad config chosen from AB user
 * tags, and then applies that config. init must run first: it builds the LocalConfigProcessor and
 * sets the session flag in SessionUtil. That flag is set to not-first when switch config is off,
 * when the algorithm config is used, when a local config file already exists, when the stored
 * marker is already present, or when setup throws. loadConfigAsync then takes a snapshot of the
 * tag data, fetches the config on the single background thread, and hands it to applyConfig on the
 * UI thread. applyConfig reloads ads only when the repository reports that the config changed.
 */
package ads.merge;

import android.text.TextUtils;

import ads.AdInitOptions;
import ads.AdMixer;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.bridge.AbUserTagManager;
import com.minovex.adsdk.common.SharedProxy;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.SessionUtil;
import com.minovex.adsdk.common.util.ThreadUtils;
import com.minovex.adsdk.core.config.model.AdConfigResult;

import adsdk.data.AdStatsReporter;
import adsdk.data.DataRepository;

import ads.config.processor.LocalConfigProcessor;

public class MergeManager {

    /**
     * Makes updateMemoryConfig run its fetch at most once per process. It is set before the fetch,
     * so a fetch that throws cannot be retried later.
     */
    private volatile boolean memoryConfigUpdated;
    /**
     * Assigned only in init, and only when switch config is on and the algorithm config is not
     * used. Every path in init that leaves it null also marks the session as not-first, so
     * updateMemoryConfig returns before it reads this field.
     */
    private LocalConfigProcessor configStore;

    public static MergeManager getInstance() {
        return InstanceHolder.instance;
    }

    private MergeManager() {

    }

    /**
     * The JVM initialises this holder class on the first getInstance call, which creates exactly
     * one MergeManager lazily.
     */
    private static class InstanceHolder {
        private static final MergeManager instance = new MergeManager();
    }


    /**
     * 使用此config进行初始化
     */
    private static void applyConfig(AdConfigResult newAdConfig) {
        try {
            boolean updated = DataRepository.getInstance().refreshConfig(newAdConfig, false);
            if (!updated) {
                LogUtil.i("ADSDK_MergeManager", "config not change, just return");
                return;
            }
            AdMixer.getInstance().updateAbTestTag();
            AdStatsReporter.reportCoreUpdate();
            AdMixer.getInstance().loadAll();
            AdMixer.getInstance().requestAdPrice();
            LogUtil.i("ADSDK_MergeManager", "update newAdConfig success");
        } catch (Throwable e) {
            LogUtil.i("ADSDK_MergeManager", "update newAdConfig failed: " + e.getMessage());
        }
    }

    private void updateMemoryConfig(AbUserTagData info) {
        try {
            // Only the first session fetches and applies a config; later sessions leave the
            // current config as it is.
            if (SessionUtil.isNotFirstSession()) {
                if (LogUtil.isShowLog()) {
                    LogUtil.i("ADSDK_MergeManager", "isNotFirstSession，not updateMemoryConfig, just return");
                }
                return;
            }
            // 确保只会执行一次
            if (memoryConfigUpdated) {
                LogUtil.i("ADSDK_MergeManager", "has updateMemoryConfig, just return");
                return;
            }
            memoryConfigUpdated = true;
            // info is the tag snapshot taken by loadConfigAsync on the caller's thread, not the
            // tag data at the time this line runs.
            AdConfigResult newAdConfig = configStore.getAdConfigResult(info);
            if (LogUtil.isShowLog()) {
                LogUtil.i("ADSDK_MergeManager", "get newAdConfig success, strategy_id_list：" + newAdConfig.getAllStrategy());
            }
            // The fetch runs on the background thread and only the apply step is posted to the UI
            // thread.
            ThreadUtils.runOnUiThread(() -> applyConfig(newAdConfig));
        } catch (Throwable ignored) {
        }
    }

    public void init(AdInitOptions options, boolean algorithmConfigUsed) {
        // With switch config off, the session is forced to not-first, so any later loadConfigAsync
        // call does nothing.
        if (!options.isSwitchConfigEnabled()) {
            SessionUtil.setNotFirstSession(true);
            LogUtil.i("ADSDK_MergeManager", "not support switch config, mark notFirstSession=true, just return");
            return;//不支持处理这一块
        }
        // Once the algorithm config is in use, the session is marked not-first so that no local
        // config is fetched over it.
        if (algorithmConfigUsed) {
            SessionUtil.setNotFirstSession(true);
            // 使用算法配置兜底后，不再更新本地adconfig 文件
            LogUtil.i("ADSDK_MergeManager", "use algorithmConfig, isNotFirstSession: " + SessionUtil.isNotFirstSession());
            return;
        }
        try {
            configStore = new LocalConfigProcessor(options,
                    new AbCenterHelper(options.getContext(), AbCenterHelper.From.AD_SDK).setShowLog(options.isShowLog())
            );
            // If the local config file already exists, the session counts as not-first and the
            // shared-preference marker is not consulted.
            if (configStore.getLocalConfigFile().exists()) {
                SessionUtil.setNotFirstSession(true);
            } else {//一般来说，首次安装，走的就是本分支
                SharedProxy sp = SharedProxy.getAdSdkSharedProxy(options.getContext());
                // An empty value (the default when the key is missing) means the marker was never
                // written. In that case this is the first session, and "1" is stored so the next
                // init takes the not-first branch.
                String isFirstSession = sp.getString("sp_key_is_first_session", "");
                if (TextUtils.isEmpty(isFirstSession)) {
                    SessionUtil.setNotFirstSession(false);
                    sp.setString("sp_key_is_first_session", "1");
                } else {// 非首次会话，不会去执行updateMemoryConfig
                    SessionUtil.setNotFirstSession(true);
                }
            }
        } catch (Throwable e) {
            // Any failure while building the store disables the first-session fetch.
            SessionUtil.setNotFirstSession(true);
        }
        if (LogUtil.isShowLog()) {
            LogUtil.i("ADSDK_MergeManager", "init isNotFirstSession: " + SessionUtil.isNotFirstSession());
        }
    }

    public void loadConfigAsync() {
        // Tag data is read on the calling thread before the work moves to the single background
        // thread.
        AbUserTagData info = AbUserTagManager.get().generaAbUserTagData();
        ThreadUtils.runOnSingleThread(() -> {
            updateMemoryConfig(info);
        });
    }

}
