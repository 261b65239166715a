// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the title asset of a native request.
package vh;

import org.json.JSONException;
import org.json.JSONObject;

public class u_2 extends p_2 {
    private int length;

    public void b(int length) {
        this.length = length;
    }

    @Override
    JSONObject json(int id) throws JSONException {
        return base(id).put("title", new JSONObject().put("len", length));
    }
}
