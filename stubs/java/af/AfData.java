// Stand-in for the user-tag library's attribution data (outside code): the AppsFlyer conversion
// data map that the game passes through setAfData, with its usual keys.
package af;

import java.util.HashMap;
import java.util.Map;

public class AfData {
    private final Map<String, String> data;

    public AfData(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public String getMediaSource() {
        return data.get("media_source");
    }

    public String getAfStatus() {
        return data.get("af_status");
    }

    public String getCampaignId() {
        return data.get("campaign_id");
    }

    public String getCampaignName() {
        return data.get("campaign");
    }

    public String getAdSetId() {
        return data.get("adset_id");
    }

    public String getAgency() {
        return data.get("agency");
    }

    public Map<String, String> getAllData() {
        return data;
    }
}
