/*
 * Another data holder filled by reflection; field names are the JSON keys, and missing keys leave
 * null, false or 0.
 */
package com.drarania.unity.push.localpush;

import java.util.Map;

/**
 * One local push as Unity sends it (Gson): its contents by type, the alarm time (ms since the
 * epoch) and the repeat settings.
 */
public class LocalPushModel {
    private String id;
    /**
     * Maps a content type name to its texts and images; the keys are whatever strings Unity sends.
     */
    private Map<String, LocalContentModel> contentMap;
    private boolean isRepeat;
    private long alarmTime;
    private long repeatInterval;
    private String extension;
    private int disturbType;

    public String getId() {
        return id;
    }

    public Map<String, LocalContentModel> getContentMap() {
        return contentMap;
    }

    public boolean isRepeat() {
        return isRepeat;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public String getExtension() {
        return extension;
    }

    public int getDisturbType() {
        return disturbType;
    }
}
