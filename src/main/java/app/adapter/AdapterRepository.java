/*
 * Keeps one process-wide registry of ad network adapters, keyed by platform. Callers register
 * platforms with addPlatform, then createAdapters builds at most one adapter per platform through
 * createAdapter, and getAdapter returns it. initAdapter starts each adapter once, passing a config
 * map built from that platform's network config plus app-wide ids, and records failures reported
 * by the init listener. The call order matters: getAdapter returns null until createAdapters has
 * run, and initAdapter quietly ignores null.
 */
package app.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Adapter;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.model.NetworkConfig;
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;
import com.minovex.adsdk.mediation.msp.MspAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import adsdk.data.AdUnit;
import adsdk.data.DataRepository;
import adsdk.data.PlacementConfig;
import adsdk.data.AdStatsReporter;
import ads.config.AdActivityFilter;

public class AdapterRepository {
    /**
     * Platforms queued for createAdapters; being a set, registering the same platform twice has no
     * effect.
     */
    private final Set<Platform> platforms = new HashSet<>();

    /**
     * Adapters whose init was attempted; entries are never removed, so an adapter that failed is
     * not retried by initAdapter.
     */
    private final Set<Adapter> startedAdapters = new HashSet<>();
    /**
     * Adapters whose init reported an error or threw; a later onSuccess removes the adapter again.
     */
    private final Set<Adapter> failedAdapters = new HashSet<>();
    private final Map<Platform, Adapter> adapters = new HashMap<>();

    /**
     * 获取单例
     *
     * @return 単例实例
     */
    public static AdapterRepository getInstance() {
        // Holder idiom: the instance is created when InstanceHolder is first loaded, on the first
        // getInstance call.
        return InstanceHolder.instance;
    }

    /**
     * Starts from the platform's own toMap() and adds app-wide keys; the returned map is the
     * config the adapter's init receives.
     */
    private Map<String, Object> buildInitConfig(NetworkConfig networkConfig) {
        Map<String, Object> config = networkConfig.toMap();
        String apsAppKey = DataRepository.getInstance().getAppId(Platform.APS);
        // The APS key is added only when non-empty, otherwise the key is absent from the map.
        if (!TextUtils.isEmpty(apsAppKey)) {
            config.put("apsAppKey", apsAppKey);
        }
        Pair<?, ?> pair = DataRepository.getInstance().getPlatformSegments(Platform.APPLOVINMAX);
        config.put("allAdUnitIds", pair.first);
        config.put("allSegments", pair.second);
        // Ad unit ids of all splash placements
        List<PlacementConfig> placements = DataRepository.getInstance().getPlacementsByType(AdType.SPLASH);
        // Flattens every ad unit id of every splash placement, keeping duplicates; placements with
        // units [a, b] and [c] give [a, b, c].
        List<String> disableInB2btraffic = new ArrayList<>();
        for (PlacementConfig placementConfig : placements) {
            for (AdUnit adUnit : placementConfig.getAdUnits()) {
                disableInB2btraffic.add(adUnit.getAdUnitId());
            }
        }
        config.put("disable_b2b_ad_unit_ids", disableInB2btraffic);
        return config;
    }

    public void addPlatform(Platform platform) {
        platforms.add(platform);
    }

