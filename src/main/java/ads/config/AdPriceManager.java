/*
 * Fetches eCPM prices for the repository's ad units from a remote loader and writes them onto
 * those units. requestAdPrice builds a JSON array of unit IDs and, unless the algorithm config
 * type is active or there are no units, fetches on the single worker thread. The result replaces
 * the cached map on the UI thread and is then applied to the repository's units. setConfig must
 * run first, since the loader is built from it.
 */
package ads.config;

import android.text.TextUtils;

import com.drarania.abcenter.util.CheckUtil;
import com.minovex.adsdk.common.util.ConfigTypeUtils;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.ThreadUtils;
import com.minovex.adsdk.core.config.model.AdPrice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import ads.AdInitOptions;
import adsdk.data.AdUnit;
import adsdk.data.DataRepository;
import app.ads.config.AdPriceLoader;

public class AdPriceManager {

    private final String logTag = "ADSDK_AdPriceManager";

    private AdInitOptions config;

    /**
     * Keyed by ad unit ID and replaced only on the UI thread by updatePriceMap; its contents stay
     * until the next successful fetch.
     */
    private final Map<String, AdPrice> adPriceMap;

    private AdPriceManager() {
        adPriceMap = new HashMap<>();
    }

    private static class SingletonHolder {
        private static final AdPriceManager instance = new AdPriceManager();
    }

    public static AdPriceManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Example: units with IDs "a" and "b" give ["a","b"], while a null or empty unit list gives
     * null so no request is made.
     */
    private String buildAdUnitIdsJson() {
        List<AdUnit> adUnitList = DataRepository.getInstance().getAdUnits();
        if (CheckUtil.isListNullOrEmpty(adUnitList)) {
            return null;
        }
        JSONArray adUnitIdsArray = new JSONArray();
        for (int i = 0; i < adUnitList.size(); i++) {
            adUnitIdsArray.put(adUnitList.get(i).getAdUnitId());
        }

        return adUnitIdsArray.toString();
    }

    private void updatePriceMap(Map<String, AdPrice> resultMap) {
        // Clearing first drops entries for units missing from the new result, though prices
        // already written onto units stay.
        adPriceMap.clear();
        adPriceMap.putAll(resultMap);
        LogUtil.i(logTag, "getRemoteAdPrice success: " + adPriceMap);
        applyPricesToAdUnits(DataRepository.getInstance().getAdUnits());
    }

    private void fetchPriceMap(final String adUnitIdsJson, final PriceCallback callback){
        try {
            AdPriceLoader loader = new AdPriceLoader(config);
            Map<String, AdPrice> resultMap = loader.fetchPrices(adUnitIdsJson);
            // The callback is used only for failures; success is only logged.
            ThreadUtils.runOnUiThread(() -> updatePriceMap(resultMap));
        } catch (Throwable e) {
            LogUtil.i(logTag, "getRemoteAdPrice fail: " + e);
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    public void requestAdPrice(final PriceCallback callback) {
        if (ConfigTypeUtils.isAlgorithmType()
        ) {
            LogUtil.i(logTag, "isAlgorithmThm, not request priceAPI");
            return;
        }

        String adUnitIdsJson = buildAdUnitIdsJson();
        if (TextUtils.isEmpty(adUnitIdsJson)) {
            LogUtil.i(logTag, "no waterfallAdUnit，not request priceAPI");
            return;
        }

        ThreadUtils.runOnSingleThread(() -> fetchPriceMap(adUnitIdsJson, callback));
    }

    public void setConfig(AdInitOptions config) {
        this.config = config;
    }

    public void applyPricesToAdUnits(List<AdUnit> adUnitList) {
        if (CheckUtil.isListNullOrEmpty(adUnitList)) {
            LogUtil.i(logTag, "adUnitList is null or empty, just return");
            return;
        }

        if (CheckUtil.isMapNullOrEmpty(adPriceMap)) {
            LogUtil.i(logTag, "adPriceDataMap is null or empty, just return");
            return;
        }

        for (AdUnit unit : adUnitList) {
            // Units with no matching entry keep their current price.
            AdPrice adPrice = adPriceMap.get(unit.getAdUnitId());
            if (adPrice != null) {
                unit.setPrice(adPrice.getEcpm());
            }
        }
    }

    public interface PriceCallback {
        void onError(Throwable throwable);
    }
}
