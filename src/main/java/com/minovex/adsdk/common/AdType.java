/*
 * Maps config strings to enum values; each constant carries its lower-case config string in the
 * public field name.
 */
package com.minovex.adsdk.common;

/**
 * Placement and ad unit types as the config names them.
 */
public enum AdType {
    REWARDED("rewarded"),
    SPLASH("splash"),
    INTERSTITIAL("interstitial"),
    BANNER("banner"),
    NATIVE("native"),
    UNKNOWN("unknown");

    public final String name;

    AdType(String name) {
        this.name = name;
    }

    /**
     * Case-insensitive; anything else gives UNKNOWN.
     */
    public static AdType fromStr(String str) {
        for (AdType type : values()) {
            // equalsIgnoreCase(null) is false, so a null string also falls through to UNKNOWN;
            // "Banner" gives BANNER.
            if (type.name.equalsIgnoreCase(str)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public boolean valid() {
        return this != UNKNOWN;
    }
}
