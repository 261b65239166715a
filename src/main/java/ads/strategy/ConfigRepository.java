/*
 * Keeps a rolling list of at most 50 ad events in its own preferences file. It answers two queries
 * for the algorithm requests: the last ten events of a type, and the units whose latest event is
 * still a load. init must run before refresh or record can read or persist anything.
 */
package ads.strategy;

import android.app.Application;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.config.AlgorithmConfigLoader.ConfigType;

/**
 * The user's recent ad events (load, show, click per ad unit and type), kept in preferences across
 * sessions; the algorithm requests send them.
 */
public class ConfigRepository {

    private static final int MAX_EVENTS = 50;

    private static final int LATEST_EVENTS = 10;

    private SharedPreferences sp;

    /**
     * Starts empty until refresh loads the kept list. Events recorded before refresh start from
     * this empty list, and their first write replaces what was kept.
     */
    private JSONArray events = new JSONArray();

    private static final ConfigRepository INSTANCE = new ConfigRepository();

    public static ConfigRepository getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        // Before init, sp is null: refresh then reads "[]" and record keeps events in memory only.
        sp = application.getSharedPreferences("adsdk_algorithm_events", Application.MODE_PRIVATE);
    }

    /** Reads the kept events again. */
    public synchronized void refresh() {
        try {
            // Unreadable stored text falls back to an empty list instead of failing.
            events = new JSONArray(sp == null ? "[]" : sp.getString("events", "[]"));
        } catch (Exception e) {
            events = new JSONArray();
        }
    }

    synchronized void record(String adUnitId, ConfigType type, String event) {
        try {
            events.put(new JSONObject().put("adUnitId", adUnitId).put("adType", type.getValue())
                    .put("event", event).put("ts", System.currentTimeMillis()));
            // Drops the oldest entries first; the 51st event removes index 0, so the list stays at
            // 50.
            while (events.length() > MAX_EVENTS) {
                events.remove(0);
            }
            if (sp != null) {
                sp.edit().putString("events", events.toString()).apply();
            }
        } catch (Exception ignored) {
        }
    }

    private static boolean matches(JSONObject event, ConfigType type) {
        return type == ConfigType.CONFIG_TYPE_ALL || type.getValue().equals(event.optString("adType"));
    }

    /** The last events of the type (all types for CONFIG_TYPE_ALL), oldest first. */
    public synchronized JSONArray getLatestEvents(ConfigType type) {
        JSONArray latest = new JSONArray();
        // Walks from the newest entry back and stops at ten matches; for example, with 30 matches
        // only the newest ten are taken.
        for (int i = events.length() - 1; i >= 0 && latest.length() < LATEST_EVENTS; i--) {
            JSONObject event = events.optJSONObject(i);
            if (matches(event, type)) {
                latest.put(event);
            }
        }
        JSONArray ordered = new JSONArray();
        // Reverses the newest-first list so the result runs oldest first.
        for (int i = latest.length() - 1; i >= 0; i--) {
            ordered.put(latest.opt(i));
        }
        return ordered;
    }

    /** Ad units of the type whose last event is a load: filled and not shown since. */
    public synchronized JSONArray getFilledNotShownAds(ConfigType type) {
        JSONObject last = new JSONObject();
        try {
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                if (matches(event, type)) {
                    // Later events overwrite earlier ones for the same unit, so each unit ends
                    // with its most recent event.
                    last.put(event.optString("adUnitId"), event.optString("event"));
                }
            }
        } catch (Exception ignored) {
        }
        JSONArray filled = new JSONArray();
        for (java.util.Iterator<String> ids = last.keys(); ids.hasNext(); ) {
            String id = ids.next();
            // A unit whose last event is show or click is left out; the order of the result
            // follows JSONObject's key order.
            if ("load".equals(last.optString(id))) {
                filled.put(id);
            }
        }
        return filled;
    }
}
