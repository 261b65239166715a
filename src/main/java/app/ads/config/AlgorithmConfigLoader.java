/*
 * Asks an algorithm server for the ad config of one ad type and returns the data object of its
 * reply as a JSON string. Each fetchConfig call builds a JSON body from the user tag data, the
 * session id, a fresh page id and the repository's filled-not-shown ads and latest events. It
 * signs the body together with the timestamp and the secret key, adds device and app values to the
 * request, and runs it under a single millisecond timeout. A reply with status code -1 is recorded
 * in static state shared by all instances, which isConfigDisabled and getCachedAbTestTag read
 * afterwards.
 */
package app.ads.config;

import utils.TimeUtils;
import utils.SystemInfo;

import android.content.Context;
import android.text.TextUtils;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.util.AbCenterUtil;
import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.util.LogUtil;

import ads.AdInitOptions;

import eh.b0_2;
import eh.c0_2;
import eh.d0_2;
import eh.e0_2;
import eh.u_2;
import eh.v_2;
import eh.x_2;
import eh.z_2;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import adsdk.data.AdEventTracker;

import ads.strategy.ConfigRepository;

import debug.DebugConfig;

public class AlgorithmConfigLoader {
    private final String tag = "ADSDK_AlgorithmConfigLoader";
    private final z_2 client;
    private final AdInitOptions config;
    private final String baseUrl;
    /**
     * Starts at 0 and is only ever set to -1 in this class, so once any instance sees code -1,
     * isConfigDisabled stays true for the rest of the process.
     */
    private static int abTestStatus;
    /**
     * Written only together with abTestStatus; an absent adAbTestTag stores an empty string, which
     * hasCachedAbTestTag treats as no tag.
     */
    private static String cachedAbTestTag;

    public enum ConfigType {
        CONFIG_TYPE_BANNER("banner"),
        CONFIG_TYPE_INTERSTITIAL("interstitial"),
        CONFIG_TYPE_REWARDED("reward"),
        CONFIG_TYPE_ALL("all");

        private String label;

        ConfigType(String label) {
            this.label = label;
        }

        public String getValue() {
            return label;
        }

        /**
         * Any type other than the three named ones maps to CONFIG_TYPE_ALL; a null adType throws
         * NullPointerException from the switch.
         */
        public static ConfigType fromAdType(AdType adType) {
            switch (adType) {
                case BANNER:
                    return CONFIG_TYPE_BANNER;
                case INTERSTITIAL:
                    return CONFIG_TYPE_INTERSTITIAL;
                case REWARDED:
                    return CONFIG_TYPE_REWARDED;
                default:
                    return CONFIG_TYPE_ALL;
            }
        }
    }

    /**
     * Uses the timeout from the options, which the second constructor reads as milliseconds.
     */
    public AlgorithmConfigLoader(AdInitOptions config) {
        this(config, config.getAlgorithmTimeOut());
    }

    public AlgorithmConfigLoader(AdInitOptions config, long timeout) {
        this.config = config;
        sh.a_2 logger = new sh.a_2(
                this::logRemoteConfig
        );
        if (config.isShowLog()) {
            logger.d(sh.a_2.a_3.BODY);
        } else {
            logger.d(sh.a_2.a_3.NONE);
        }
        // Only one timeout is set, in milliseconds, instead of the three fixed 30-second values
        // the other loaders use.
        client = SdkClientBuilderFactory.newBuilder()
                .a(logger)
                .e(timeout, TimeUnit.MILLISECONDS)
                .c();

        // There is no stage override here, unlike the config and price loaders; only isDebug picks
        // the host.
        String baseUrl;
        if (config.isDebug()) {
            //测试环境
            baseUrl = "https://ibm-api-dev.algorithm.example";
        } else {
            baseUrl = "https://ibm-api.algorithm.example";
        }

        this.baseUrl = baseUrl + "/v1/ibm/ads/config/query";
    }

    public static String getCachedAbTestTag() {
        return cachedAbTestTag;
    }

    public static boolean hasCachedAbTestTag() {
        return !TextUtils.isEmpty(cachedAbTestTag);
    }

    public static boolean isConfigDisabled() {
        // -1 关闭算法
        return abTestStatus == -1;
    }

    private void logRemoteConfig(String info) {
        LogUtil.i(tag, "getRemoteConfig: " + info);
    }

