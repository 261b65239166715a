// Stand-in for the Open Measurement SDK (the verification service that ad SDKs report to): only
// the members the Nova SDK calls. A session prints what it is told, so a run shows what would be measured.
package com.iab.omid.library.newsbreak1.adsession.media;

import com.iab.omid.library.newsbreak1.adsession.AdSession;

public final class MediaEvents {
    private final AdSession session;

    private MediaEvents(AdSession session) {
        this.session = session;
    }

    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new MediaEvents(adSession);
    }

    private void event(String name) {
        session.event("media " + name, true);
    }

    /** duration in seconds, volume 0 to 1. */
    public void start(float duration, float mediaPlayerVolume) {
        // Duration and volume go unchecked here; the SDK refuses a non-positive duration or a
        // volume outside 0 to 1.
        event("start duration=" + duration + "s volume=" + mediaPlayerVolume);
    }

    public void firstQuartile() {
        event("firstQuartile");
    }

    public void midpoint() {
        event("midpoint");
    }

    public void thirdQuartile() {
        event("thirdQuartile");
    }

    public void complete() {
        event("complete");
    }

    public void pause() {
        event("pause");
    }

    public void resume() {
        event("resume");
    }

    public void bufferStart() {
        event("bufferStart");
    }

    public void bufferFinish() {
        event("bufferFinish");
    }

    public void skipped() {
        event("skipped");
    }

    public void volumeChange(float mediaPlayerVolume) {
        event("volumeChange " + mediaPlayerVolume);
    }
}
