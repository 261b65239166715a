// Stand-in for the push library (outside code that can't be had): keeps a local push and sets its
// alarm (AlarmManager, wall-clock time, repeating when asked); LocalPushReceiver posts it.
package pushscheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pushmanager.LocalPushManager;
import pushmodel.LocalPushRequest;

public class LocalPushScheduler {
    static final String EXTRA_PUSH_ID = "local_push_id";

    public static void schedule(LocalPushRequest request) {
        Context context = LocalPushManager.getContext();
        LocalPushManager.save(request);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = alarmIntent(context, request.getId());
        if (request.isRepeat() && request.getRepeatInterval() > 0) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, request.getAlarmTime(), request.getRepeatInterval(), operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, request.getAlarmTime(), operation);
        }
    }

    /** The broadcast that the alarm of this push sends; one per push id, so a new one replaces it. */
    public static PendingIntent alarmIntent(Context context, String id) {
        Intent intent = new Intent(context, LocalPushReceiver.class)
                .setData(Uri.fromParts("localpush", id, null))
                .putExtra(EXTRA_PUSH_ID, id);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