    public String fetchConfig(AbUserTagData abUserTagData, ConfigType type) throws Throwable {
        v_2.a_2 urlPathBuilder = v_2.m(baseUrl).k();
        Context context = config.getContext();

        // The same timestamp feeds the signature, the ts value and client_time, so all three
        // agree.
        long ts = System.currentTimeMillis();
        // signOriginData first holds the user tag JSON, which is stored as a string under
        // abUserInfo, and is then replaced by the whole request JSON.
        String signOriginData = abUserTagData.toJson(context);
        String sessionId = AdEventTracker.getInstance().getSessionId();

        JSONObject requestJson = new JSONObject();
        requestJson.put("sessionId", sessionId);
        requestJson.put("abUserInfo", signOriginData);
        requestJson.put("pvId", UUID.randomUUID().toString());
        requestJson.put("needAdType", type.getValue());
        requestJson.put("filledNotShowAds", ConfigRepository.getInstance().getFilledNotShownAds(type));
        requestJson.put("latestEvents", ConfigRepository.getInstance().getLatestEvents(type));
        signOriginData = requestJson.toString();

        String mediaType = "application/json; charset=utf-8";
        x_2 mediaTypeObj = x_2.g(mediaType);

        // The hash input is exactly the body text that is sent, followed by ts and the secret key;
        // with body B, ts 1700 and key K the input is B1700K.
        String sign = SystemInfo.hash(signOriginData + ts + config.getSecretKey());
        urlPathBuilder.b("sign", sign);
        urlPathBuilder.b("ts", String.valueOf(ts));

        c0_2 requestBody = c0_2.create(signOriginData, mediaTypeObj);

        // These named string values are built fresh on every call and are attached to the request
        // apart from the JSON body.
        u_2.a_2 formBuilder = new u_2.a_2();
        // ！！数据都是字符串类型才行
        formBuilder.a("country", AbCenterUtil.getCountry(context).toUpperCase());
        formBuilder.a("timezone", TimeZone.getDefault().getID());
        formBuilder.a("client_time", TimeUtils.formatTime(ts));
        formBuilder.a("platform", "android");
        formBuilder.a("app", context.getPackageName());
        formBuilder.a("app_version", AbCenterUtil.getVersionName(context));
        formBuilder.a("device_category", abUserTagData.getDeviceCategory());
        // 传递给后台的是下划线
        formBuilder.a("device_brand_name", SystemInfo.getBrandName());
        formBuilder.a("device_os_hardware_model", SystemInfo.getHardwareModel());
        // RAM is rounded half up to four decimal places before it becomes a string, e.g. 3.14159
        // becomes 3.1416.
        formBuilder.a("device_ram", String.valueOf(BigDecimal.valueOf(abUserTagData.getDeviceRam()).setScale(4, RoundingMode.HALF_UP).doubleValue())); //保留四位小数

        formBuilder.a("device_resolution", SystemInfo.getResolution(context));
        formBuilder.a("network_status", SystemInfo.getNetworkStatus(context));
        formBuilder.a("luid", SystemInfo.getLuid(context));
        formBuilder.a("learnings_id", SystemInfo.getUserId(context));
        formBuilder.a("first_install_time", String.valueOf(abUserTagData.getFirstInstallTime()));
        formBuilder.a("product_id", config.getProductionId());

        // The debug value is added only on debug devices; otherwise it is absent rather than
        // false.
        if (DebugConfig.getInstance().isDebugDevice()) { //填充测试手机
            formBuilder.a("debug", "true");
        }

        b0_2 request = new b0_2.a_2()
                .h(formBuilder.f())
                .r(urlPathBuilder.c())
                .j(requestBody)
                .b();

        d0_2 response = client.a(request).execute();

        // Any non-success code becomes an IOException after the response is closed; there is no
        // not-modified case here.
        if (!response.isSuccessful()) {
            int httpCode = response.g();
            response.close();
            throw new IOException("request fail, http code " + httpCode);
        }
        e0_2 responseBody = response.a();
        if (responseBody == null) {
            throw new IOException("response body is null");
        }
        String bodyString = responseBody.string();
        if (TextUtils.isEmpty(bodyString)) {
            throw new IOException("response body to string is null");
        }
        JSONObject obj = new JSONObject(bodyString);
        // status is optional but data is required, so a reply without a data object throws
        // JSONException before any static state changes.
        JSONObject statusJson = obj.optJSONObject("status");
        JSONObject dataJson = obj.getJSONObject("data");
        //adAbTestTag
        if (statusJson != null && statusJson.optInt("code") == -1) {
            abTestStatus = -1;
            cachedAbTestTag = dataJson.optString("adAbTestTag");
        }
        // data is returned whatever the status, so the disabled state is visible only through
        // isConfigDisabled.
        return dataJson.toString();
    }
}
