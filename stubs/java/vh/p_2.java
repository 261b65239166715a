// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): one asset of a native request.
package vh;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class p_2 {
    boolean required;

    public void c(boolean required) {
        this.required = required;
    }

    abstract JSONObject json(int id) throws JSONException;

    JSONObject base(int id) throws JSONException {
        return new JSONObject().put("id", id).put("required", required ? 1 : 0);
    }
}
