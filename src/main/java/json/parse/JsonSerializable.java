/*
 * Declares one method that turns an object into a non-null JSONObject and may throw JSONException.
 */
package json.parse;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {
  @NonNull
  JSONObject toJson() throws JSONException;
}
