// Stand-in for the Prebid Mobile SDK (as the project's copy names it, obfuscated): the holder of the application context that the SDK's start keeps.
package ij;

import android.content.Context;

public final class d {
    private static final d INSTANCE = new d();

    public Context context;

    private d() {
    }

    public static d d() {
        return INSTANCE;
    }

    public Context b() {
        return context;
    }
}
