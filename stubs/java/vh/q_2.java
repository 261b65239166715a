// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): a data asset of a native request.
package vh;

import org.json.JSONException;
import org.json.JSONObject;

public class q_2 extends p_2 {
    public enum a_2 {
        /**
         * Prebid Mobile has more data types, such as RATING and PRICE.
         */
        SPONSORED(1), DESC(2), CTATEXT(12);

        final int id;

        a_2(int id) {
            this.id = id;
        }
    }

    private a_2 type = a_2.DESC;

    public void b(a_2 type) {
        this.type = type;
    }

    @Override
    JSONObject json(int id) throws JSONException {
        return base(id).put("data", new JSONObject().put("type", type.id));
    }
}
