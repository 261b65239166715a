package adsdk.data;

import java.util.UUID;

/**
 * The ad events of this session.
 */
public class AdEventTracker {

    private final String sessionId = UUID.randomUUID().toString();

    private static final AdEventTracker INSTANCE = new AdEventTracker();

    public static AdEventTracker getInstance() {
        return INSTANCE;
    }

    /** New with each start of the app. */
    public String getSessionId() {
        return sessionId;
    }
}