    public void initAdapter(final Adapter adapter) {
        try {
            // Null arrives here when getAdapter found no adapter for the platform.
            if (adapter == null || startedAdapters.contains(adapter)) {
                return;
            }
            // Marked before init runs, so a repeat call returns early even if this attempt fails.
            startedAdapters.add(adapter);
            long startTime = System.currentTimeMillis();
            Log.d("ADSDK_AdapterRepository", "doInitAdapter : " + adapter.getPlatform());
            // A missing config would throw here; the catch below then adds the adapter to
            // failedAdapters.
            NetworkConfig networkConfig = DataRepository.getInstance().getNetworkConfig(adapter.getPlatform());
            adapter.init(AdActivityFilter.getInstance().getContext(), networkConfig.getAppId(), buildInitConfig(networkConfig), new IInitListener() {
                @Override
                public void onError(AdError adError) {
                    AdStatsReporter.reportAdapterInitError(adapter.getPlatform(), "" + adError.getCode(), adError.getErrorMessage());
                    failedAdapters.add(adapter);
                }

                @Override
                public void onSuccess() {
                    failedAdapters.remove(adapter);
                }
            });
            // The logged duration covers only the time until adapter.init returns, not until a
            // listener callback.
            if (LogUtil.isShowLog())
                LogUtil.i("ADSDK_AdapterRepository", "adapter init Platform : " + adapter.getPlatform() + "  duration : " + Math.abs(System.currentTimeMillis() - startTime));

        } catch (Throwable throwable) {
            // Catching Throwable keeps one adapter's failure from reaching the caller; the adapter
            // stays in startedAdapters as well as failedAdapters.
            throwable.printStackTrace();
            failedAdapters.add(adapter);
            LogUtil.w("ADSDK_AdapterRepository", "sendAdapter2MainThread() exception = " + throwable.toString());
        }
    }

    public Adapter getAdapter(Platform platform) {
        return adapters.get(platform);
    }

    public void createAdapters() {
        long startTime = System.currentTimeMillis();
        for (Platform platform : platforms) {
            // Skipping platforms already built lets repeated calls create only newly registered
            // ones.
            if (adapters.containsKey(platform)) {
                continue;
            }
            Adapter adapter = createAdapter(platform);
            // On null the platform is left out of the map, so getAdapter returns null for it and a
            // later createAdapters call tries again.
            if (adapter == null) {
                Log.e("ADSDK_AdapterRepository", "please Check whether the platform is connected: " + platform);
                continue;
            }
            adapters.put(platform, adapter);
        }
        // The logged size counts registered platforms, not adapters actually created.
        LogUtil.i("ADSDK_AdapterRepository", "reflect all platform use total  :" + (System.currentTimeMillis() - startTime) + " init over size: " + platforms.size());
    }

    public void initDefaultAdapters() {
        // Only these two platforms are started by default; either one that was not created is
        // skipped by initAdapter.
        initAdapter(getAdapter(Platform.APPLOVINMAX));
        initAdapter(getAdapter(Platform.MSP));
    }

    /**
     * MaxAdapter and MspAdapter are referenced directly; the rest are loaded by class name, so any
     * load or instantiation error is caught and the method returns null, as it does for platforms
     * with no case.
     */
    public Adapter createAdapter(Platform platform) {
        Adapter adapter = null;
        try {
            switch (platform) {
                case APPLOVINMAX:
                    adapter = MaxAdapter.class.newInstance();
                    break;
                case PANGLE:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.pangle.PangleAdapter").newInstance();
                    break;
                case MSP:
                    adapter = MspAdapter.class.newInstance();
                    break;
                case MINTEGRAL:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.mintegral.MintegralAdapter").newInstance();
                    break;
                case INMOBI:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.inmobi.InmobiAdapter").newInstance();
                    break;
                case BIDMACHINE:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.bidmachine.BidMachineAdapter").newInstance();
                    break;
                case BIGO:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.bigo.BigoAdapter").newInstance();
                    break;
                case ADMOB:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.admob.AdmobAdapter").newInstance();
                    break;
                case PUBMATIC:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.pubmatic.PubmaticAdapter").newInstance();
                    break;
                case MATICOO:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.maticoo.MaticooAdapter").newInstance();
                    break;
                case WEBEYE:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.webeye.WebeyeAdapter").newInstance();
                    break;
                case XIAOMI:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.xiaomi.XiaoMiAdapter").newInstance();
                    break;
                // Placing default before FYBER does not change matching; FYBER still reaches its
                // own case.
                default:
                    break;
                case FYBER:
                    adapter = (Adapter) Class.forName("com.minovex.adsdk.mediation.fyber.FyberAdapter").newInstance();
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return adapter;
    }

    /**
     * Private so that getInstance is the only way to obtain the repository.
     */
    private AdapterRepository() {
    }

    private static class InstanceHolder {
        private static final AdapterRepository instance = new AdapterRepository();
    }
}
