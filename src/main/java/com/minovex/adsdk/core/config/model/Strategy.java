/*
 * Parses one plan option together with the strategy ids that select it; parsing the plan itself is
 * left to Plan.getFromJson.
 */
package com.minovex.adsdk.core.config.model;

import com.drarania.abcenter.util.AbCenterUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * A plan and the strategy ids (the values of the A/B groups) that choose it.
 */
public class Strategy {

    private String planId;
    private List<String> strategyIdList;
    private Plan plan;

    /**
     * A null object gives null.
     */
    public static Strategy getFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Strategy strategy = new Strategy();
        strategy.planId = AbCenterUtil.optString(jsonObject, "planId");
        // When the key is absent, null is what jsonArrayToStringList receives, so the resulting
        // list depends on that util.
        strategy.strategyIdList = AbCenterUtil.jsonArrayToStringList(jsonObject.optJSONArray("strategyIdList"));
        // A missing or non-object "plan" leaves plan null, so a strategy can carry ids with no ad
        // units.
        strategy.plan = Plan.getFromJson(jsonObject.optJSONObject("plan"));
        return strategy;
    }

    public String getPlanId() {
        return planId;
    }

    public List<String> getStrategyIdList() {
        return strategyIdList;
    }

    public Plan getPlan() {
        return plan;
    }
}
