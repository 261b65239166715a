/*
 * Connects Unity scripts to UserTagManager. Each call from Unity is posted to the UI thread of
 * UnityPlayer.currentActivity before it reaches the manager, except the list parsing in
 * addLocalListTag, which runs on the calling thread. init must run first. It sets the storage
 * keys, configures the manager from BridgeSettings and registers two listeners. These listeners
 * serialize AF data and user tag data to JSON and send it to the Unity object
 * "UserTagDataReceiver".
 */
package com.drarania.unity.usertag;

import af.AfData;
import usertag.UserTagConfig;
import usertag.UserTagData;
import usertag.UserTagManager;
import model.UserTagItem;
import storage.UserTagSp;
import util.UserTagUtils;
import com.unity3d.player.UnityPlayer;

import app.settings.DeviceType;
import app.settings.Priority;
import app.settings.QualityLevel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LearningsUserTagBridge {

    public static void init() {

        runOnUiThread(() -> {

            // Both storage keys are assigned before UserTagManager.init within the same UI-thread
            // task, so they are already in place when init runs.
            UserTagSp.setAdValueTagKey("sp_key_ad_value_tag_unity");
            UserTagSp.setAdInterEcpmKey("sp_key_ad_inter_ecpm_unity");

            // The builder takes the current Unity activity, so an activity must exist when this
            // task runs.
            UserTagManager.init(new UserTagConfig.Builder(UnityPlayer.currentActivity)
                    .setProductionId(BridgeSettings.getProductionId())
                    .setLearningsId(BridgeSettings.getLearningsId())
                    .setInstallTime(BridgeSettings.getInstallTime())
                    .setDebug(BridgeSettings.isDebug())
                    .setShowLog(BridgeSettings.isShowLog())
                    .build());

            // Each update calls UpdateAfData on the Unity object with the JSON from getAfDataJson.
            // If serialization fails, that JSON is "{}".
            UserTagManager.setAfDataListener(afData -> {
                UnityPlayer.UnitySendMessage("UserTagDataReceiver", "UpdateAfData", getAfDataJson(afData));
            });

            // Same pattern as the AF listener: UpdateUserTagData receives getUserTagDataJson
            // output, or "{}" on failure.
            UserTagManager.setUserTagDataListener(userTagData -> {
                UnityPlayer.UnitySendMessage("UserTagDataReceiver", "UpdateUserTagData", getUserTagDataJson(userTagData));
            });
        });
    }

    public static void setAfData(String afDataMapJsonString) {

        runOnUiThread(() -> {

            try {

                // Expects a flat JSON object. optString turns every value into a string, so a
                // number 3 becomes "3" and a nested object becomes its JSON text. Malformed input
                // is printed, and the manager gets no call.
                JSONObject jsonObject = new JSONObject(afDataMapJsonString);

                Map<String, String> map = new HashMap<>();

                for (Iterator<String> it = jsonObject.keys(); it.hasNext(); ) {
                    String key = it.next();
                    String value = jsonObject.optString(key);
                    map.put(key, value);
                }

                UserTagManager.setAfData(map);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public static void setUserId(String userId) {

        runOnUiThread(() -> UserTagManager.setUserId(userId));
    }

    public static void openDebugView() {

        runOnUiThread(() -> UserTagManager.openDebugView(UnityPlayer.currentActivity));
    }

    public static void addLocalTag(String name, String value) {

        runOnUiThread(() -> UserTagManager.addLocalTag(name, value));
    }

    public static void removeLocalTag(String name) {

        runOnUiThread(() -> UserTagManager.removeLocalTag(name));
    }

    public static void addLocalListTag(String name, String valuesJsonString) {

        // Parsing happens before posting. A null or empty list returns early, so the manager is
        // never called for it.
        List<String> values = UserTagUtils.parseList(valuesJsonString);

        if (values == null || values.isEmpty()) {

            return;
        }

        runOnUiThread(() -> UserTagManager.addLocalListTag(name, values));
    }


    private static void runOnUiThread(Runnable runnable) {

        // Every bridge call depends on UnityPlayer.currentActivity being non-null at the moment it
        // is invoked.
        UnityPlayer.currentActivity.runOnUiThread(runnable);
    }

    private static String getAfDataJson(AfData afData) {

        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("mediaSource", afData.getMediaSource());
            jsonObject.put("afStatus", afData.getAfStatus());
            jsonObject.put("campaignId", afData.getCampaignId());
            jsonObject.put("campaignName", afData.getCampaignName());
            jsonObject.put("adSetId", afData.getAdSetId());
            jsonObject.put("agency", afData.getAgency());
            // The full data map is nested as a JSON object, so Unity receives an object rather
            // than a string. Any exception here turns the whole result into "{}".
            jsonObject.put("allData", new JSONObject(afData.getAllData()));

            return jsonObject.toString();

        } catch (Throwable throwable) {

            return "{}";
        }
    }

    /**
     * Builds an object holding innerTagData plus the local and remote tags, each split into single
     * tags and list tags. For the three UserTagItem entries, the name is cast to Priority,
     * QualityLevel or DeviceType and written as that type's getValue(), next to the item's value.
     * Any throwable makes the whole payload "{}", so Unity never gets partial data. Examples are a
     * name of another type or missing inner data.
     */
    private static String getUserTagDataJson(UserTagData userTagData) {

        try {

            JSONObject jsonObject = new JSONObject();

            //inner 数据
            JSONObject innerJsonObject = new JSONObject();
            UserTagData.InnerData innerData = userTagData.getInnerData();
            JSONObject adValueJsonObject = new JSONObject();
            UserTagItem adValueData = innerData.getAdValue();
            adValueJsonObject.put("name", ((Priority) adValueData.getName()).getValue());
            adValueJsonObject.put("value", adValueData.getValue());
            innerJsonObject.put("adValueData", adValueJsonObject);

            JSONObject deviceResolutionJsonObject = new JSONObject();
            UserTagItem deviceResolution = innerData.getDeviceResolution();
            deviceResolutionJsonObject.put("name", ((QualityLevel) deviceResolution.getName()).getValue());
            deviceResolutionJsonObject.put("value", deviceResolution.getValue());
            innerJsonObject.put("deviceResolutionData", deviceResolutionJsonObject);

            JSONObject deviceCategoryJsonObject = new JSONObject();
            UserTagItem deviceCategory = innerData.getDeviceCategory();
            deviceCategoryJsonObject.put("name", ((DeviceType) deviceCategory.getName()).getValue());
            deviceCategoryJsonObject.put("value", deviceCategory.getValue());
            innerJsonObject.put("deviceCategoryData", deviceCategoryJsonObject);

            // The flow-domain and ad tag maps are nested as JSON objects, and the remaining inner
            // fields are written as plain values. JSONObject.put with a null value removes the
            // key, so a null getter result leaves that key out.
            innerJsonObject.put("moFlowDomainData", new JSONObject(innerData.getMoFlowDomainData()));
            innerJsonObject.put("pmFlowDomainData", new JSONObject(innerData.getPmFlowDomainData()));
            innerJsonObject.put("uaAdTagData", new JSONObject(innerData.getUaAdTagData()));
            innerJsonObject.put("country", innerData.getCountry());
            innerJsonObject.put("deviceLanguage", innerData.getDeviceLanguage());
            innerJsonObject.put("deviceRam", innerData.getDeviceRam());
            innerJsonObject.put("firstAppVersion", innerData.getFirstAppVersion());
            innerJsonObject.put("firstInstallTime", innerData.getFirstInstallTime());
            innerJsonObject.put("livingDays", innerData.getLivingDays());
            innerJsonObject.put("optimizeGoal", innerData.getOptimizeGoal());
            innerJsonObject.put("optimizeModel", innerData.getOptimizeModel());
            innerJsonObject.put("osVersion", innerData.getOsVersion());
            innerJsonObject.put("appVersion", innerData.getAppVersion());
            innerJsonObject.put("mediaSource", innerData.getMediaSource());
            innerJsonObject.put("campaignId", innerData.getCampaignId());
            innerJsonObject.put("campaignName", innerData.getCampaignName());
            innerJsonObject.put("agency", innerData.getAgency());
            innerJsonObject.put("hasAdIdentify", innerData.hasAdIdentify());
            innerJsonObject.put("dynamicAdValue", innerData.getDynamicAdValue());

            jsonObject.put("innerTagData", innerJsonObject);

            // The local and remote tag maps are copied into nested objects under four separate
            // keys.
            jsonObject.put("localTagData", new JSONObject(userTagData.getLocalTag().getTags()));
            jsonObject.put("localListTagData", new JSONObject(userTagData.getLocalTag().getListTags()));
            jsonObject.put("remoteTagData", new JSONObject(userTagData.getRemoteTag().getTags()));
            jsonObject.put("remoteListTagData", new JSONObject(userTagData.getRemoteTag().getListTags()));

            return jsonObject.toString();
        } catch (Throwable throwable) {

            return "{}";
        }
    }
}
