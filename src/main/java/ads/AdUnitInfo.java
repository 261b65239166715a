/*
 * Result wrapper for show and check calls: of turns a null AdUnit into empty(), otherwise marks it
 * valid and builds AdFilledData from the unit's ad info.
 */
package ads;

import adsdk.data.AdUnit;

import ads.common.AdFilledDataFactory;

public class AdUnitInfo {
    private boolean valid;
    private AdFilledData adFilledData;

    /**
     * Unlike a plain new AdUnitInfo(), always carries a non-null AdFilledData.
     */
    static AdUnitInfo empty() {
        AdUnitInfo info = new AdUnitInfo();
        info.valid = false;
        info.adFilledData = new AdFilledData();
        return info;
    }

    static AdUnitInfo of(AdUnit adUnit) {
        if (adUnit == null) return empty();
        AdUnitInfo info = new AdUnitInfo();
        info.valid = true;
        info.adFilledData = AdFilledDataFactory.create(adUnit.getAdInfo());
        return info;
    }

    public AdFilledData getAdFilledData() {
        return adFilledData;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return "AdUnitInfo{" +
                "isValid=" + valid +
                ", AdFilledData=" + adFilledData +
                '}';
    }
}
