/*
 * Singleton with one lock for both methods. Marks are never removed, so after the first mark every
 * task for that key runs immediately.
 */
package com.minovex.adsdk.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tasks that wait for a condition named by a key: a task dealt before its key is marked waits, and
 * runs (on the marking thread) when the key is marked; later tasks run at once.
 */
public class AdRelyTaskManager {

    private final Set<String> canDeal = new HashSet<>();

    private final Map<String, List<Runnable>> waiting = new HashMap<>();

    private static final AdRelyTaskManager INSTANCE = new AdRelyTaskManager();

    public static AdRelyTaskManager getInstance() {
        return INSTANCE;
    }

    public void dealTask(String key, Runnable task) {
        // The check and the enqueue share a lock with markTaskCanDeal, so a task is either queued
        // before the key's list is taken or sees the key marked; it cannot fall between the two.
        synchronized (this) {
            if (!canDeal.contains(key)) {
                waiting.computeIfAbsent(key, k -> new ArrayList<>()).add(task);
                return;
            }
        }
        // Runs on the caller's thread, outside the lock, so other threads are not held up while
        // the task runs.
        task.run();
    }

    public void markTaskCanDeal(String key) {
        List<Runnable> tasks;
        synchronized (this) {
            // A repeat mark returns here and runs nothing.
            if (!canDeal.add(key)) {
                return;
            }
            tasks = waiting.remove(key);
        }
        if (tasks != null) {
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }
}
