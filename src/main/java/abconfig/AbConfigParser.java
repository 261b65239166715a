/*
 * Builds, from an algorithm config's placements, a map from each ad unit id named in a plan to its
 * ad type, and swaps it in whole. Readers through getAdType therefore see either the old map or
 * the new one, never one half-built. A unit's own "adType" wins when valid; otherwise the plan's
 * "placementType" is used. AlgorithmManager asks it which units the algorithm allows.
 */
package abconfig;

import com.minovex.adsdk.common.AdType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps, from the last algorithm config parsed, the type of each ad unit its plans name.
 */
public class AbConfigParser {

    /**
     * Replaced by parseConfig, never changed in place; volatile so a new map is seen at once by
     * other threads.
     */
    private volatile Map<String, AdType> adUnitTypes = new HashMap<>();

    private static final AbConfigParser INSTANCE = new AbConfigParser();

    public static AbConfigParser getInstance() {
        return INSTANCE;
    }

    /**
     * Throws (JSONException) when a placement has no plan, so the whole config is refused.
     */
    public void parseConfig(JSONObject config) throws Exception {
        Map<String, AdType> types = new HashMap<>();
        JSONArray placements = config.optJSONArray("placements");
        for (int i = 0; placements != null && i < placements.length(); i++) {
            JSONObject plan = placements.getJSONObject(i).getJSONObject("plan");
            JSONArray units = plan.optJSONArray("optionAdUnits");
            for (int j = 0; units != null && j < units.length(); j++) {
                JSONObject unit = units.getJSONObject(j);
                AdType type = AdType.fromStr(unit.optString("adType"));
                // A unit with no valid adType in a plan whose placementType is X is stored as
                // AdType.fromStr(X). A unit id named twice keeps the type from its last entry.
                types.put(unit.optString("adUnitId"), type.valid() ? type : AdType.fromStr(plan.optString("placementType")));
            }
        }
        // Assigned only after the whole loop, so a config that throws part way leaves the previous
        // map in force.
        adUnitTypes = types;
    }

    /** Null for an ad unit that the algorithm's plans do not name. */
    public AdType getAdType(String adUnitId) {
        return adUnitTypes.get(adUnitId);
    }
}
