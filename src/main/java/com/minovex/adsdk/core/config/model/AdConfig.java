/*
 * Builds an ad configuration from a JSON string: version code, A/B test parameters, strategies,
 * per-network configs, a lowercased network mapping and placement names. getFromJson reads each
 * section through the static helpers and fills the fields through the setters. getStrategyById
 * lazily indexes strategies by each of their ids. toJson serializes the populated fields with the
 * Gson instance from AbCenterUtil. The public network helpers are also used by AlgorithmAdConfig.
 */
package com.minovex.adsdk.core.config.model;

import android.text.TextUtils;

import com.drarania.abcenter.model.v5.AbConfigV5;
import com.drarania.abcenter.util.AbCenterUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import ads.config.AdConfigValidator;

public class AdConfig {

    private AbConfigV5 abTestParams;
    private List<NetworkConfig> networkConfig;      // 各渠道网络配置
    private Map<String, String> networkMapping;     // 渠道映射
    private List<String> placementList;                 // 广告位列表
    private List<Strategy> strategyList;            // 策略列表
    private long versionCode;

    /**
     * Filled on the first getStrategyById call and never rebuilt, so strategies set through
     * setStrategyList after that first lookup are not indexed.
     */
    private transient Map<String, Strategy> idStrategyMap;

    /**
     * Returns null for null or empty input, and also when anything in parsing throws, such as
     * malformed JSON. No partially built config is returned.
     */
    public static AdConfig getFromJson(String strJson) {

        try{
            if (TextUtils.isEmpty(strJson)) {
                    return null;
             }
            JSONObject jsonObject = new JSONObject(strJson);

            AdConfig adConfig = new AdConfig();
            adConfig.setVersionCode(jsonObject.optLong("versionCode"));
            adConfig.setAbTestParams(AbConfigV5.getFromJson(jsonObject.optJSONObject("abTestParams")));
            // A missing strategyList or networkConfig array leaves that field null rather than
            // empty.
            adConfig.setStrategyList(getStrategyListFromJson(jsonObject.optJSONArray("strategyList")));
            adConfig.setNetworkConfig(getNetworkConfigListFromJson(jsonObject.optJSONArray("networkConfig")));
            // A missing networkMapping object makes the helper's keys() call fail inside its own
            // catch, so this field becomes an empty map, never null.
            adConfig.setNetworkMapping(getNetworkConfigMappingFromJson(jsonObject.optJSONObject("networkMapping")));
            adConfig.setPlacementList(AbCenterUtil.jsonArrayToStringList(jsonObject.optJSONArray("placementList")));
            return adConfig;

        }catch (Throwable e){

            return null;

        }

    }

    /**
     * Returns null for a null array. Elements that are not JSON objects are passed on as null to
     * NetworkConfig.getFromJson, and the list keeps whatever that call returns.
     */
    public static List<NetworkConfig> getNetworkConfigListFromJson(JSONArray jsonArray){

        if(jsonArray == null)return null;
        List<NetworkConfig> list = new ArrayList<>();
        for(int i=0;i<jsonArray.length();i++){
            list.add(NetworkConfig.getFromJson(jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * Errors are swallowed here, so the caller gets whatever entries were added before the
     * failure, or an empty map.
     */
    public static Map<String,String> getNetworkConfigMappingFromJson(JSONObject jsonObject){

        Map<String,String> map = new HashMap<>();
        try {
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = (String) keys.next();
                String value = jsonObject.optString(key);
                // Both sides are lowercased, so {"Key":"VaLue"} becomes key → value. If two keys
                // differ only by case, the one iterated last overwrites the other.
                map.put(key.toLowerCase(), value.toLowerCase());
            }
        }catch (Throwable e){
        }
        return map;
    }


    /**
     * Same null handling as the network list: a null array gives null, and non-object elements
     * reach Strategy.getFromJson as null.
     */
    private static List<Strategy> getStrategyListFromJson(JSONArray jsonArray){

        if(jsonArray == null)return null;
        List<Strategy> list = new ArrayList<>();
        for(int i=0;i<jsonArray.length();i++){

          list.add(Strategy.getFromJson(jsonArray.optJSONObject(i)));
        }

        return list;
    }

    public AbConfigV5 getAbTestParams() {
        return abTestParams;
    }

    public List<NetworkConfig> getNetworkConfigList() {
        return networkConfig;
    }

    public Map<String, String> getNetworkMapping() {
        return networkMapping;
    }

    public List<String> getPlacementList() {
        return placementList;
    }

    /**
     * Each non-empty id in every strategy's id list maps to that strategy. If two strategies share
     * an id, the later one in the list wins. An unknown id, or a config with no strategies,
     * returns null.
     */
    public Strategy getStrategyById(String strategyId) {

        if(idStrategyMap == null){
            idStrategyMap = new HashMap<>();
            if(AdConfigValidator.isNotEmptyList(this.strategyList)){
                for(Strategy strategy : this.strategyList){
                    if(AdConfigValidator.isNotEmptyList(strategy.getStrategyIdList())){
                        for(String strId : strategy.getStrategyIdList()){

                            if(TextUtils.isEmpty(strId))continue;

                            idStrategyMap.put(strId,strategy);
                        }
                    }
                }
            }
        }

        return idStrategyMap.get(strategyId);

    }

    public List<Strategy> getStrategyList() {
        return strategyList;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setAbTestParams(AbConfigV5 abTestParams) {
        this.abTestParams = abTestParams;
    }

    public void setNetworkConfig(List<NetworkConfig> networkConfig) {
        this.networkConfig = networkConfig;
    }

    public void setNetworkMapping(Map<String, String> networkMapping) {
        this.networkMapping = networkMapping;
    }

    public void setPlacementList(List<String> placementList) {
        this.placementList = placementList;
    }

    public void setStrategyList(List<Strategy> strategyList) {
        this.strategyList = strategyList;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String toJson(){

        // Gson reads the fields directly, so the output reflects whatever the setters last stored.
        return AbCenterUtil.getGson().toJson(this);
    }

}
