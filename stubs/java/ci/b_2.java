// Stand-in for the Prebid Mobile SDK (obfuscated names): a parsed OpenRTB bid response; the
// winning bid is the one with the highest price.
package ci;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    private final JSONObject response;
    private a_2 winner;

    public b_2(String json) throws JSONException {
        response = new JSONObject(json);
        String currency = response.optString("cur", "USD");
        JSONArray seats = response.optJSONArray("seatbid");
        for (int i = 0; seats != null && i < seats.length(); i++) {
            JSONArray bids = seats.getJSONObject(i).optJSONArray("bid");
            for (int j = 0; bids != null && j < bids.length(); j++) {
                a_2 bid = new a_2(bids.getJSONObject(j), currency);
                if (winner == null || bid.w() > winner.w()) {
                    winner = bid;
                }
            }
        }
    }

    /** The winning bid, or null when there is none. */
    public a_2 g() {
        return winner;
    }

    /** The response's ext part. */
    public d_2 b() {
        return new d_2(response.optJSONObject("ext"));
    }
}
