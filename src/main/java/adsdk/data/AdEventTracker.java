/*
 * Keeps one process-wide set of ad event state: request ids and load and show times are keyed by
 * ad unit id, and positions and show ids are keyed by placement. Callers reach it through
 * getInstance, and every map is concurrent so callbacks on any thread can write. trackShow marks
 * the placement's current placement/position key as shown, and the next trackScene on that key
 * draws a fresh show id. Missing values read back as "void" or -1 instead of null.
 */
package adsdk.data;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad events of this session: each ad unit's request id, load start and show start, and each
 * placement's position (the scene the game names) with the id of the show opportunity there. A new
 * show id starts at the first check or show after an ad was shown.
 */
public class AdEventTracker {

    /**
     * Drawn once when the singleton is created, so it lasts as long as the process.
     */
    private final String sessionId = UUID.randomUUID().toString();

    private final Map<String, String> requestIds = new ConcurrentHashMap<>();
    private final Map<String, Long> loadStarts = new ConcurrentHashMap<>();
    private final Map<String, Long> showStarts = new ConcurrentHashMap<>();
    private final Map<String, String> positions = new ConcurrentHashMap<>();
    private final Map<String, String> showIds = new ConcurrentHashMap<>();
    /**
     * Holds the placement/position keys whose ad has shown since their show id was drawn.
     */
    private final Set<String> shown = ConcurrentHashMap.newKeySet();

    private static final AdEventTracker INSTANCE = new AdEventTracker();

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    /** New with each start of the app. */
    public String getSessionId() {
        return sessionId;
    }

    public void newRequestId(AdUnit adUnit) {
        setRequestId(adUnit, UUID.randomUUID().toString());
    }

    public boolean hasRequestId(AdUnit adUnit) {
        return requestIds.containsKey(adUnit.getAdUnitId());
    }

    public void setRequestId(AdUnit adUnit, String requestId) {
        requestIds.put(adUnit.getAdUnitId(), requestId);
    }

    public String getRequestId(String adUnitId) {
        String requestId = requestIds.get(adUnitId);
        return requestId == null ? "void" : requestId;
    }

    public void onAdLoadStart(AdUnit adUnit) {
        loadStarts.put(adUnit.getAdUnitId(), System.currentTimeMillis());
    }

    /** Milliseconds since the unit's load started, -1 if none did. */
    public long getElapsed(String adUnitId) {
        Long start = loadStarts.get(adUnitId);
        return start == null ? -1 : System.currentTimeMillis() - start;
    }

    public void trackPosition(String placementId, String position, String extra) {
        trackScene(placementId, position);
    }

    public void trackScene(String placementId, String position) {
        String key = placementId + "/" + position(position);
        // put returns the previous position, so moved is true on the first call for a placement
        // and whenever the position changes.
        boolean moved = !position(position).equals(positions.put(placementId, position(position)));
        // The non-short-circuit | makes shown.remove run every time, clearing the shown mark even
        // when moved already decides the outcome. A new id is drawn when the position moved, the
        // key had shown, or the key has no id yet. Otherwise a repeated check keeps its id.
        if (moved | shown.remove(key) || !showIds.containsKey(key)) {
            showIds.put(key, UUID.randomUUID().toString());
        }
    }

    private static String position(String position) {
        return position == null ? "void" : position;
    }

    public void trackRefresh(String placementId, String position, String showId) {
        // Sets the show id directly, replacing any id drawn by trackScene, so a refresh reports
        // the id it was given.
        showIds.put(placementId + "/" + position, showId);
    }

    public String getPlacementIndex(String placementId) {
        return getPosition(placementId);
    }

    public String getPosition(String placementId) {
        String position = positions.get(placementId);
        return position == null ? "void" : position;
    }

    public String getAdShowId(String placementId, String position) {
        String showId = showIds.get(placementId + "/" + position);
        return showId == null ? "void" : showId;
    }

    /** The show starts; the next check or show of its placement is a new opportunity. */
    public void trackShow(String adUnitId) {
        showStarts.put(adUnitId, System.currentTimeMillis());
        // Looks up the unit to find its placement. An id the repository does not know still
        // records the time but marks nothing as shown.
        AdUnit unit = DataRepository.getInstance().getAdUnit(adUnitId);
        if (unit != null) {
            shown.add(unit.getPlacementId() + "/" + getPosition(unit.getPlacementId()));
        }
    }

    /** When the unit's last show started, -1 if it never showed. */
    public long getShowStartTime(String adUnitId) {
        Long start = showStarts.get(adUnitId);
        return start == null ? -1 : start;
    }
}
