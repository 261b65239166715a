/*
 * Public static facade of the SDK: each ad call delegates to the AdMixer singleton or to a config,
 * filter or analytics helper. init must run first; it applies the options, fetches the ad config
 * and, on success, sets up the strategy, merge and analytics helpers around AdMixer.applyConfig,
 * which continues initialization. Loads requested before that finishes are queued by AdMixer,
 * while other calls look up placement configs that may not be loaded yet.
 */
package ads;

import ads.support.AdSdkHelper;
import ads.support.InitCostTracker;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.minovex.adsdk.common.BaseMinovexAd;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.AdaptiveBannerUtil;
import com.minovex.adsdk.common.util.ThreadUtils;
import com.minovex.adsdk.core.config.model.AdConfigResult;

import ads.strategy.AlgorithmManager;
import ads.strategy.ConfigRepository;

import ads.analytics.AdAnalytics;

import adsdk.data.AdStatsReporter;
import adsdk.data.DataRepository;

import ads.config.AdActivityFilter;
import ads.config.AdConfigManager;
import ads.config.AdPriceManager;

import ads.merge.MergeManager;

import ads.common.ListenerRegistry;

public class AdSdk extends BaseMinovexAd {

    // 销毁广告，根据 id
    public static void destroyPlacement(String id) {
        AdMixer.getInstance().destroyAd(id);
    }

    // 关闭自适应 banner
    public static void disableAdaptiveBanner() {
        AdaptiveBannerUtil.disableAdaptiveBanner();
    }

    // 设置不需要展示广告的界面
    @SafeVarargs
    public static void setExcludedActivities(Class<? extends Activity>... activity) {
        AdActivityFilter.getInstance().addExcludedActivities(activity);
    }

    // 开放当前 tag
    public static String getAbTestTag() {
        return DataRepository.getInstance().getAllTag();
    }

    // 检查是否可以展示
    public static AdUnitInfo checkAd(String id, String scene) {
        // Also tracks the scene and creates the placement's instance when needed.
        return AdMixer.getInstance().checkValid(id, scene);
    }


    // 初始化广告 sdk
    public static void init(final AdInitOptions options, final IInitListener listener) {
        // A repeated init returns silently without calling the listener; options must be non-null,
        // since it is read right after this check.
        if (AdConfigManager.getInstance().isInitialized()) {
            return;
        }
        InitCostTracker.markInitStart();
        BaseMinovexAd.setIsShowLog(options.isShowLog());
        BaseMinovexAd.setIsTestMode(options.isTestMode());
        AdActivityFilter.getInstance().init(options.getApplication());
        AdConfigManager.getInstance().init(options);
        AdPriceManager.getInstance().setConfig(options);
        // On success, ConfigRepository is initialized before refresh, and the fetched algorithm
        // flag reaches both AlgorithmManager and MergeManager before AdMixer applies the config.
        AdConfigManager.getInstance().getAdConfig(new AdConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(AdConfigResult data) {
                ConfigRepository.getInstance().init(options.getApplication());
                ConfigRepository.getInstance().refresh();
                AlgorithmManager.getInstance().setAlgorithmConfig(data.isAlgorithmConfig());
                MergeManager.getInstance().init(options, data.isAlgorithmConfig());
                InitCostTracker.markConfigLoaded();
                AdSdkHelper.init(options.getApplication());
                // From here AdMixer reports success or failure to the listener itself.
                AdMixer.getInstance().applyConfig(data, listener);
                AdAnalytics.init(options.getApplication());
            }

            @Override
            public void onError(Throwable t) {
                // Without a listener, the failure is still reported but not delivered.
                ThreadUtils.runOnUiThread(() -> notifyInitFailed(t, listener));
            }
        });
    }

    // 配置加载失败时上报并回调
    private static void notifyInitFailed(Throwable t, IInitListener listener) {
        // Code 0 marks a failed config fetch; AdMixer uses 1 for a failure while applying one.
        final String msg = t.getMessage();
        AdStatsReporter.reportCoreInitError(0, msg);
        if (listener != null) {
            listener.onError(AdError.AdsdkInitFail.createExtraMsgError(msg));
        }
    }

    // 广告是否加载好
    public static boolean isReady(String id, String position, String extra) {
        return AdMixer.getInstance().isReadyAd(id, position, extra);
    }

    // 广告是否可展示
    public static boolean isValid(String id, String position) {
        return AdMixer.getInstance().isValidAd(id, position);
    }

    // 加载广告
    public static void load(String id) {
        // Goes through loadAdWhenReady, so calls made before initialization finishes are queued
        // rather than dropped.
        AdMixer.getInstance().loadAdWhenReady(id);
    }

    // 设置静音
    public static void setMute(boolean mute) {
        AdMixer.getInstance().setMuted(mute);
    }

    // 跟踪应用打开
    public static void trackOpen(Context context, String idName) {
        AdAnalytics.trackOpen(context, idName);
    }

    // 注册广告监听器
    public static void registerListener(String id, IADListener listener) {
        AdMixer.getInstance().registerAdListener(id, listener);
    }

    // 注册事件监听器
    public static void addEventListener(ListenerRegistry.AdFilledListener listener) {
        ListenerRegistry.getInstance().addListener(listener);
    }

    // 展示广告
    public static void show(String id, String position, String extra) {
        // AdMixer's AdUnitInfo result is discarded, so callers get no feedback from this call.
        AdMixer.getInstance().showAd(id, position, extra);
    }

    // 展示 banner
    public static void showBanner(String id, ViewGroup container, String position) {
        // As with show, the AdUnitInfo result is discarded.
        AdMixer.getInstance().showBannerAd(id, container, position);
    }

    // 等 SDK 初始化完成后执行
    public static void finishInit() {
        // Hands onInitTasksDone to AdMixer; it waits on the sdk-init key that initialization marks
        // at its end.
        AdMixer.getInstance().finishInitTasks();
    }

}
