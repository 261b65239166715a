/*
 * Central singleton that turns placement ids into cached ad instances and drives their load, show,
 * validity and listener calls; most entry points first look up the placement's config in
 * DataRepository and give up with a log line when it is missing. Initialization runs as a chain:
 * applyConfig stores the config, startInitTasks hands onSdkInitReady to the app-enter-front task,
 * and onSdkInitReady finally sets initialized and drains load requests queued by loadAdWhenReady.
 * Instances live in adInstances keyed by id, loadedPlacements records which ids have started
 * loading, and lastShowTimes throttles repeated showAd calls per id.
 */
package ads;

import ads.support.InitCostTracker;

import android.view.ViewGroup;

import app.adapter.AdapterRepository;

import app.banner.BannerLoadImpl;

import app.ads.config.AdErrorInfo;

import com.drarania.abcenter.util.AbCenterAnalyzeUtil;
import com.minovex.adsdk.common.AdMute;
import com.minovex.adsdk.common.AdRelyTaskManager;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.ThreadUtils;
import com.minovex.adsdk.core.config.model.AdConfigResult;

import ads.instance.AdInstance;
import ads.instance.InterstitialAd;
import ads.instance.NativeAd;
import ads.instance.RewardedAd;
import ads.instance.SplashAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import adsdk.data.AdEventTracker;
import adsdk.data.AdStatsReporter;
import adsdk.data.AdUnit;
import adsdk.data.DataRepository;
import adsdk.data.PlacementConfig;

import ads.config.AdConfigManager;
import ads.config.AdPriceManager;

import ads.merge.MergeManager;

public class AdMixer {
    private static final String TAG = "ADSDK_Mixer";

    /**
     * Minimum gap in milliseconds between two showAd calls for the same id; checkShowInterval
     * treats a gap exactly equal to this value as still too soon.
     */
    private long showIntervalMs = 1000; // 展示间隔

    /**
     * Written only by showAd; showBannerAd neither reads nor updates it.
     */
    private final Map<String, Long> lastShowTimes = new HashMap<>(); // 每个广告上次展示时间

    /**
     * An id enters only after loadAd has created an instance and called load(), so later loadAd
     * calls for it return early, and loadAll reloads exactly these ids. Nothing here removes
     * entries, destroyAd included.
     */
    private final Set<String> loadedPlacements = new java.util.HashSet<>(); // 已开始加载的广告id


    /**
     * Keyed by placement id alone, so the ad type used when an id is first created sticks for that
     * id.
     */
    private final Map<String, AdInstance> adInstances = new HashMap<>(2); // 所有广告实例

    /**
     * Holder idiom: the JVM builds the instance lazily and once, when getInstance first touches
     * this class.
     */
    private static class InstanceHolder {
        private static final AdMixer instance = new AdMixer();
    }

    private AdMixer() {
    }

    public static AdMixer getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the cached instance for id or builds one for the given type; a type with no case
     * here yields null and caches nothing, so each later call tries again.
     */
    private AdInstance getOrCreateAd(AdType adType, String id) {

        if (adInstances.containsKey(id)) {
            return adInstances.get(id);
        }

        AdInstance ad = null;
        switch (adType) {
            case REWARDED:
                ad = new RewardedAd(id);

                break;
            case SPLASH:
                ad = new SplashAd(id);
                break;

            case INTERSTITIAL:
                ad = new InterstitialAd(id);
                break;
            case BANNER:
                ad = new BannerLoadImpl(id);
                break;
            case NATIVE:
                ad = new NativeAd(id);
                break;
        }
        if (ad != null) {
            adInstances.put(id, ad);
        }
        return ad;
    }



