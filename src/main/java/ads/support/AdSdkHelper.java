/*
 * Seeds AppStatus with the app's already-resumed activity when the SDK starts after that activity
 * resumed. The lookup reads ActivityThread's activity records by reflection and takes the first
 * one not paused. Any reflection failure is logged and leaves AppStatus as it was.
 */
package ads.support;

import android.app.Activity;
import android.app.Application;

import com.minovex.adsdk.common.AppStatus;
import com.minovex.adsdk.common.util.LogUtil;
import com.minovex.adsdk.common.util.ThreadUtils;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Fits the SDK to the app it starts in. A game starts the SDK from its running activity, which
 * resumed before AppStatus watched the app: that activity is handed to AppStatus, so the networks
 * can show their ads over it.
 */
public class AdSdkHelper {

    public static void init(Application application) {
        // Posted to the UI thread, where activity lifecycle callbacks also run.
        ThreadUtils.runOnUiThread(() -> {
            // Done only when AppStatus has no top activity yet, so one it already tracks is never
            // replaced.
            if (AppStatus.getInstance().getTopActivity() == null) {
                Activity activity = getResumedActivity();
                if (activity != null) {
                    AppStatus.getInstance().onActivityResumed(activity);
                }
            }
        });
    }

    /** The app's resumed activity, from the framework's record of the process's activities. */
    private static Activity getResumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            // The map's values are the per-activity records; the fields paused and activity are
            // read from each record's own class.
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field pausedField = record.getClass().getDeclaredField("paused");
                Field activityField = record.getClass().getDeclaredField("activity");
                pausedField.setAccessible(true);
                activityField.setAccessible(true);
                // The first record not paused is taken as the resumed activity.
                if (!pausedField.getBoolean(record)) {
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Throwable e) {
            LogUtil.w("ADSDK_AdSdkHelper", "resumed activity not found: " + e);
        }
        return null;
    }
}
