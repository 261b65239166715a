// Stand-in for the Open Measurement SDK (the verification service that ad SDKs report to): only
// the members the Nova SDK calls. A session prints what it is told, so a run shows what would be measured.
package com.iab.omid.library.newsbreak1.adsession;

import com.iab.omid.library.newsbreak1.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession session;

    private AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        if (adSession == null) {
            throw new IllegalArgumentException("AdSession is null");
        }
        return new AdEvents(adSession);
    }

    public void loaded() {
        session.event("loaded", false);
    }

    public void loaded(VastProperties vastProperties) {
        session.event("loaded " + vastProperties, false);
    }

    public void impressionOccurred() {
        // Impression owner is unchecked here; the SDK refuses this unless native owns impressions.
        session.event("impression", false);
    }
}
