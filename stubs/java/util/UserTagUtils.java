// Stand-in for the user-tag library's helpers (outside code): the JSON list of a list tag.
package util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class UserTagUtils {
    /** The strings of a JSON array such as ["a","b"]; null when the text is no JSON array. */
    public static List<String> parseList(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<String> values = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getString(i));
            }
            return values;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
