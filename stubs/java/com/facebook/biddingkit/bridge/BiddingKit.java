// Stand-in for Facebook Bidding Kit (an ad service SDK; not rebuilt): its start.
package com.facebook.biddingkit.bridge;

import android.content.Context;

public final class BiddingKit {
    static boolean initialized;

    private BiddingKit() {
    }

    public static void init(Context context) {
        initialized = true;
    }
}
