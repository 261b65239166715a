/*
 * Parses a placement's name, type and ordered ad unit list. Strategy and AlgorithmPlacement both
 * build their plans through this method.
 */
package com.minovex.adsdk.core.config.model;

import com.drarania.abcenter.util.AbCenterUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One placement's ad units.
 */
public class Plan {

    private String placementName;
    private String placementType;
    private List<OptionAdUnit> optionAdUnits;

    /**
     * A null object gives null; an absent unit list stays null.
     */
    public static Plan getFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Plan plan = new Plan();
        plan.placementName = AbCenterUtil.optString(jsonObject, "placementName");
        plan.placementType = AbCenterUtil.optString(jsonObject, "placementType");
        JSONArray units = jsonObject.optJSONArray("optionAdUnits");
        if (units != null) {
            plan.optionAdUnits = new ArrayList<>();
            for (int i = 0; i < units.length(); i++) {
                // Array order is kept, and an item that is not an object adds a null unit instead
                // of being skipped.
                plan.optionAdUnits.add(OptionAdUnit.getFromJson(units.optJSONObject(i)));
            }
        }
        return plan;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getPlacementType() {
        return placementType;
    }

    public List<OptionAdUnit> getOptionAdUnits() {
        // Returns the live list, not a copy, so changes made through it alter this plan.
        return optionAdUnits;
    }
}
