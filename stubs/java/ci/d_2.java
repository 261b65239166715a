// Stand-in for the Prebid Mobile SDK (obfuscated names): the ext part of a bid response.
package ci;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class d_2 {
    private final JSONObject ext;

    d_2(JSONObject ext) {
        this.ext = ext;
    }

    /** The ext values by key (objects stay JSONObject), or null when the response has no ext. */
    public Map<String, Object> b() {
        if (ext == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = ext.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, ext.opt(key));
        }
        return map;
    }
}
