// Stand-in for the push library (outside code that can't be had): keeps the scheduled local pushes
// (SharedPreferences, one JSON each) and removes them with their alarm and notification.
package pushmanager;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.minovex.push.local.data.db.NotificationContentEntity;

import pushmodel.LocalPushRequest;
import pushscheduler.LocalPushScheduler;

public class LocalPushManager {
    private static final Gson gson = new Gson();

    /** The application of this process (the library is given no context). */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences store() {
        return getContext().getSharedPreferences("local_push", Context.MODE_PRIVATE);
    }

    public static void save(LocalPushRequest request) {
        store().edit().putString(request.getId(), gson.toJson(request)).apply();
    }

    public static LocalPushRequest get(String id) {
        String json = store().getString(id, null);
        return json == null ? null : gson.fromJson(json, LocalPushRequest.class);
    }

    /** Forgets a push that has fired for the last time; its notification stays. */
    public static void forget(String id) {
        store().edit().remove(id).apply();
    }

    /** The content of this type of a scheduled push, or null. */
    public static NotificationContentEntity getContent(String id, String type) {
        LocalPushRequest request = get(id);
        return request == null || request.getContents() == null ? null : request.getContents().get(type);
    }

    public static void removeById(String id) {
        Context context = getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(LocalPushScheduler.alarmIntent(context, id));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id, 0);
        forget(id);
    }

    public static void removeAll() {
        for (String id : store().getAll().keySet()) {
            removeById(id);
        }
    }
}
