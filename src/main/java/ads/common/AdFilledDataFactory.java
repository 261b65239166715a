/*
 * Maps the keys of an ad unit's info bundle onto AdFilledData. Network and ad type strings go
 * through Platform.fromStr and AdType.fromStr.
 */
package ads.common;

import android.os.Bundle;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;

import ads.AdFilledData;

/**
 * Builds the game's view of a filled ad from an ad unit's info (AdUnit.getAdInfo). When the info
 * carries the impression's "ad_value" (its revenue), that gives the eCPM.
 */
public class AdFilledDataFactory {

    public static AdFilledData create(Bundle adInfo) {
        Object value = adInfo.get("ad_value");
        // ad_value is revenue for one impression, so the eCPM is it times 1000; for example 0.0025
        // gives 2.5. Without ad_value the bundle's own "ecpm" is used, and Bundle.getDouble gives
        // 0.0 when that is absent too.
        double ecpm = value == null ? adInfo.getDouble("ecpm") : Double.parseDouble(String.valueOf(value)) * 1000;
        return new AdFilledData(adInfo.getString("placement"), adInfo.getString("position"),
                Platform.fromStr(adInfo.getString("primary_network")), adInfo.getString("ad_unit_id"),
                AdType.fromStr(adInfo.getString("ad_type")), ecpm,
                adInfo.getString("secondary_network", ""), adInfo.getString("secondary_ad_unit_id", ""));
    }
}
