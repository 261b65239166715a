// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): an event tracker of a native request.
package vh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class r_2 {
    /**
     * Prebid Mobile also has viewability events and CUSTOM; this stub has only IMPRESSION.
     */
    public enum b_2 { IMPRESSION }

    public enum a_2 { IMAGE, JS }

    private final b_2 event;
    private final List<a_2> methods;

    public r_2(b_2 event, List<a_2> methods) {
        this.event = event;
        this.methods = methods;
    }

    JSONObject json() throws JSONException {
        JSONArray list = new JSONArray();
        for (a_2 method : methods) {
            list.put(method.ordinal() + 1);
        }
        return new JSONObject().put("event", event.ordinal() + 1).put("methods", list);
    }
}
