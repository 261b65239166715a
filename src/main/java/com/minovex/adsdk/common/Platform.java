/*
 * Maps network names from the config to enum constants and back. fromStr is the only parser here,
 * and anything it cannot match becomes UNKNOWN, which valid() then rejects.
 */
package com.minovex.adsdk.common;

/**
 * Ad networks, under the names the config's requestNetwork uses.
 */
public enum Platform {
    APPLOVINMAX("applovinmax"),
    APS("aps"),
    MSP("msp"),
    PANGLE("pangle"),
    MINTEGRAL("mintegral"),
    INMOBI("inmobi"),
    BIDMACHINE("bidmachine"),
    BIGO("bigo"),
    ADMOB("admob"),
    PUBMATIC("pubmatic"),
    MATICOO("maticoo"),
    WEBEYE("webeye"),
    XIAOMI("xiaomi"),
    FYBER("fyber"),
    UNKNOWN("unknown");

    /**
     * The lower-case config name. It differs from the built-in name(), which gives the upper-case
     * identifier, so APPLOVINMAX.name() differs from getName(), which gives "applovinmax".
     */
    public final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Case-insensitive; anything else gives UNKNOWN.
     */
    public static Platform fromStr(String str) {
        // A null str matches nothing, because equalsIgnoreCase(null) is false, so null also gives
        // UNKNOWN. The string "unknown" maps to UNKNOWN as well.
        for (Platform platform : values()) {
            if (platform.name.equalsIgnoreCase(str)) {
                return platform;
            }
        }
        return UNKNOWN;
    }

    public boolean valid() {
        return this != UNKNOWN;
    }
}
