/*
 * Builds analytics events for the ad SDK as Android Bundles and hands them to AbCenterAnalyzeUtil.
 * It covers core init and update, config, price and adapter errors, and per-ad-unit request, fill,
 * show, click, close, reward, bid and ready events. Each report method fills a new Bundle in a
 * fixed order: common parameters, then unit-level or placement-level strategy and plan ids, then
 * caller extras, then event-specific keys. It then routes the Bundle through dispatchEvent, which
 * logs it when LogUtil logging is on and queues the real send on ThreadUtils' single thread. Ad
 * unit and placement data come from the DataRepository singleton; position, show id, request id
 * and show start time come from AdEventTracker. Several events are sent only when the placement's
 * stats flag is on and are otherwise only logged as not sent.
 */
package adsdk.data;

import util.AppVersion;
import adsdk.util.DeviceMemory;
import ads.support.InitCostTracker;
import adsdk.util.SampleBucket;
import utils.SystemInfo;

import android.os.Bundle;
import android.util.Log;

import com.drarania.abcenter.util.AbCenterAnalyzeUtil;
import com.drarania.abcenter.util.AbCenterUtil;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.ThreadUtils;

import ads.config.AdActivityFilter;
import ads.config.AdConfigManager;

/**
 * 埋点上报工具类
 *
 */
public class AdStatsReporter {

    /**
     * Log tag used with android.util.Log.e when a report is dropped because its ad unit id is not
     * found in DataRepository.
     */
    private static final String sdkTag = "ADSDK_Stats";

    /**
     * LogUtil tag for event dumps of events that are actually queued for sending, so they can be
     * told apart from logged-only events.
     */
    private static final String sdkAdEventRealSend = "ADSDK_ADEVENT_REAL_SEND";

    /**
     * LogUtil tag for event dumps of events that were built but not sent because the placement's
     * stats flag is off or the error type is excluded.
     */
    private static final String sdkAdEventNotSend = "ADSDK_ADEVENT_NOT_SEND";

