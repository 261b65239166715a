/*
 * Turns activity lifecycle callbacks into app-level state. A count of started activities decides
 * foreground and background, the last resumed activity is kept weakly, and every event is
 * forwarded to the registered listeners. Each start marks the foreground key in AdRelyTaskManager.
 */
package com.minovex.adsdk.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities: whether the app is in the background, the activity on top, and the
 * "task_key_app_enter_front" tasks, which run once the app is in the foreground.
 */
public class AppStatus implements Application.ActivityLifecycleCallbacks {

    private static final AppStatus INSTANCE = new AppStatus();

    /**
     * Copy-on-write so that a listener can be added while callbacks are iterating the list.
     */
    private final List<AppStatusListener> listeners = new CopyOnWriteArrayList<>();

    private volatile boolean background;

    /**
     * Started minus stopped activities; lifecycle callbacks arrive on the main thread, so only
     * that thread changes it.
     */
    private int startedCount;

    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the app; whether it is in the foreground now is read from its process (then
     * one activity counts as started).
     */
    public void watch(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        // Callbacks never arrive for activities that started before registration, so the state is
        // read from the process instead.
        background = !isForegroundProcess(application);
        if (!background) {
            // Counts the activity that is already on screen, so its later stop brings the count to
            // 0 and flips the app to background.
            startedCount = 1;
            AdRelyTaskManager.getInstance().markTaskCanDeal("task_key_app_enter_front");
        }
    }

    private static boolean isForegroundProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    // Lower importance values mean more important, so FOREGROUND or a lower value
                    // counts as foreground.
                    return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // A null list, or no entry for this process, is treated as background.
        return false;
    }

    public boolean isAppInBackground() {
        return background;
    }

    public void addAppStatusListener(AppStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * The last resumed activity that is still alive, or null.
     */
    public Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (AppStatusListener listener : listeners) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Listeners hear only the 0-to-1 step after a real background. With A started, B's start
        // takes the count from 1 to 2 and fires nothing.
        if (startedCount++ == 0 && background) {
            background = false;
            for (AppStatusListener listener : listeners) {
                listener.onBackToForeground();
            }
        }
        AdRelyTaskManager.getInstance().markTaskCanDeal("task_key_app_enter_front");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = new WeakReference<>(activity);
        for (AppStatusListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AppStatusListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The >0 guard stops a stop callback from making the count negative when the count is
        // already 0, for example for an activity started before watch.
        if (startedCount > 0 && --startedCount == 0) {
            background = true;
            for (AppStatusListener listener : listeners) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only if the destroyed activity is the stored one, so another activity's destroy
        // leaves the top activity intact.
        if (topActivity.get() == activity) {
            topActivity.clear();
        }
        for (AppStatusListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }

    public interface AppStatusListener {
        void onActivityCreated(Activity activity);

        void onActivityDestroyed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);

        void onBackground();

        void onBackToForeground();
    }
}
