// Stand-in for the Open Measurement SDK (the verification service that ad SDKs report to): only
// the members the Nova SDK calls. A session prints what it is told, so a run shows what would be measured.
package com.iab.omid.library.newsbreak1.adsession.media;

public final class VastProperties {
    private final Float skipOffset;
    private final boolean autoPlay;
    private final Position position;

    private VastProperties(Float skipOffset, boolean autoPlay, Position position) {
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }

    public static VastProperties createVastPropertiesForSkippableMedia(float skipOffset, boolean isAutoPlay,
            Position position) {
        return new VastProperties(skipOffset, isAutoPlay, position);
    }

    public static VastProperties createVastPropertiesForNonSkippableMedia(boolean isAutoPlay, Position position) {
        return new VastProperties(null, isAutoPlay, position);
    }

    @Override
    public String toString() {
        return "skippable=" + (skipOffset != null) + " autoPlay=" + autoPlay + " " + position;
    }
}