    /**
     * 核心配置更新
     */
    public static void reportCoreUpdate() {
        // Any Throwable during collection, such as a failing device or config lookup, is printed
        // and the event is dropped; nothing propagates to the caller.
        try {
            Bundle bundle = new Bundle();

            // Common keys go in first so that every core event carries the SDK version, ad session
            // id and app version code.
            addCommonParams(bundle);

            // The Context comes from the AdActivityFilter singleton on each lookup, so this report
            // needs that singleton to already hold a usable Context.
            bundle.putString("country", AbCenterUtil.getCountry(AdActivityFilter.getInstance().getContext()));
            bundle.putInt("sample_number", SampleBucket.getSampleNumber());
            bundle.putDouble("RAM", DeviceMemory.getRam(AdActivityFilter.getInstance().getContext()));
            bundle.putString("webview_version", SystemInfo.getWebViewVersion(AdActivityFilter.getInstance().getContext()));
            bundle.putString("play_service_version", SystemInfo.getPlayServiceVersion(AdActivityFilter.getInstance().getContext()));
            bundle.putString("strategy_id_list", DataRepository.getInstance().getAllStrategy());
            bundle.putDouble("config_cost", InitCostTracker.getConfigCost());
            bundle.putDouble("init_cost", InitCostTracker.getInitCost());


            // The same key set is built in reportCoreInit, which differs only by also adding
            // config_type and by the event name.
            dispatchEvent("adsdk_core_update", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点总分发
     */
    private static void dispatchEvent(String eventName, Bundle bundle) {
        // The dump happens on the calling thread, before the send is queued, so the log shows the
        // Bundle exactly as built.
        if (LogUtil.isShowLog()) {
            logEvent(eventName, bundle, true);
        }

        // The send runs later on ThreadUtils' single thread and reads the same Bundle object
        // captured by the lambda, so callers must not change the Bundle after dispatching it.
        ThreadUtils.runOnSingleThread(() -> {
            sendAbCenterEvent(eventName, bundle);
        });
    }

    /**
     * 统计中介回调
     */
    public static void reportMediationCallback(String adUnitId, String requestId, Bundle infoBundle) {
        // The same pattern holds for the per-unit callbacks: look up the AdUnit by id and log an
        // error and return if it is missing, so no event is sent for unknown units.
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);
            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }
            Bundle bundle = new Bundle();

            addAdUnitParams(bundle, adUnit);

            // Caller extras are merged after the common and unit keys but before the explicit puts
            // below. Extras can therefore replace sdk_version, strategy_id or plan_id, while keys
            // such as ad_unit_id and placement are overwritten by the values computed here.
            bundle.putAll(infoBundle);

            bundle.putString("primary_network", adUnit.getPlatform().getName());

            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("id_type", adUnit.getIdType());

            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_request_id", requestId);

            // Position is looked up per placement and then used together with the placement to
            // fetch the matching ad_show_id.
            String position = AdEventTracker.getInstance().getPosition(adUnit.getPlacementId());
            bundle.putString("position", position);


            bundle.putString("ad_show_id", AdEventTracker.getInstance().getAdShowId(adUnit.getPlacementId(), position));
            // The default "void" is only filled in when the caller's extras did not provide a
            // secondary ad unit; a value supplied through infoBundle is kept.
            if (!bundle.containsKey("secondary_ad_unit_id")) {
                bundle.putString("secondary_ad_unit_id", "void");
            }

            bundle.putString("segment", adUnit.getSegment());

            // ad_type uses the enum constant's name field rather than name(), so the reported
            // label is whatever that field holds.
            bundle.putString("ad_type", adUnit.getAdType().name);

            dispatchEvent("adsdk_mediation_callback_received", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计 ad request 请求
     */
    public static void reportAdRequest(String adUnitId, String requestId) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }
            // The placement's stats flag decides whether this event is really sent or only logged.
            boolean shouldRealSend = DataRepository.getInstance().getPlacement(adUnit.getPlacementId()).isStatsEnabled();

            // When the event will not be sent and logging is off, the method returns before
            // building the Bundle, so disabled placements cost only the two lookups.
            if (!shouldRealSend && !LogUtil.isShowLog()) {
                return;
            }

            Bundle bundle = new Bundle();

            addAdUnitParams(bundle, adUnit);

            bundle.putString("primary_network", adUnit.getPlatform().getName());

            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("id_type", adUnit.getIdType());

            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_request_id", requestId);

            bundle.putString("segment", adUnit.getSegment());
            bundle.putString("ad_type", adUnit.getAdType().name);

            // Events reaching the else branch exist only because logging is on; they are written
            // under the not-sent tag and never queued for sending.
            if (shouldRealSend) {
                dispatchEvent("adsdk_ad_request", bundle);
            } else {
                logEvent("adsdk_ad_request", bundle, false);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 报告价格更新失败
     */
    public static void reportPriceUpdateError(String errorCode, String errorMessage) {
        try {
            Bundle bundle = new Bundle();

            // Only the common keys are added because this error is not tied to an ad unit or
            // placement.
            addCommonParams(bundle);

            bundle.putString("error_code", errorCode);
            bundle.putString("error_message", errorMessage);

            dispatchEvent("adsdk_price_update_error", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 公共sdk参数提取
     */
    private static void addCommonParams(Bundle bundle) {
        // The SDK version is a literal here, so it must be edited by hand when the SDK version
        // changes.
        bundle.putString("sdk_version", "6.1.1.0");
        // The session id is read from AdEventTracker at build time, so events built in the same
        // session share it.
        bundle.putString("ad_session_id", AdEventTracker.getInstance().getSessionId());
        // The version code is converted to a string so that it is reported with the same type as
        // the other identifiers.
        bundle.putString("ad_version_code", String.valueOf(AppVersion.getVersionCode()));
    }

    /**
     * 添加adunit下公共参数
     */
    private static void addAdUnitParams(Bundle bundle, AdUnit adUnit) {
        // Unit-level events take strategy and plan ids from the AdUnit itself.
        addCommonParams(bundle);
        bundle.putString("strategy_id", adUnit.getStrategyId());
        bundle.putString("plan_id", adUnit.getPlanId());
    }

    /**
     * 添加placement   下公共参数
     */
    private static void addPlacementParams(Bundle bundle, PlacementConfig placementConfig) {
        // This mirrors addAdUnitParams and writes the same two keys, but from the PlacementConfig.
        // It is used when no ad unit is known, as in not-ready or placement-wide events.
        addCommonParams(bundle);
        bundle.putString("strategy_id", placementConfig.getStrategyId());
        bundle.putString("plan_id", placementConfig.getPlanId());
    }

    /**
     * 发送数据到AbCenter
     */
    private static void sendAbCenterEvent(String eventName, Bundle bundle) {
           // This runs on the single worker thread queued by dispatchEvent; it has no try/catch of
           // its own.
           AbCenterAnalyzeUtil.sendEvent(eventName, bundle);
    }

    private static void logEvent(String eventName, Bundle bundle, boolean isRealSend) {
        // Bid-related methods call this with isRealSend false even when isShowLog is false.
        // Whether anything prints in that case is decided inside LogUtil.i.
        LogUtil.i(isRealSend ? sdkAdEventRealSend : sdkAdEventNotSend, AbCenterAnalyzeUtil.getEventLog(eventName, bundle));
    }

    /**
     * 报告点击
     */
    public static void reportAdClick(String adUnitId, String requestId, Bundle infoBundle) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            Bundle bundle = new Bundle();

            // Unit keys are added first so the explicit puts below win over any same-named keys in
            // the caller's extras.
            addAdUnitParams(bundle, adUnit);


            bundle.putAll(infoBundle);


            bundle.putString("primary_network", adUnit.getPlatform().getName());

            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("id_type", adUnit.getIdType());

            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_request_id", requestId);

            String position = AdEventTracker.getInstance().getPosition(adUnit.getPlacementId());
            bundle.putString("position", position);


            // The show id is the one AdEventTracker currently holds for this placement and
            // position, so a click is tied to the show that preceded it.
            bundle.putString("ad_show_id", AdEventTracker.getInstance().getAdShowId(adUnit.getPlacementId(), position));

            bundle.putString("segment", adUnit.getSegment());
            bundle.putString("ad_type", adUnit.getAdType().name);

            dispatchEvent("adsdk_ad_click", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * 报告广告关闭
     */
    public static void reportAdClose(String adUnitId, String requestId, Bundle infoBundle) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            Bundle bundle = new Bundle();
            addAdUnitParams(bundle, adUnit);
            bundle.putAll(infoBundle);

            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("id_type", adUnit.getIdType());
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_request_id", requestId);

            String position = AdEventTracker.getInstance().getPosition(adUnit.getPlacementId());
            bundle.putString("position", position);


            bundle.putString("ad_show_id", AdEventTracker.getInstance().getAdShowId(adUnit.getPlacementId(), position));


            // AdEventTracker returns -1 when no show start time is known for this ad unit.
            long startTime = AdEventTracker.getInstance().getShowStartTime(adUnitId);


            // Duration is elapsed milliseconds since the show started, or -1 when the start is
            // unknown. For example, a start of 1000 and a current time of 4500 give 3500.0. The
            // long result is widened to double for putDouble.
            bundle.putDouble("duration", (startTime != -1) ? System.currentTimeMillis() - startTime : -1);
            bundle.putString("segment", adUnit.getSegment());


            bundle.putString("ad_type", adUnit.getAdType().name);

            dispatchEvent("adsdk_ad_close", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 报告广告填充
     */
    public static void reportAdFill(String adUnitId, String requestId, long duration, Bundle info) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            // As in reportAdRequest, the placement stats flag decides between a real send and a
            // log-only dump, with an early return when neither applies.
            boolean shouldRealSend = DataRepository.getInstance().getPlacement(adUnit.getPlacementId()).isStatsEnabled();

            if (!shouldRealSend && !LogUtil.isShowLog()) {
                return;
            }

            Bundle bundle = new Bundle();

            addAdUnitParams(bundle, adUnit);

            // Unlike the other per-unit reports, caller extras are merged only when the ad unit
            // says it has fill extras; otherwise info is ignored.
            if (adUnit.hasFillExtras()) {
                bundle.putAll(info);
            }

            bundle.putString("primary_network", adUnit.getPlatform().getName());

            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("id_type", adUnit.getIdType());
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_request_id", requestId);

            // The caller supplies the fill duration; it is stored as a double, while the bid
            // reports below store their duration as a string.
            bundle.putDouble("duration", duration);


            bundle.putString("segment", adUnit.getSegment());


            bundle.putString("ad_type", adUnit.getAdType().name);

            if (shouldRealSend) {
                dispatchEvent("adsdk_ad_fill", bundle);
            } else {
                logEvent("adsdk_ad_fill", bundle, false);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 报告广告请求失败
     */
    public static void reportAdFillError(String adUnitId, String requestId, AdError error, long duration) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            // Even with stats enabled, NoFill and AppInBackground errors are never sent, only
            // logged when logging is on. For example, an enabled placement failing with NoFill
            // takes the logEvent branch.
            boolean shouldRealSend = DataRepository.getInstance().getPlacement(adUnit.getPlacementId()).isStatsEnabled()
                    && error != AdError.NoFill && error != AdError.AppInBackground;

            if (!shouldRealSend && !LogUtil.isShowLog()) {
                return;
            }

            Bundle bundle = new Bundle();


            addAdUnitParams(bundle, adUnit);


            bundle.putString("primary_network", adUnit.getPlatform().getName());

            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("id_type", adUnit.getIdType());
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_request_id", requestId);

            bundle.putDouble("duration", duration);


            // Concatenating with the empty string turns the error code into its string form.
            bundle.putString("error_code", "" + error.getCode());
            bundle.putString("error_message", error.getErrorMessage());

            bundle.putString("segment", adUnit.getSegment());


            bundle.putString("ad_type", adUnit.getAdType().name);

            // The network-level and secondary error details come from the AdError's extra values
            // under these keys and are copied as given.
            bundle.putString("network_error_code", error.getExtraBundleValue("network_error_code"));
            bundle.putString("network_error_msg", error.getExtraBundleValue("network_error_msg"));

            // The secondary error keys are read and written with the same names, so the AdError
            // must use exactly these keys for them to appear.
            bundle.putString("secondary_error_code", error.getExtraBundleValue("secondary_error_code"));
            bundle.putString("secondary_error_message", error.getExtraBundleValue("secondary_error_message"));


            if (shouldRealSend) {
                dispatchEvent("adsdk_ad_fill_error", bundle);
            } else {
                logEvent("adsdk_ad_fill_error", bundle, false);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 广告ready统计
     */
    public static void reportAdReady(String placementKey, String adUnitId, boolean isReady) {
        // The reason defaults to "void" for a ready ad and "no_fill" for a not-ready one.
        reportAdReadyWithReason(placementKey, adUnitId, isReady, (isReady) ? "void" : "no_fill");
    }

    /**
     * 广告ready统计
     */
    public static void reportAdReadyWithReason(String placementKey, String adUnitId, boolean isReady, String reason) {
        try {

            // The ad unit is only looked up when the ad is ready. For a not-ready report, adUnitId
            // is ignored and every unit field below becomes "void".
            AdUnit adUnit = isReady ? DataRepository.getInstance().getAdUnit(adUnitId) : null;

            // A ready report for an unknown ad unit is dropped with an error log. A not-ready
            // report with no unit continues using placement-level data.
            if (isReady && adUnit == null) {
                Log.e(sdkTag, "stats ad ready error ad unit not find  :" + adUnitId);
                return;
            }

            // The placement config is looked up even when the ad unit is used. It is only read in
            // the else branch, which needs a non-null config to avoid a caught exception.
            PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(placementKey);

            Bundle bundle = new Bundle();

            if (adUnit != null) {
                addAdUnitParams(bundle, adUnit);
            } else {
                addPlacementParams(bundle, placementConfig);
            }

            // Each unit field falls back to "void" when there is no ad unit, so the not-ready
            // event always carries the full key set.
            bundle.putString("primary_network", adUnit == null ? "void" : adUnit.getPlatform().getName());

            bundle.putString("ad_unit_id", adUnit == null ? "void" : adUnit.getAdUnitId());
            bundle.putString("id_type", adUnit == null ? "void" : adUnit.getIdType());
            bundle.putString("placement", placementKey);
            // The request id comes from AdEventTracker's record for the ad unit, not from a caller
            // argument, because this method receives none.
            bundle.putString("ad_request_id", adUnit == null ? "void" : AdEventTracker.getInstance().getRequestId(adUnit.getAdUnitId()));

            String position = AdEventTracker.getInstance().getPosition(placementKey);
            bundle.putString("position", position);

            // The show id is keyed by the placement key given by the caller, not by the unit's
            // placement, so ready and not-ready events for the same placement line up.
            bundle.putString("ad_show_id", AdEventTracker.getInstance().getAdShowId(placementKey, position));

            bundle.putString("ready_status", isReady ? "ready" : "not_ready");

            bundle.putString("segment", adUnit == null ? "void" : adUnit.getSegment());


            bundle.putString("ad_type", adUnit == null ? "void" : adUnit.getAdType().name);


            bundle.putString("reason", reason);


            // The ready event is never gated by the placement stats flag; it is always queued once
            // built.
            dispatchEvent("adsdk_ad_is_ready", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 报告激励回调
     */
    public static void reportRewardedCallback(String adUnitId, String requestId, Bundle infoBundle) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            Bundle bundle = new Bundle();

            // Unit keys are added before the caller extras, following the same precedence as the
            // other callback reports.
            addAdUnitParams(bundle, adUnit);

            bundle.putAll(infoBundle);

            bundle.putString("primary_network", adUnit.getPlatform().getName());

            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("id_type", adUnit.getIdType());
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_request_id", requestId);

            String position = AdEventTracker.getInstance().getPosition(adUnit.getPlacementId());
            bundle.putString("position", position);

            bundle.putString("ad_show_id", AdEventTracker.getInstance().getAdShowId(adUnit.getPlacementId(), position));

            bundle.putString("segment", adUnit.getSegment());


            bundle.putString("ad_type", adUnit.getAdType().name);

            dispatchEvent("adsdk_rewarded_callback_received", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 报告展示
     */
    public static void reportAdShow(String adUnitId, String requestId) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            // reportAdShow uses the same gating as reportAdRequest, but it also records the
            // current position and show id for the placement.
            boolean shouldRealSend = DataRepository.getInstance().getPlacement(adUnit.getPlacementId()).isStatsEnabled();


            // When stats are disabled and logging is off, the show is neither sent nor logged.
            if (!shouldRealSend && !LogUtil.isShowLog()) {
                return;
            }

            Bundle bundle = new Bundle();

            addAdUnitParams(bundle, adUnit);

            bundle.putString("primary_network", adUnit.getPlatform().getName());

            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("id_type", adUnit.getIdType());
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_request_id", requestId);


            String position = AdEventTracker.getInstance().getPosition(adUnit.getPlacementId());
            bundle.putString("position", position);

            bundle.putString("ad_show_id", AdEventTracker.getInstance().getAdShowId(adUnit.getPlacementId(), position));

            bundle.putString("segment", adUnit.getSegment());


            bundle.putString("ad_type", adUnit.getAdType().name);

            if (shouldRealSend) {
                dispatchEvent("adsdk_ad_show", bundle);
            } else {
                logEvent("adsdk_ad_show", bundle, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * 展示回调
     */
    public static void reportShowCallback(String adUnitId, String requestId, Bundle infoBundle) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            Bundle bundle = new Bundle();

            addAdUnitParams(bundle, adUnit);

            // Caller extras are merged here too, so values supplied by the mediation show callback
            // appear in the event unless they are overwritten by the puts below.
            bundle.putAll(infoBundle);

            bundle.putString("primary_network", adUnit.getPlatform().getName());

            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("id_type", adUnit.getIdType());
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_request_id", requestId);


            String position = AdEventTracker.getInstance().getPosition(adUnit.getPlacementId());
            bundle.putString("position", position);

            bundle.putString("ad_show_id", AdEventTracker.getInstance().getAdShowId(adUnit.getPlacementId(), position));

            bundle.putString("segment", adUnit.getSegment());


            bundle.putString("ad_type", adUnit.getAdType().name);

            dispatchEvent("adsdk_show_callback_received", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * 广告展示失败
     */
    public static void reportAdShowError(String adUnitId, String requestId, Bundle infoBundle) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            Bundle bundle = new Bundle();

            addAdUnitParams(bundle, adUnit);

            // Error details for a failed show arrive only through infoBundle; this method adds no
            // error_code of its own.
            bundle.putAll(infoBundle);

            bundle.putString("primary_network", adUnit.getPlatform().getName());

            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("id_type", adUnit.getIdType());
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("ad_request_id", requestId);


            String position = AdEventTracker.getInstance().getPosition(adUnit.getPlacementId());
            bundle.putString("position", position);

            bundle.putString("ad_show_id", AdEventTracker.getInstance().getAdShowId(adUnit.getPlacementId(), position));

            bundle.putString("segment", adUnit.getSegment());
            bundle.putString("ad_type", adUnit.getAdType().name);

            dispatchEvent("adsdk_ad_show_error", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 竞价失败
     */
    public static void reportBidError(String adUnitId, String requestId, long bidTime, AdError error) {
        try {

            // Unlike the fill and show reports, the bid reports have no early return on the stats
            // flag. The Bundle is always built and then either sent or passed to logEvent.
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            Bundle bundle = new Bundle();

            addAdUnitParams(bundle, adUnit);

            bundle.putString("ad_request_id", requestId);
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("ad_type", adUnit.getAdType().name);

            bundle.putString("id_type", adUnit.getIdType());

            // Bid time and bid floor are stored as strings via String.valueOf. For example, a bid
            // time of 250 is stored as "250".
            bundle.putString("duration", String.valueOf(bidTime));
            bundle.putString("bid_floor", String.valueOf(adUnit.getBidFloor()));

            bundle.putString("error_code", String.valueOf(error.getCode()));
            bundle.putString("error_message", error.getErrorMessage());


            bundle.putString("network_error_code", error.getExtraBundleValue("network_error_code"));
            // These keys are network_error_message and network_error_code, while reportAdFillError
            // reads network_error_msg. The AdError must carry the name used by the report that
            // reads it.
            bundle.putString("network_error_message", error.getExtraBundleValue("network_error_message"));


            // Bid errors are withheld from sending only for AppInBackground. NoFill is still sent
            // here, unlike in reportAdFillError.
            boolean shouldRealSend = DataRepository.getInstance().getPlacement(adUnit.getPlacementId()).isStatsEnabled()
                    && error != AdError.AppInBackground;

            if (shouldRealSend) {
                dispatchEvent("adsdk_ad_bid_error", bundle);
            } else {
                logEvent("adsdk_ad_bid_error", bundle, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起竞价请求
     */
    public static void reportBidRequest(String adUnitId, String requestId) {
        try {
            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            Bundle bundle = new Bundle();

            addAdUnitParams(bundle, adUnit);
            bundle.putString("ad_request_id", requestId);
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("ad_type", adUnit.getAdType().name);

            bundle.putString("id_type", adUnit.getIdType());
            bundle.putString("bid_floor", String.valueOf(adUnit.getBidFloor()));


            // The stats flag is read after the Bundle is complete because the Bundle is needed in
            // both branches.
            boolean shouldRealSend = DataRepository.getInstance().getPlacement(adUnit.getPlacementId()).isStatsEnabled();

            if (shouldRealSend) {
                dispatchEvent("adsdk_ad_bid_request", bundle);
            } else {
                logEvent("adsdk_ad_bid_request", bundle, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 竞价响应
     */
    public static void reportBidResponse(String adUnitId, String requestId, long bidTime, Bundle infoBundle) {
        try {

            AdUnit adUnit = DataRepository.getInstance().getAdUnit(adUnitId);

            if (adUnit == null) {
                Log.e(sdkTag, "stats ad show error ad unit not find  :" + adUnitId);
                return;
            }

            Bundle bundle = new Bundle();

            addAdUnitParams(bundle, adUnit);

            // Response details from the caller are merged before the fixed keys, so the fixed keys
            // override any same-named entries.
            bundle.putAll(infoBundle);

            bundle.putString("ad_request_id", requestId);
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("primary_network", adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnitId);
            bundle.putString("ad_type", adUnit.getAdType().name);

            bundle.putString("id_type", adUnit.getIdType());

            bundle.putString("duration", String.valueOf(bidTime));
            bundle.putString("bid_floor", String.valueOf(adUnit.getBidFloor()));

            boolean shouldRealSend = DataRepository.getInstance().getPlacement(adUnit.getPlacementId()).isStatsEnabled();

            if (shouldRealSend) {
                dispatchEvent("adsdk_ad_bid_response", bundle);
            } else {
                logEvent("adsdk_ad_bid_response", bundle, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * 竞价结果
     */
    public static void reportBidResult(PlacementConfig placementConfig, String requestId, AdUnit adUnit, Bundle infoBundle) {
        try {
            Bundle bundle = new Bundle();
            // A null adUnit means no unit won the bid. In that case placement-level ids are used
            // and the unit fields below are set to "void".
            if (adUnit != null) {
                addAdUnitParams(bundle, adUnit);
            } else {
                addPlacementParams(bundle, placementConfig);
            }

            // This report accepts a null infoBundle. The other callback reports pass their extras
            // straight to putAll.
            if (infoBundle != null) {
                bundle.putAll(infoBundle);
            }

            bundle.putString("ad_request_id", requestId);
            // placementConfig must be non-null: it is dereferenced here and for the stats flag,
            // and a null value leads to an exception that is caught and the event dropped.
            bundle.putString("placement", placementConfig.getPlacementId());
            bundle.putString("primary_network", adUnit == null ? "void" : adUnit.getPlatform().getName());
            bundle.putString("ad_unit_id", adUnit == null ? "void" : adUnit.getAdUnitId());
            bundle.putString("ad_type", adUnit == null ? "void" : adUnit.getAdType().name);

            bundle.putString("id_type", adUnit != null ? adUnit.getIdType() : "void");

            // The stats flag is read from the config the caller passed rather than being looked up
            // again in DataRepository.
            boolean shouldRealSend = placementConfig.isStatsEnabled();

            if (shouldRealSend) {
                dispatchEvent("adsdk_ad_bid_result", bundle);
            } else {
                logEvent("adsdk_ad_bid_result", bundle, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * banner展示消耗时间
     */
    public static void reportBannerShowTiming(String placementKey) {
        try {
            // Banner reports work per placement only, so placement-level strategy and plan ids are
            // used and no ad unit fields are added.
            PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(placementKey);

            Bundle bundle = new Bundle();
            addPlacementParams(bundle, placementConfig);

            bundle.putString("placement", placementKey);

            String position = AdEventTracker.getInstance().getPosition(placementKey);
            bundle.putString("position", position);

            // Timing is tied to the show id currently recorded for this placement and position.
            bundle.putString("ad_show_id", AdEventTracker.getInstance().getAdShowId(placementKey, position));

            dispatchEvent("adsdk_banner_show_timing", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 广告适配器初始化错误
     */
    public static void reportAdapterInitError(String network, String errorCode, String errorMessage) {
        try {
            Bundle bundle = new Bundle();

            addCommonParams(bundle);

            // The network name is given by the caller because no ad unit exists when an adapter
            // fails to initialise.
            bundle.putString("primary_network", network);
            bundle.putString("error_code", errorCode);
            bundle.putString("error_message", errorMessage);

            dispatchEvent("adsdk_adapter_init_error", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * banner 展示时长统计
     */
    public static void reportBannerDuration(String placementKey, double duration) {

        try {
            PlacementConfig placementConfig = DataRepository.getInstance().getPlacement(placementKey);


            Bundle bundle = new Bundle();

            addPlacementParams(bundle, placementConfig);

            bundle.putString("placement", placementKey);

            String position = AdEventTracker.getInstance().getPosition(placementKey);
            bundle.putString("position", position);

            bundle.putString("ad_show_id", AdEventTracker.getInstance().getAdShowId(placementKey, position));

            // The banner duration is passed in by the caller and stored as given, with no unit
            // conversion here.
            bundle.putDouble("duration", duration);
            dispatchEvent("adsdk_banner_duration", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 报告配置更新失败
     */
    public static void reportConfigUpdateError(String errorCode, String errorMessage) {
        try {
            Bundle bundle = new Bundle();

            // Config update errors carry only the common keys plus the code and message.
            addCommonParams(bundle);

            bundle.putString("error_code", errorCode);
            bundle.putString("error_message", errorMessage);

            dispatchEvent("adsdk_config_update_error", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 核心初始化完成
     */
    public static void reportCoreInit() {
        try {
            Bundle bundle = new Bundle();

            addCommonParams(bundle);

            bundle.putString("country", AbCenterUtil.getCountry(AdActivityFilter.getInstance().getContext()));
            bundle.putInt("sample_number", SampleBucket.getSampleNumber());
            bundle.putDouble("RAM", DeviceMemory.getRam(AdActivityFilter.getInstance().getContext()));
            bundle.putString("webview_version", SystemInfo.getWebViewVersion(AdActivityFilter.getInstance().getContext()));
            bundle.putString("play_service_version", SystemInfo.getPlayServiceVersion(AdActivityFilter.getInstance().getContext()));
            bundle.putString("strategy_id_list", DataRepository.getInstance().getAllStrategy());
            bundle.putDouble("config_cost", InitCostTracker.getConfigCost());
            bundle.putDouble("init_cost", InitCostTracker.getInitCost());
            // config_type is the one key that reportCoreUpdate does not send; it records
            // AdConfigManager's source type for the loaded config.
            bundle.putInt("config_type", AdConfigManager.getInstance().getSourceType());

            dispatchEvent("adsdk_core_init", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 核心初始化失败
     */
    public static void reportCoreInitError(int errorCode, String error) {
        try {
            Bundle bundle = new Bundle();

            addCommonParams(bundle);

            // The integer error code is converted to a string so that error_code has the same type
            // as in the other error events.
            bundle.putString("error_code", String.valueOf(errorCode));
            bundle.putString("error_message", error);
            // Country is read from the same Context source as the init reports, so it is available
            // even when initialisation failed, provided AdActivityFilter holds a Context.
            bundle.putString("country", AbCenterUtil.getCountry(AdActivityFilter.getInstance().getContext()));


            dispatchEvent("adsdk_core_init_error", bundle);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
