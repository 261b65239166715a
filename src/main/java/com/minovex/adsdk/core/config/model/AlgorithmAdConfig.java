/*
 * Parses the algorithm-driven variant of the ad config: an A/B tag, network configs, network
 * mapping and a list of AlgorithmPlacement entries. The network sections reuse AdConfig's public
 * helpers, so they behave the same way: a missing array gives null and a missing mapping gives an
 * empty map. After filling the fields, getFromJson also passes the whole JSON object to the
 * AbConfigParser singleton as a side effect. Null is returned for empty input or on any Throwable.
 */
package com.minovex.adsdk.core.config.model;

import android.text.TextUtils;

import com.drarania.abcenter.util.AbCenterUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import abconfig.AbConfigParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlgorithmAdConfig {

    private String adAbTestTag;           // 算法AB容器接入标记
    private List<NetworkConfig> networkConfig;      // 各渠道网络配置
    private Map<String, String> networkMapping;     // 渠道映射
    private List<AlgorithmPlacement> placements; // 广告位列表

    public static AlgorithmAdConfig getFromJson(String strJson){

        try{

            if (TextUtils.isEmpty(strJson)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(strJson);


            AlgorithmAdConfig adConfig = new AlgorithmAdConfig();

            adConfig.setAdAbTestTag(AbCenterUtil.optString(jsonObject,"adAbTestTag"));
            adConfig.setNetworkConfig(AdConfig.getNetworkConfigListFromJson(jsonObject.optJSONArray("networkConfig")));
            adConfig.setPlacements(getPlacementListFromJson(jsonObject.optJSONArray("placements")));
            adConfig.setNetworkMapping(AdConfig.getNetworkConfigMappingFromJson(jsonObject.optJSONObject("networkMapping")));

            // Runs only after every field has been read. If it throws, the catch below returns
            // null and discards the config that was already built.
            AbConfigParser.getInstance().parseConfig(jsonObject);

            return adConfig;

        }catch (Throwable throwable){

            return null;
        }

    }


    /**
     * A null array gives null. An element that is not a JSON object reaches
     * AlgorithmPlacement.getFromJson as null, and the result is added unfiltered.
     */
    private static List<AlgorithmPlacement> getPlacementListFromJson(JSONArray jsonArray){

        if(jsonArray == null)return null;
        List<AlgorithmPlacement> list = new ArrayList<>();
        for(int i=0;i<jsonArray.length();i++){

            AlgorithmPlacement placement = AlgorithmPlacement.getFromJson(jsonArray.optJSONObject(i));
            list.add(placement);
        }

        return list;
    }


    public String getAdAbTestTag() {
        return adAbTestTag;
    }

    public List<NetworkConfig> getNetworkConfig() {
        return networkConfig;
    }

    public Map<String, String> getNetworkMapping() {
        return networkMapping;
    }

    public List<AlgorithmPlacement> getPlacements() {
        return placements;
    }

    public void setAdAbTestTag(String adAbTestTag) {
        this.adAbTestTag = adAbTestTag;
    }

    public void setNetworkConfig(List<NetworkConfig> networkConfig) {
        this.networkConfig = networkConfig;
    }

    public void setNetworkMapping(Map<String, String> networkMapping) {
        this.networkMapping = networkMapping;
    }

    public void setPlacements(List<AlgorithmPlacement> placements) {
        this.placements = placements;
    }
}
