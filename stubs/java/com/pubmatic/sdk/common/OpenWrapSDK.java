// Stand-in for PubMatic OpenWrap (an ad service SDK; not rebuilt): the settings the app gives it.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.common.models.POBExternalUserId;

import java.util.ArrayList;
import java.util.List;

public class OpenWrapSDK {
    /**
     * Only All and Off are defined here, while OpenWrap's LogLevel also has Verbose, Debug, Info,
     * Warn and Error.
     */
    public enum LogLevel {
        All, Off
    }

    private static final List<POBExternalUserId> externalUserIds = new ArrayList<>();
    private static LogLevel logLevel = LogLevel.Off;
    private static boolean locationAccess = true;
    private static POBApplicationInfo applicationInfo;

    /** One id per source: a newer id of the same source replaces the older. */
    public static synchronized void addExternalUserId(POBExternalUserId id) {
        externalUserIds.removeIf(kept -> kept.getSource().equals(id.getSource()));
        externalUserIds.add(id);
    }

    public static synchronized List<POBExternalUserId> getExternalUserIds() {
        return new ArrayList<>(externalUserIds);
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void allowLocationAccess(boolean allow) {
        locationAccess = allow;
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }
}
