/*
 * Collects the game's AdFilledListeners and reports each filled ad once. notifyLoaded marks a unit
 * as filled; notifyRewarded consumes that mark, merges the impression's extras into the unit's
 * info, and delivers the result on the UI thread.
 */
package ads.common;

import android.os.Bundle;

import com.minovex.adsdk.common.util.ThreadUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.AdFilledData;
import adsdk.data.AdUnit;
import adsdk.data.DataRepository;

/**
 * The game's listeners for ad impressions with their value. A filled ad counts once: the network may
 * report its value more than once (a revenue callback and a show callback).
 */
public class ListenerRegistry {

    /** Told of each impression of a filled ad, on the main thread. */
    public interface AdFilledListener {
        void onAdFilled(AdFilledData adFilledData);
    }

    private final List<AdFilledListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Ad unit ids loaded and not yet reported; a concurrent set because loads and impressions
     * arrive on different threads.
     */
    private final Set<String> filled = ConcurrentHashMap.newKeySet();

    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(AdFilledListener listener) {
        listeners.add(listener);
    }

    public void notifyLoaded(String adUnitId) {
        filled.add(adUnitId);
    }

    /** The impression of the unit's filled ad, with its value in the extra's "ad_value". */
    public void notifyRewarded(String adUnitId, Bundle extra) {
        AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
        // remove returns true only for the first report after a load, so a second value callback
        // for the same fill is dropped. An unknown unit also returns early; it still leaves its
        // mark in place.
        if (unit == null || !filled.remove(adUnitId)) {
            return;
        }
        Bundle info = unit.getAdInfo();
        if (extra != null) {
            // Keys in the extra, such as ad_value or the secondary network, replace those in the
            // unit's info.
            info.putAll(extra);
        }
        AdFilledData data = AdFilledDataFactory.create(info);
        // The data is built on the calling thread, and only the delivery moves to the UI thread.
        // The copy-on-write list lets a listener be added while another delivery is iterating.
        ThreadUtils.runOnUiThread(() -> {
            for (AdFilledListener listener : listeners) {
                listener.onAdFilled(data);
            }
        });
    }
}
