/*
 * Connects Unity script calls to the Android ad SDK. Most static entry points post their work to
 * the current Unity Activity's UI thread, call AdSdk, and report results back to a named Unity
 * game object through UnitySendMessage. Query results carry the caller's call id so that replies
 * can be matched to requests. Banner display uses shared static state: setBannerSize records a
 * size for each placement, and showBanner reads that size to place one reused container view at
 * the top or bottom of the screen. showBanner also caches the final margin, which
 * getBannerOffsetPixel returns until the next layout.
 */
package com.dalriren.unity.adsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import ads.AdFilledData;
import ads.AdInitOptions;
import ads.AdSdk;
import ads.AdUnitInfo;

import com.minovex.adsdk.common.BannerSize;
import com.minovex.adsdk.common.IADListener;
import com.minovex.adsdk.common.IInitListener;
import com.minovex.adsdk.common.util.AdError;
import com.minovex.adsdk.mediation.applovinmax.MaxAdapter;
import com.unity3d.player.UnityPlayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSdkBridge {
    private static final String TAG = "AdSdkBridge：";

    /**
     * Banner height chosen for each placement id. It is written by setBannerSize, which may run
     * off the UI thread, and read on the UI thread, hence the concurrent map; placements with no
     * entry fall back to the small size.
     */
    private static Map<String, BannerSize> sBannerSizeMap = new ConcurrentHashMap<>();
    /**
     * Single banner container shared by every placement, inflated once and then moved between
     * layouts; it is touched only from UI-thread code.
     */
    private static ViewGroup sBannerViewGroup;
    /**
     * Margin in pixels applied by the last createBannerView, safe-area inset included; it is
     * volatile because Unity may read it from a thread other than the UI thread that writes it.
     */
    private static volatile int sCacheOffsetPx;

    /**
     * Uses whatever Activity Unity currently holds, so the runnable runs on that Activity's main
     * thread, asynchronously when called from another thread.
     */
    private static void runOnUiThread(Runnable runnable) {
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }

    public static void disableAdaptiveBanner() {
        runOnUiThread(AdSdk::disableAdaptiveBanner);
    }

    public static String getAdAbTestTag() {
        return AdSdk.getAbTestTag();
    }

    private static AdInitOptions getAdParameters() {
        return new AdInitOptions.AdParametersBuilder(UnityPlayer.currentActivity.getApplication())
                .setProductionId(AdSdkBridgeSettings.getProductionId())
                .setDefaultConfigFileName(AdSdkBridgeSettings.getDefaultConfigFileName())
                .setDebug(AdSdkBridgeSettings.isDebug())
                .setShowLog(AdSdkBridgeSettings.isShowLog())
                .setAlgorithmTimeOut(AdSdkBridgeSettings.getAlgorithmTimeOut())
                .setSecretKey(AdSdkBridgeSettings.getSecretKey())
                .setTestMode(AdSdkBridgeSettings.isTestMode())
                .setSwitchConfig(AdSdkBridgeSettings.isSwitchConfig())
                .build();
    }

    /**
     * Resources.getDimension scales the dp resource by screen density, so a 50dp resource on a
     * density-2.0 screen gives 100.0f and returns 100; the cast truncates any fraction.
     */
    private static int getBannerDpDimen(BannerSize bannerSize) {
        float height;
        Context context = UnityPlayer.currentActivity;
        switch (bannerSize) {
            case HEIGHT_SMALL_60:
                height = context.getResources().getDimension(R.dimen.dp_60);
                break;
            case HEIGHT_MEDIUM:
                height = context.getResources().getDimension(R.dimen.dp_90);
                break;
            case HEIGHT_LARGE:
                height = context.getResources().getDimension(R.dimen.dp_250);
                break;
            case HEIGHT_SMALL:
            default:
                height = context.getResources().getDimension(R.dimen.dp_50);
                break;
        }
        return (int) height;
    }

    /**
     * Returns 0 for a placement never passed to setBannerSize, whereas showBanner lays such a
     * placement out at the small height.
     */
    public static float getBannerHeightPixel(String placementId) {
        if (sBannerSizeMap.containsKey(placementId)) {
            return getBannerDpDimen(sBannerSizeMap.get(placementId));
        }
        return 0;
    }

    /**
     * Value is only meaningful after showBanner has laid out a banner; before that it is 0.
     */
    public static float getBannerOffsetPixel(String placementId) {
        return sCacheOffsetPx;
    }

    /**
     * Only 60, 90 and 250 select another size; 50 and any other value, such as 0 or 120, map to
     * the small banner.
     */
    private static BannerSize getBannerSize(int height) {
        switch (height) {
            case 60:
                return BannerSize.HEIGHT_SMALL_60;
            case 90:
                return BannerSize.HEIGHT_MEDIUM;
            case 250:
                return BannerSize.HEIGHT_LARGE;
            case 50:
            default:
                return BannerSize.HEIGHT_SMALL;
        }
    }

    /**
     * Reads the display-cutout inset for the edge the banner is anchored to. It returns 0 below
     * Android P, where DisplayCutout does not exist, and when the window is not yet attached so
     * that no insets are available.
     */
    private static int getSafeArea(boolean isBottom, Activity activity) {
        if (activity == null) return 0;
        int safeArea = 0;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Window window = activity.getWindow();
                if (window == null) return safeArea;

                View decorView = window.getDecorView();
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets == null) return safeArea;

                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) return safeArea;

                return (isBottom ? displayCutout.getSafeInsetBottom() : displayCutout.getSafeInsetTop());
            }

            return safeArea;
        } catch (Exception | Error e) {
            e.printStackTrace();
            return safeArea;
        }
    }

    /**
     * Replies with a JSON string holding the call id and the ad unit's validity and fill data,
     * which convertAdUnitInfoToJson builds.
     */
    public static void getValidAdInfo(String placementId, String position, String gameObjectName, int callId) {
        runOnUiThread(() -> {
            AdUnitInfo adUnitInfo = AdSdk.checkAd(placementId, position);

            UnityPlayer.UnitySendMessage(gameObjectName, "GetValidAdInfo",
                    convertAdUnitInfoToJson(callId, adUnitInfo));
        });
    }

    /**
     * Destroys the SDK placement but only hides the shared container; the view stays attached
     * until the next showBanner detaches and re-adds it.
     */
    public static void hideBanner(String placementId) {
        runOnUiThread(() -> {
            AdSdk.destroyPlacement(placementId);
            if (sBannerViewGroup != null) {
                sBannerViewGroup.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void init() {
        // The callback object name is read from settings when each callback fires, not when init
        // is called.
        runOnUiThread(() -> AdSdk.init(getAdParameters(), new IInitListener() {
            @Override
            public void onError(AdError error) {
                String initListenerCallback = AdSdkBridgeSettings.getInitListenerCallback();
                UnityPlayer.UnitySendMessage(initListenerCallback, "OnInitError", error.toString());
            }

            @Override
            public void onSuccess() {
                String initListenerCallback = AdSdkBridgeSettings.getInitListenerCallback();
                UnityPlayer.UnitySendMessage(initListenerCallback, "OnInitSuccess", "");
            }
        }));
    }

    public static void isReady(String placementId, String position, String extra, String gameObjectName, int callId) {
        runOnUiThread(() -> {
            boolean ready = AdSdk.isReady(placementId, position, extra);
            // The reply is a single space-separated string, for example "true 7" for call id 7,
            // which the Unity side must split.
            UnityPlayer.UnitySendMessage(gameObjectName, "IsReady", (ready ? "true" : "false") + " " + callId);
        });
    }

    public static void isValid(String placementId, String position, String gameObjectName, int callId) {
        runOnUiThread(() -> {
            boolean valid = AdSdk.isValid(placementId, position);
            UnityPlayer.UnitySendMessage(gameObjectName, "IsValid", (valid ? "true" : "false") + " " + callId);
        });
    }

    public static void load(String placementId) {
        runOnUiThread(() -> AdSdk.load(placementId));
    }

    public static void registerUid2(String email) {
        runOnUiThread(() -> AdSdk.trackOpen(UnityPlayer.currentActivity, email));
    }

    /**
     * Unlike the other entry points, this registers directly on the calling thread. Each callback
     * first forwards the network name to Unity, then runs the base listener behaviour.
     */
    public static void setADListener(String placementId, String gameObjectName) {
        AdSdk.registerListener(placementId, new IADListener() {
            @Override
            public void onADClick(String network) {
                UnityPlayer.UnitySendMessage(gameObjectName, "OnADClick", network);
                super.onADClick(network);
            }

            @Override
            public void onADClose(String network) {
                UnityPlayer.UnitySendMessage(gameObjectName, "OnADClose", network);
                super.onADClose(network);
            }

            @Override
            public void onADLoaded(String network) {
                UnityPlayer.UnitySendMessage(gameObjectName, "OnADLoaded", network);
                super.onADLoaded(network);
            }

            @Override
            public void onADShow(String network) {
                UnityPlayer.UnitySendMessage(gameObjectName, "OnADShow", network);
                super.onADShow(network);
            }

            @Override
            public void onError(String network, AdError error) {

            }

            @Override
            public void onRewardedVideoCompleted(String network) {
                UnityPlayer.UnitySendMessage(gameObjectName, "OnRewardedVideoCompleted", network);
                super.onRewardedVideoCompleted(network);
            }
        });
    }

    public static void setAdImpressionListener(String adEventCallback) {
        // Every impression event is serialized with convertAdFilledDataToJSONObject and sent as
        // one JSON string.
        runOnUiThread(() -> AdSdk.addEventListener(adFilledData -> {
            JSONObject jsonObject = convertAdFilledDataToJSONObject(adFilledData);
            String dataInfo = jsonObject.toString();
            UnityPlayer.UnitySendMessage(adEventCallback, "OnAdImpression", dataInfo);
        }));
    }

    /**
     * Must be called before showBanner for the placement to get a non-default height.
     */
    public static void setBannerSize(String placementId, int height) {
        sBannerSizeMap.put(placementId, getBannerSize(height));
    }

    public static void setMuteAd(boolean mute) {
        runOnUiThread(() -> AdSdk.setMute(mute));
    }

    public static void show(String placementId, String position, String extra) {
        runOnUiThread(() -> AdSdk.show(placementId, position, extra));
    }

    public static void showBanner(String placementId, int location,
                                  int offsetPixel, String position, boolean isPortrait, String colorbg) {
        runOnUiThread(() -> {
            BannerSize bannerSize = BannerSize.HEIGHT_SMALL;
            if (sBannerSizeMap.containsKey(placementId)) {
                bannerSize = sBannerSizeMap.get(placementId);
            }
            // The container is built before the colour is set because on the first call
            // sBannerViewGroup is still null until createBannerView inflates it.
            createBannerView(bannerSize, location, offsetPixel, isPortrait);
            if (!TextUtils.isEmpty(colorbg)) {
                try {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; a malformed
                    // value is logged and the layout's own background is kept.
                    sBannerViewGroup.setBackgroundColor(Color.parseColor(colorbg));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            AdSdk.showBanner(placementId, sBannerViewGroup, position);
        });
    }

    public static void showNetworkDebugger() {
        // Show the ads network debugger
        runOnUiThread(() -> MaxAdapter.showMediationDebugger(UnityPlayer.currentActivity));
    }

    /**
     * Calls AdSdk.finishInit, so this is expected to follow init.
     */
    public static void updateAdConfig() {
        runOnUiThread(AdSdk::finishInit);
    }

    /**
     * Must run on the UI thread. It repositions the shared container for each show: it detaches
     * the view, builds new layout params, then re-adds it to the Activity's content.
     */
    private static void createBannerView(BannerSize bannerSize, int location, int offsetPixel, boolean isPortrait) {
        Activity activity = UnityPlayer.currentActivity;

        if (sBannerViewGroup == null) {
            sBannerViewGroup = (ViewGroup) LayoutInflater.from(activity)
                    .inflate(R.layout.ad_banner_layout, null);
        }

        // A view can have only one parent, so re-adding it without removing it first would make
        // addContentView throw.
        if (sBannerViewGroup.getParent() != null) {
            ((ViewGroup) sBannerViewGroup.getParent()).removeView(sBannerViewGroup);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                getBannerDpDimen(bannerSize)
        );

        // In portrait, the cutout inset of the anchored edge is added. For example, a bottom
        // banner with offset 20 and a bottom inset of 30 gets a 50px margin, and
        // getBannerOffsetPixel then reports 50.
        if (isPortrait) {
            offsetPixel += getSafeArea(location == 0, activity);
        }
        sCacheOffsetPx = offsetPixel;

        // Location 0 anchors to the bottom; every other value anchors to the top.
        if (location == 0) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.bottomMargin = offsetPixel;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = offsetPixel;
        }

        activity.addContentView(sBannerViewGroup, layoutParams);
        sBannerViewGroup.setVisibility(View.VISIBLE);
    }

    /**
     * A JSONException stops filling at the failing key, and the fields added so far are still
     * returned.
     */
    private static JSONObject convertAdFilledDataToJSONObject(AdFilledData adFilledData) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PlacementId", adFilledData.getPlacementId());
            jsonObject.put("Position", adFilledData.getPosition());
            jsonObject.put("Platform", adFilledData.getPlatform().name);
            jsonObject.put("AdUnitId", adFilledData.getAdUnitId());
            jsonObject.put("AdType", adFilledData.getAdType().name);
            jsonObject.put("Ecpm", adFilledData.getEcpm());
            jsonObject.put("SecondaryNetwork", adFilledData.getSecondaryNetwork());
            jsonObject.put("SecondaryAdUnitId", adFilledData.getSecondaryAdUnitId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Produces {"CallbackId":id,"AdUnitInfo":{"IsValid":bool,"AdFilledData":{...}}}; on a
     * JSONException the partial object is still serialized.
     */
    private static String convertAdUnitInfoToJson(int callbackId, AdUnitInfo adUnitInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CallbackId", callbackId);

            JSONObject adInfoJsonObject = new JSONObject();
            adInfoJsonObject.put("IsValid", adUnitInfo.isValid());
            adInfoJsonObject.put("AdFilledData", convertAdFilledDataToJSONObject(adUnitInfo.getAdFilledData()));

            jsonObject.put("AdUnitInfo", adInfoJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
