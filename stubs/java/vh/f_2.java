// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the banner part of a request, its sizes.
package vh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class f_2 {
    private Set<a_2> sizes = new HashSet<>();

    public void e(Set<a_2> sizes) {
        this.sizes = sizes;
    }

    public JSONObject json() throws JSONException {
        JSONArray format = new JSONArray();
        for (a_2 size : sizes) {
            format.put(new JSONObject().put("w", size.width).put("h", size.height));
        }
        return new JSONObject().put("format", format);
    }
}
