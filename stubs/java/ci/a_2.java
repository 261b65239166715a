// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): one bid of an
// OpenRTB bid response. Only the members the MSP code calls.
package ci;

import org.json.JSONObject;

public class a_2 {
    private final JSONObject bid;
    private final String currency;

    a_2(JSONObject bid, String currency) {
        this.bid = bid;
        this.currency = currency;
    }

    /** The ad markup. */
    public String c() {
        return bid.optString("adm");
    }

    /** The billing notice URL, or null. */
    public String g() {
        return bid.optString("burl", null);
    }

    /** The creative id. */
    public String j() {
        return bid.optString("crid");
    }

    /** The currency of the price. */
    public String k() {
        return currency;
    }

    /** The bid id. */
    public String p() {
        return bid.optString("id");
    }

    /** The whole bid as JSON. */
    public String r() {
        return bid.toString();
    }

    /** The win notice URL, or null. */
    public String u() {
        return bid.optString("nurl", null);
    }

    /** The bid's ext.prebid part. */
    public c_2 v() {
        JSONObject ext = bid.optJSONObject("ext");
        return new c_2(ext != null ? ext.optJSONObject("prebid") : null);
    }

    /** The price. */
    public double w() {
        return bid.optDouble("price", 0);
    }
}
