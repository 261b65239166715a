/*
 * Queues main-thread tasks per ad unit until markShown opens that unit, then runs the queue and
 * sends every later task straight on. Both methods lock the class, so no task can be queued after
 * its unit's queue has been drained.
 */
package com.minovex.adsdk.mediation.applovinmax;

import com.minovex.adsdk.common.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs a banner's work on the main thread once the banner of that ad unit is on screen: what comes
 * before the adapter has put it in its container waits until then.
 */
class MainThreadRunner {

    private static final Set<String> shown = new HashSet<>();
    private static final Map<String, List<Runnable>> waiting = new HashMap<>();

    static synchronized void markShown(String adUnitId) {
        shown.add(adUnitId);
        // Queued tasks go out in the order they were added. Once marked, a unit is never removed
        // from shown, so later posts skip the queue.
        List<Runnable> tasks = waiting.remove(adUnitId);
        if (tasks != null) {
            for (Runnable task : tasks) {
                ThreadUtils.runOnUiThread(task);
            }
        }
    }

    static synchronized void postToMain(String adUnitId, Runnable task) {
        if (shown.contains(adUnitId)) {
            ThreadUtils.runOnUiThread(task);
        } else {
            waiting.computeIfAbsent(adUnitId, k -> new ArrayList<>()).add(task);
        }
    }
}
