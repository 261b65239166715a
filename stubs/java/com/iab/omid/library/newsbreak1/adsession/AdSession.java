// Stand-in for the Open Measurement SDK (the verification service that ad SDKs report to): only
// the members the Nova SDK calls. A session prints what it is told, so a run shows what would be measured.
package com.iab.omid.library.newsbreak1.adsession;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    final AdSessionConfiguration configuration;
    private final AdSessionContext context;
    private final List<View> obstructions = new ArrayList<>();
    private View adView;
    boolean started;
    boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!com.iab.omid.library.newsbreak1.Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        return new AdSession(configuration, context);
    }

    public void registerAdView(View adView) {
        this.adView = adView;
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
        if (!finished && !obstructions.contains(view)) {
            obstructions.add(view);
        }
    }

    public void removeFriendlyObstruction(View view) {
        obstructions.remove(view);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        System.out.println("omid session start " + configuration.creativeType + " " + context.partner
                + " scripts=" + context.resources.size() + " obstructions=" + obstructions.size()
                + (adView == null ? " (no ad view)" : ""));
    }

    public void finish() {
        if (finished) {
            return;
        }
        finished = true;
        System.out.println("omid session finish " + configuration.creativeType);
    }

    /** Stand-in plumbing for AdEvents and MediaEvents: an event of a running session. */
    public void event(String name, boolean mediaEvent) {
        if (!started || finished) {
            throw new IllegalStateException("AdSession is not started or already finished");
        }
        if (mediaEvent && configuration.mediaEventsOwner != Owner.NATIVE) {
            throw new IllegalStateException("Media events are not owned by native");
        }
        System.out.println("omid " + name);
    }
}
