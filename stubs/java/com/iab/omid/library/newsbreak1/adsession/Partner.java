// Stand-in for the Open Measurement SDK (the verification service that ad SDKs report to): only
// the members the Nova SDK calls. A session prints what it is told, so a run shows what would be measured.
package com.iab.omid.library.newsbreak1.adsession;

public final class Partner {
    private final String name;
    private final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        if (name == null || name.isEmpty() || version == null || version.isEmpty()) {
            throw new IllegalArgumentException("Partner name and version are required");
        }
        return new Partner(name, version);
    }

    @Override
    public String toString() {
        return name + " " + version;
    }
}