    /**
     * Refreshes the config in the background; success needs no action here, and a not-modified
     * error counts as normal and is not reported.
     */
    private void requestConfigUpdate() {
        AdConfigManager.getInstance().updateAdConfig(new AdConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(AdConfigResult data) {
            }

            @Override
            public void onError(Throwable t) {
                AdErrorInfo info = AdErrorInfo.fromThrowable(t);
                if (info.isNotModified()) {
                    return;
                }
                AdStatsReporter.reportConfigUpdateError(info.getCode(), info.getMessage());
            }
        });
    }

    /**
     * Error callback handed to AdPriceManager by requestAdPrice; unlike config updates, every
     * price error is reported.
     */
    private static void reportPriceError(Throwable t) {
        AdErrorInfo info = AdErrorInfo.fromThrowable(t);
        AdStatsReporter.reportPriceUpdateError(info.getCode(), info.getMessage());
    }

    // 初始化任务加载完成
    private static void onInitTasksDone() {
        // Reached through finishInitTasks, whose dealTask uses the same key that onSdkInitReady
        // marks as dealable at its end.
        MergeManager.getInstance().loadConfigAsync();
    }

    // SDK 初始化完成后需要执行的工作
    private void onSdkInitReady(IInitListener listener) {
        // 默认通道加载
        AdapterRepository.getInstance().initDefaultAdapters();
        updateAbTestTag(); //更新ab tag，在adapter加载完成后
        InitCostTracker.markSdkReady();
        AdStatsReporter.reportCoreInit();
        // Pending loads start before listener.onSuccess, so loads requested before init are
        // already under way when the caller hears of success.
        runPendingTasks();
        if (listener != null) {
            listener.onSuccess();
        }
        // Config and price refreshes start only after the listener has been told of success.
        requestConfigUpdate();
        requestAdPrice();
        // Last step, after all other setup here: marks the key that finishInitTasks passes to
        // dealTask.
        AdRelyTaskManager.getInstance().markTaskCanDeal("task_key_sdk_init");
    }

    // 执行挂起任务
    private void runPendingTasks() {
        // 当前正式确定初始化完成了
        initialized = true;

        // 开始执行挂起的广告加载任务
        while (pendingTasks != null && !pendingTasks.isEmpty()) {
            // initialized is set before draining, so any loadAdWhenReady call made while tasks run
            // goes straight to loadAd instead of the list; remove(0) runs tasks first in, first
            // out.
            pendingTasks.remove(0).run();
        }
    }


    // 广告调用的占位等待任务
    private List<Runnable> pendingTasks;

    // 当前是否初始化完成
    private volatile boolean initialized;


    /**
     * Second step of init, called from AdSdk once a config has been fetched: stores it in
     * DataRepository, then continues on the UI thread. If loadConfig throws, the stack trace is
     * printed and failure code 1 is reported only when a listener exists; without one the failure
     * is not reported at all.
     */
    public void applyConfig(AdConfigResult result, IInitListener listener) {
        try {
            DataRepository.getInstance().loadConfig(result);
            ThreadUtils.runOnUiThread(() -> startInitTasks(listener));
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                ThreadUtils.runOnUiThread(() -> notifyInitFailed(e, listener));
            }
        }

    }

    // 当 app 进入前台时，执行初始化完成流程
    private void startInitTasks(IInitListener listener) {
        AdRelyTaskManager.getInstance().dealTask("task_key_app_enter_front", () -> onSdkInitReady(listener));
    }

    /**
     * Public entry used by AdSdk.finishInit; onInitTasksDone is queued under the sdk-init key
     * rather than run directly.
     */
    public void finishInitTasks() {
        AdRelyTaskManager.getInstance().dealTask("task_key_sdk_init", () -> onInitTasksDone());
    }

    /**
     * Pushes DataRepository's combined tag string into the AB analytics event properties under
     * adAbTestTag, logging it first when logging is on.
     */
    public void updateAbTestTag() {
        String allTag = DataRepository.getInstance().getAllTag();
        if (LogUtil.isShowLog()) {
            LogUtil.i(TAG, "setEventProperty: adAbTestTag = " + allTag);
        }
        AbCenterAnalyzeUtil.setEventProperty("adAbTestTag", allTag);
    }


    /**
     * Code 1 marks a failure while applying a fetched config; AdSdk.notifyInitFailed uses 0 for a
     * failed fetch. Callers must pass a non-null listener.
     */
    private static void notifyInitFailed(Throwable t, IInitListener listener) {
        final String msg = t.getMessage();
        AdStatsReporter.reportCoreInitError(1, msg);
        listener.onError(AdError.AdsdkInitFail.createExtraMsgError(msg));
    }


    // 加载广告，根据 id
    public void loadAd(String id) {
        // Duplicate requests stop here; a missing config or a null instance leaves the id
        // unrecorded, so a later call can retry.
        if (loadedPlacements.contains(id)) {
            LogUtil.i(TAG, "placementId  : " + id + " has start load, just return");
            return;
        }
        PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(id);
        if (placementConfig == null) {

            LogUtil.i(TAG, "load error not find config for placementId  : " + id);
            return;
        }

        AdInstance adInstance = getOrCreateAd(placementConfig.getAdType(), id);
        if (adInstance != null) {
            adInstance.load();
            // Recorded only after load() returns; if load() throws, the id stays unrecorded.
            loadedPlacements.add(id);
        }

    }

    // 加载广告，根据 id, 如果初始化还没有完成，则挂起等待
    public void loadAdWhenReady(String id) {
        // Before init, each call queues its own task, even for the same id; when drained, loadAd's
        // loadedPlacements check collapses duplicates. Example: load of "a" twice before init
        // queues two tasks, the first starts loading and the second returns early.
        if (initialized) {
            loadAd(id);
        } else {
            if (pendingTasks == null) {
                pendingTasks = new ArrayList<>();
            }
            pendingTasks.add(() -> loadAdNow(id));

        }
    }

    private void loadAdNow(String id) {
        loadAd(id);
    }



    // 加载所有的广告 id
    public void loadAll() {
        // Iterates only ids already started by loadAd and calls load() on each again; ids never
        // loaded are not touched, and an id whose config has since vanished is logged and skipped.
        for (String placementId : loadedPlacements) {

            PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(placementId);
            if (placementConfig == null) {

                LogUtil.i(TAG, "load error not find config for placementId  : " + placementId);
                continue;
            }
            AdInstance adInstance = getOrCreateAd(placementConfig.getAdType(), placementId);
            if (adInstance != null) {
                adInstance.load();
            }
        }
    }

    // 注册广告及监听器
    void registerAdListener(String id, IADListener listener) {

        // A null listener means detach, delegated to clearAdListener.
        if (listener == null) {
            clearAdListener(id);
            return;
        }

        PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(id);
        if (placementConfig == null) {
            LogUtil.i(TAG, "registerADListener error not find config for placementId  : " + id);
            return;
        }

        // Creates the instance when absent, so a listener can be attached before the first load.
        AdInstance adInstance = getOrCreateAd(placementConfig.getAdType(), id);
        if (adInstance != null) {
            adInstance.setListener(listener);
        }

    }

    // 清理广告监听器
    void clearAdListener(String id) {
        PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(id);
        if (placementConfig == null) {
            LogUtil.i(TAG, "registerADListener error not find config for placementId  : " + id);
            return;
        }
        // Creates the instance if it does not exist yet, only to set its listener to null.
        AdInstance adInstance = getOrCreateAd(placementConfig.getAdType(), id);
        if (adInstance != null) {
            adInstance.setListener(null);
        }
    }

    // 设置静音
    void setMuted(boolean muted) {
        // Global mute through AdMute; not tied to any id.
        AdMute.muteAd(muted);
    }

    // 展示广告 id
    public AdUnitInfo showAd(String id, String position, String extra) {
        // Missing config or a throttled show returns a bare new AdUnitInfo: valid false and
        // adFilledData null, unlike empty(), which fills in an AdFilledData.
        PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(id);
        if (placementConfig == null) {
            LogUtil.i(TAG, "show error not find config for placementId  : " + id);
            return new AdUnitInfo();
        }

        if (!checkShowInterval(id)) {
            return new AdUnitInfo();
        }

        // The timestamp is stored before show() runs, so even a show that yields no unit starts a
        // new interval for the id.
        lastShowTimes.put(id, System.currentTimeMillis());
        AdEventTracker.getInstance().trackPosition(id, position, extra);
        AdInstance adInstance = getOrCreateAd(placementConfig.getAdType(), id);
        AdUnit raw = null;
        if (adInstance != null) {
            raw = adInstance.show();
        }
        // A null unit from show(), or no instance at all, becomes empty().
        return AdUnitInfo.of(raw);
    }

    // banner 广告，额外附带指定展示在 viewGroup 中
    public AdUnitInfo showBannerAd(String id, ViewGroup viewGroup, String position) {
        // Non-banner placements return an invalid result. Unlike showAd, no interval check is
        // made, lastShowTimes is left alone, and only the scene is tracked.
        PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(id);
        if (placementConfig == null) {
            LogUtil.i(TAG, "show error not find config for placementId  : " + id);
            return new AdUnitInfo();
        }

        AdType adType = placementConfig.getAdType();
        if (adType != AdType.BANNER) {
            return new AdUnitInfo();
        }

        AdEventTracker.getInstance().trackScene(id, position);
        AdInstance adInstance = getOrCreateAd(adType, id);
        AdUnit result = null;
        if (adInstance != null) {
            result = adInstance.show(viewGroup);
        }

        return AdUnitInfo.of(result);
    }


    // 校验广告是否可展示
    AdUnitInfo checkValid(String id, String position) {
        // Unlike showAd, every failure returns empty(); validity comes from isValid() returning a
        // non-null unit.
        PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(id);
        if (placementConfig == null) {
            LogUtil.i(TAG, "isValid error not find config for placementId  : " + id);
            return AdUnitInfo.empty();
        }
        AdEventTracker.getInstance().trackScene(id, position);
        AdInstance adInstance = getOrCreateAd(placementConfig.getAdType(), id);
        if (adInstance == null) {
            return AdUnitInfo.empty();
        }
        AdUnit adShowResult = adInstance.isValid();
        return AdUnitInfo.of(adShowResult);
    }

    // 销毁广告
    void destroyAd(String id) {
        // Destroying leaves the instance in adInstances and the id in loadedPlacements; a destroy
        // for an id never created first creates its instance.
        PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(id);
        if (placementConfig == null) {

            LogUtil.i(TAG, "destroy error not find config for placementId  : " + id);
            return;
        }
        AdInstance adInstance = getOrCreateAd(placementConfig.getAdType(), id);
        if (adInstance != null) {
            adInstance.destroy();
        }
    }

    public void requestAdPrice() {
        // Public so it can be called again after init; each failure goes to reportPriceError.
        AdPriceManager.getInstance().requestAdPrice(AdMixer::reportPriceError);
    }

    // 广告在指定展示位，是否就绪
    boolean isReadyAd(String id, String position, String extra) {
        PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(id);
        if (placementConfig == null) {
            LogUtil.i(TAG, "isReady error not find config for placementId  : " + id);
            return false;
        }

        // Position and extra are tracked before the readiness check, even when it fails.
        AdEventTracker.getInstance().trackPosition(id, position, extra);
        AdInstance adInstance = getOrCreateAd(placementConfig.getAdType(), id);


        // Ready means isReady() returned a non-null unit.
        return adInstance != null && adInstance.isReady() != null;
    }

    // 是否有效，根据广告 id
    boolean isValidAd(String id, String position) {
        PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(id);
        if (placementConfig == null) {

            LogUtil.i(TAG, "isValid error not find config for placementId  : " + id);
            return false;
        }

        AdEventTracker.getInstance().trackScene(id, position);
        AdInstance adInstance = getOrCreateAd(placementConfig.getAdType(), id);
        // Same non-null rule as checkValid, but only the boolean is returned.
        return adInstance != null && adInstance.isValid() != null;
    }

    /**
     * Example with showIntervalMs 1000: last show at 10000 ms, now 10800 gives 800 and blocks; now
     * 11001 gives 1001 and passes; an id never shown always passes. A clock set backwards gives a
     * negative interval, which also blocks.
     */
    private boolean checkShowInterval(String id) {
        // 检查展示间隔
        if (lastShowTimes.containsKey(id)) {
            long currentTime = System.currentTimeMillis();
            long lastShowTime = lastShowTimes.get(id);
            long interval = currentTime - lastShowTime;
            if (interval <= showIntervalMs) {

                LogUtil.i(TAG, "placementId : " + id + " show interval setting is  " + showIntervalMs +
                        " ms, and now interval :" + interval);
                return false;
            }
        }
        return true;
    }
}
