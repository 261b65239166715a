/*
 * Records elapsed-realtime marks for the SDK's init and reports each later mark as a cost measured
 * from the start mark. markInitStart must be called first because it also clears the later marks.
 */
package ads.support;

import android.os.SystemClock;

/**
 * How long the SDK's init took: to the loaded config, and to ready. In milliseconds; -1 until
 * reached.
 */
public class InitCostTracker {

    private static volatile long start;
    private static volatile long configLoaded;
    private static volatile long ready;

    public static void markInitStart() {
        start = SystemClock.elapsedRealtime();
        configLoaded = 0;
        ready = 0;
    }

    public static void markConfigLoaded() {
        configLoaded = SystemClock.elapsedRealtime();
    }

    public static void markSdkReady() {
        ready = SystemClock.elapsedRealtime();
    }

    public static double getConfigCost() {
        // Zero means the mark is unset. For example, start 1000 and configLoaded 1250 give 250.0.
        return configLoaded == 0 ? -1 : configLoaded - start;
    }

    public static double getInitCost() {
        return ready == 0 ? -1 : ready - start;
    }
}
