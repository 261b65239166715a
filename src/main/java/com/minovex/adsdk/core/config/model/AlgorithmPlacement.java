/*
 * Reads one placement of the algorithm config into the chosen plan id and its plan.
 */
package com.minovex.adsdk.core.config.model;

import com.drarania.abcenter.util.AbCenterUtil;

import org.json.JSONObject;

/**
 * A placement of the algorithm config: the plan the algorithm chose for it.
 */
public class AlgorithmPlacement {

    private String planId;
    private Plan plan;

    public static AlgorithmPlacement getFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AlgorithmPlacement placement = new AlgorithmPlacement();
        placement.planId = AbCenterUtil.optString(jsonObject, "planId");
        // plan is null when "plan" is missing or is not an object, because optJSONObject then
        // gives null and Plan.getFromJson returns null for null.
        placement.plan = Plan.getFromJson(jsonObject.optJSONObject("plan"));
        return placement;
    }

    public String getPlanId() {
        return planId;
    }

    public Plan getPlan() {
        return plan;
    }
}
