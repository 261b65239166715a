// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the native part of a request: assets, event tracker, context and placement.
package vh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class t_2 {
    private final List<p_2> assets;
    private r_2 tracker;
    private n_2 context;
    private o_2 placement;

    public t_2(List<p_2> assets) {
        this.assets = assets;
    }

    public void a(r_2 tracker) {
        this.tracker = tracker;
    }

    public void c(n_2 context) {
        this.context = context;
    }

    public void d(o_2 placement) {
        this.placement = placement;
    }

    public JSONObject json() throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < assets.size(); i++) {
            list.put(assets.get(i).json(i + 1));
        }
        JSONObject request = new JSONObject().put("ver", "1.2").put("assets", list);
        if (context != null) {
            request.put("context", context.ordinal() + 1);
        }
        if (placement != null) {
            request.put("plcmttype", placement.ordinal() + 1);
        }
        if (tracker != null) {
            request.put("eventtrackers", new JSONArray().put(tracker.json()));
        }
        return new JSONObject().put("request", request.toString()).put("ver", "1.2");
    }
}
