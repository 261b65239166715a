/*
 * Fetches ad prices for a set of ad unit ids from the same config hosts and returns them as the
 * map that AdPrice.getFromJson builds. The constructor fixes the client and the product address.
 * fetchPrices sends the upper-cased country and the ids, and any non-success reply (304 included),
 * an empty body or a body without a data array ends in an exception.
 */
package app.ads.config;

import android.text.TextUtils;

import com.drarania.abcenter.util.AbCenterUtil;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.core.config.model.AdPrice;

import ads.AdInitOptions;

import eh.b0_2;
import eh.d0_2;
import eh.e0_2;
import eh.v_2;
import eh.z_2;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import debug.DebugConfig;

import ads.config.AdActivityFilter;

public class AdPriceLoader {
    private final String tag = "ADSDK_AdPriceLoader";
    private final String baseUrl;
    private final z_2 client;

    public AdPriceLoader(AdInitOptions config) {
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
        // Runs after the debug choice, so the stage host overrides both of the others.
        if (DebugConfig.getInstance().isStageServer()) {
            baseUrl = "https://api-stage.adconfig.example";
        }

        // Unlike AdConfigLoader this path has no /strategies suffix; product id p1 gives
        // /adconfig/v6.2/adprice/production/p1 after the host.
        this.baseUrl = baseUrl + "/adconfig/v6.2/adprice/production/" + config.getProductionId();
    }

    private void logRemoteConfig(String info) {
        LogUtil.i(tag, "getRemoteConfig: " + info);
    }

    public Map<String, AdPrice> fetchPrices(String adUnitIds) throws Throwable {
        v_2.a_2 builder = v_2.m(baseUrl).k();

        builder.b("country", AbCenterUtil.getCountry(AdActivityFilter.getInstance().getApplication()).toUpperCase());
        // adUnitIds is passed through unchanged as a single value.
        builder.b("adUnitIds", adUnitIds);

        String urlString = builder.c().toString();

        b0_2 request = new b0_2.a_2()
                .s(urlString)
                .b();
        d0_2 response = client.a(request).execute();

        // There is no 304 case here, so an unchanged reply is reported as an IOException with its
        // code, which AdErrorInfo maps to 0.
        if (!response.isSuccessful()) {
            int errorCode = response.g();
            response.close();
            throw new IOException("request fail, http code " + errorCode);
        }
        e0_2 responseBody = response.a();
        if (responseBody == null) {
            throw new IOException("response body is null");
        }
        String bodyString = responseBody.string();
        if (TextUtils.isEmpty(bodyString)) {
            throw new IOException("response body to string is null");
        }
        // resp ok
        JSONObject obj = new JSONObject(bodyString);
        // data must be an array here, not an object as in the strategy config; otherwise
        // JSONException is thrown.
        JSONArray jsonArray = obj.getJSONArray("data");
        return AdPrice.getFromJson(jsonArray);
    }
}
