/*
 * Flattens an event and its Bundle into one info-level log line; nothing else is done with it.
 */
package com.drarania.unity.analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * The game's analytics events from the native plug-ins (the sign-in events of LxAuth), logged
 * under the tag GameAnalytics as the event name and its parameters.
 */
public class GameAnalytics {
    private static final String TAG = "GameAnalytics";

    public static void send(String event, Bundle params) {
        // For example, event "login" with {provider=google, ok=true} gives "login provider=google
        // ok=true". Keys follow the Bundle's key-set order, and null params give the bare event
        // name.
        StringBuilder line = new StringBuilder(event);
        if (params != null) {
            for (String key : params.keySet()) {
                line.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, line.toString());
    }
}
