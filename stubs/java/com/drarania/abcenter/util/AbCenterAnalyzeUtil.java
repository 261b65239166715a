// Stand-in (A/B-center library, see AbCenterHelper): its analytics. Each event is printed on a line
// "analytics <name> <params>" (with the event properties set so far), so a run sees what was sent.
package com.drarania.abcenter.util;

import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class AbCenterAnalyzeUtil {
    private static final Map<String, String> PROPERTIES = new TreeMap<>();

    public static synchronized void setEventProperty(String key, String value) {
        PROPERTIES.put(key, value);
    }

    public static void sendEvent(String eventName, Bundle params) {
        System.out.println("analytics " + getEventLog(eventName, params));
    }

    public static synchronized String getEventLog(String eventName, Bundle params) {
        Map<String, Object> all = new TreeMap<>(PROPERTIES);
        if (params != null) {
            for (String key : params.keySet()) {
                all.put(key, params.get(key));
            }
        }
        return eventName + " " + AbCenterUtil.getGson().toJson(all);
    }
}
