/*
 * Runs LocalPushHelper under Robolectric with the alarm shadow set to auto-schedule, so a
 * scheduled alarm posts its notification once passTime moves the main looper's clock past its
 * trigger time. The first test schedules one push through addSingleLocalPush and two through
 * addMultiLocalPush, then steps the clock a minute at a time and reads what the notification
 * shadow holds; removing by id and removing all are checked against both posts and alarms. The
 * second test checks that a push without an id, or with no content entry, schedules nothing. setUp
 * hands LocalPushHelper the application before any add call.
 */
package com.drarania.unity.push.localpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

/** Local pushes as Unity schedules and removes them; the alarm posts the notification. */
@RunWith(RobolectricTestRunner.class)
public class LocalPushHelperTest {
    /**
     * The Robolectric application; the notification and alarm services taken from it are the ones
     * whose shadows every assertion reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Before
    public void setUp() {
        // With auto-schedule on, an alarm fires by itself when the looper clock reaches it;
        // without it, passTime would post nothing.
        ShadowAlarmManager.setAutoSchedule(true);
        LocalPushHelper.setContext(app);
    }

    private List<Notification> posted() {
        // Everything currently posted, as the notification shadow holds it; after a removal the
        // test reads get(0) as the single remaining entry.
        return shadowOf(notifications).getAllNotifications();
    }

    private static void passTime(long ms) {
        // Moves the main looper clock forward by ms and runs whatever falls due in that span,
        // including the auto-scheduled alarms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void scheduledPushesArePostedAtTheirTimeAndRemoved() {
        LocalPushHelper.addSingleLocalPush("{\"id\":\"daily\",\"alarmTime\":60000,\"contentMap\":{\"normal\":{\"title\":\"Daily\","
                + "\"content\":\"Chest ready\",\"largeIcon\":\"push_icon\",\"isVibrate\":true}}}");
        LocalPushHelper.addMultiLocalPush("[{\"id\":\"energy\",\"alarmTime\":120000,\"isRepeat\":true,\"repeatInterval\":600000,"
                + "\"contentMap\":{\"normal\":{\"title\":\"Energy\",\"content\":\"Full\"}}},"
                + "{\"id\":\"event\",\"alarmTime\":180000,\"contentMap\":{\"normal\":{\"title\":\"Event\",\"content\":\"Now\"}}}]");
        // alarmTime 60000, 120000 and 180000 ms give three alarms, none due yet: at 60 s only
        // daily posts, at 120 s energy joins it, and event at 180 s is never reached before
        // everything is removed.
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(posted().isEmpty());

        passTime(60000);
        assertEquals(1, posted().size());
        Notification daily = posted().get(0);
        assertEquals("Daily", daily.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Chest ready", daily.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(daily.getLargeIcon());
        // isVibrate is checked on the channel the notification was posted to, not on the
        // notification itself.
        assertTrue(notifications.getNotificationChannel(daily.getChannelId()).shouldVibrate());

        passTime(60000);
        assertEquals(2, posted().size());
        // Removing daily also cancels its posted notification, leaving energy as the only one.
        LocalPushHelper.removeLocalPush("daily");
        assertEquals(1, posted().size());
        assertEquals("Energy", posted().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // After removing all, an hour of clock time, longer than energy's 600000 ms repeat and
        // event's 180 s start, must post nothing, which shows the alarms were cancelled and not
        // only the notifications.
        LocalPushHelper.removeAllLocalPush();
        assertTrue(posted().isEmpty());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        passTime(3600000);
        assertTrue(posted().isEmpty());
    }

    @Test
    public void aPushWithoutIdOrContentIsDropped() {
        // Has content but no id.
        LocalPushHelper.addSingleLocalPush("{\"alarmTime\":1000,\"contentMap\":{\"normal\":{\"title\":\"t\",\"content\":\"c\"}}}");
        // Has an id but contentMap holds no entry.
        LocalPushHelper.addSingleLocalPush("{\"id\":\"empty\",\"alarmTime\":1000,\"contentMap\":{}}");
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
