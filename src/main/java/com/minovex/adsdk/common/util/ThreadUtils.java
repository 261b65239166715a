/*
 * Offers two targets for work: the main looper, through a shared Handler, and one daemon worker
 * that runs submitted tasks one at a time in submission order.
 */
package com.minovex.adsdk.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The main thread and the SDK's one worker thread, on which config and network work runs in order.
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "adsdk-single");
        // Daemon, so the worker thread never keeps the process alive on its own.
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable never runs before this call
     * returns.
     */
    public static void runOnUiThreadDelay(Runnable runnable, long delayMs) {
        MAIN.postDelayed(runnable, delayMs);
    }

    public static void removeUiThreadCallbacks(Runnable runnable) {
        // Drops only pending posts of this same Runnable instance; a run already in progress is
        // not stopped.
        MAIN.removeCallbacks(runnable);
    }

    public static void runOnSingleThread(Runnable runnable) {
        SINGLE.execute(runnable);
    }
}
