// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): an image asset of a native request.
package vh;

import org.json.JSONException;
import org.json.JSONObject;

public class s_2 extends p_2 {
    public enum a_2 { ICON, MAIN }

    private final int width;
    private final int height;
    private final int minWidth;
    private final int minHeight;
    private a_2 type = a_2.MAIN;

    public s_2(int width, int height, int minWidth, int minHeight) {
        this.width = width;
        this.height = height;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    public void b(a_2 type) {
        this.type = type;
    }

    @Override
    JSONObject json(int id) throws JSONException {
        return base(id).put("img", new JSONObject().put("type", type == a_2.ICON ? 1 : 3)
                .put("w", width).put("h", height).put("wmin", minWidth).put("hmin", minHeight));
    }
}
