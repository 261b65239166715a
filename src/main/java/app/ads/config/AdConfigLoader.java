/*
 * Fetches the ad strategy config for one product from a remote server and returns the "data"
 * object of the reply as a JSON string. The constructor fixes the client and the full address
 * once. fetchConfig then adds the version code, the upper-cased country, the first app version,
 * the group id and the flow-domain array from buildFlowDomainsJson, and runs the request. A 304
 * reply becomes AdErrorInfo.NotModifiedException and other failures become IOException or
 * JSONException, which AdErrorInfo.fromThrowable turns into codes.
 */
package app.ads.config;

import utils.SystemInfo;

import android.app.Application;
import android.text.TextUtils;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.util.AbCenterUtil;
import com.minovex.adsdk.common.util.LogUtil;

import ads.AdInitOptions;

import eh.b0_2;
import eh.d0_2;
import eh.e0_2;
import eh.v_2;
import eh.z_2;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import debug.DebugConfig;

import ads.config.AdActivityFilter;

public class AdConfigLoader {
    private final String tag = "ADSDK_AdConfigLoader";
    private final String baseUrl;
    /**
     * Built once per loader and reused by every fetchConfig call; its logger writes through
     * logRemoteConfig at BODY level when isShowLog is true and at NONE otherwise.
     */
    private final z_2 client;

    public AdConfigLoader(AdInitOptions config) {
        sh.a_2 logger = new sh.a_2(
                this::logRemoteConfig
        );
        if (config.isShowLog()) {
            logger.d(sh.a_2.a_3.BODY);
        } else {
            logger.d(sh.a_2.a_3.NONE);
        }
        client = SdkClientBuilderFactory.newBuilder()
                .a(logger)
                .Q(true)
                .f(30, TimeUnit.SECONDS)
                .P(30, TimeUnit.SECONDS)
                .d0(30, TimeUnit.SECONDS)
                .c();

        String baseUrl;
        if (config.isDebug()) {
            //测试环境
            baseUrl = "https://api-test.adconfig.example";
        } else {
            baseUrl = "https://api.adconfig.example";
        }
        // Checked after the debug choice, so the stage host wins over both the test and the live
        // host whenever the stage flag is set.
        if (DebugConfig.getInstance().isStageServer()) {
            baseUrl = "https://api-stage.adconfig.example";
        }

        // For example a production id of p1 gives the chosen host followed by
        // /adconfig/v5.4/production/p1/strategies.
        this.baseUrl = baseUrl + "/adconfig/v5.4/production/" + config.getProductionId() + "/strategies";
    }

    //通过自定义流量域信息获取汇总数据
    private String buildFlowDomainsJson(AbUserTagData abUserTagData) {
        // Each map entry becomes one object holding domain_tag and domain_tag_value, e.g.
        // {mo_flow_domain=algorithm} yields
        // [{"domain_tag":"mo_flow_domain","domain_tag_value":"normal"}].
        JSONArray jsonArray = new JSONArray();
        Map<String, String> originMoFlowDomainData = abUserTagData.getOriginMoFlowDomainData();
        // Any failure, including a null map, is swallowed, so the caller gets the entries built so
        // far, or [] when none were built.
        try {
            Set<String> keys = originMoFlowDomainData.keySet();
            for (String key : keys) {
                String tagValue = originMoFlowDomainData.get(key);
                // Only the mo_flow_domain key has its value rewritten, and only from algorithm to
                // normal; every other pair is sent unchanged.
                if (SystemInfo.isEqual(key, "mo_flow_domain")) {
                    if (SystemInfo.isEqual(tagValue, "algorithm")) {
                        tagValue = "normal";
                    }
                }
                JSONObject jsonObject = new JSONObject();
                // 按照数组的格式
                jsonObject.put("domain_tag", key);
                jsonObject.put("domain_tag_value", tagValue);
                jsonArray.put(jsonObject);
            }
        } catch (Throwable ignore) {
        }
        return jsonArray.toString();
    }

    private void logRemoteConfig(String info) {
        LogUtil.i(tag, "getRemoteConfig: " + info);
    }

    /**
     * versionCode is sent as its decimal string, and abUserTagData must be non-null because its
     * first app version and flow domains are read directly.
     */
    public String fetchConfig(long versionCode, AbUserTagData abUserTagData) throws Throwable {
        v_2.a_2 builder = v_2.m(baseUrl).k();

        // The application comes from the AdActivityFilter singleton, not from the options passed
        // to the constructor, so that singleton has to hold one by this point.
        Application application = AdActivityFilter.getInstance().getApplication();
        builder.b("versionCode", String.valueOf(versionCode));
        builder.b("country", AbCenterUtil.getCountry(application).toUpperCase());
        builder.b("firstAppVersion", abUserTagData.getFirstAppVersion());
        builder.b("groupId", AbCenterUtil.getGroupId(application));
        builder.b("flowDomains", buildFlowDomainsJson(abUserTagData));

        // The request is built from this finished URL string, which carries all five named values.
        String urlString = builder.c().toString();

        b0_2 request = new b0_2.a_2()
                .s(urlString)
                .b();

        d0_2 response = client.a(request).execute();

        // The code is read and the response closed before either exception is thrown.
        if (!response.isSuccessful()) {
            int errorCode = response.g();
            response.close();
            // A 304 becomes NotModifiedException, which fromThrowable maps to code 3 so
            // isNotModified can tell it from a real failure; every other non-success code becomes
            // IOException.
            if (errorCode == 304) {
                throw new AdErrorInfo.NotModifiedException("config not update");
            }
            throw new IOException("request fail, http code " + errorCode);
        }
        e0_2 responseBody = response.a();
        if (responseBody == null) {
            throw new IOException("response body is null");
        }
        String bodyString = responseBody.string();
        // An empty body counts as a failure just like a missing one.
        if (TextUtils.isEmpty(bodyString)) {
            throw new IOException("response body to string is null");
        }
        // Only the data object is returned; a body that is not JSON, or that has no object under
        // data, throws JSONException.
        JSONObject obj = new JSONObject(bodyString);
        JSONObject dataJson = obj.getJSONObject("data");
        return dataJson.toString();
    }
}
