// Stand-in for the Prebid Mobile SDK (obfuscated names): the ext.prebid part of a bid, with the
// targeting key-values and the creative type.
package ci;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class c_2 {
    private final JSONObject prebid;

    c_2(JSONObject prebid) {
        this.prebid = prebid != null ? prebid : new JSONObject();
    }

    /** The targeting key-values, such as hb_bidder. */
    public Map<String, String> j() {
        Map<String, String> map = new HashMap<>();
        JSONObject targeting = prebid.optJSONObject("targeting");
        if (targeting != null) {
            for (Iterator<String> keys = targeting.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, targeting.optString(key));
            }
        }
        return map;
    }

    /** The creative type: "banner" or "native". */
    public String k() {
        return prebid.optString("type");
    }
}
