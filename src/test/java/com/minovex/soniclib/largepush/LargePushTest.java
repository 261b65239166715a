/*
 * Posts a float local push through LocalPushHelper with alarms auto-scheduled, then follows its
 * full-screen intent into LargePushActivity, and also asks LargePushIntentProvider directly for
 * intents built from local and remote push beans. LargePushManager.setLargePushTest turns the
 * large-push branch on; left off, the same push posts with no full-screen intent. postGift
 * schedules GIFT, advances the clock one second to its alarmTime and returns the first posted
 * notification; open builds the activity and idles the main looper so its posted work runs. The
 * local provider case adds GIFT before asking for its data.
 */
package com.minovex.soniclib.largepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.drarania.unity.push.localpush.LocalPushHelper;
import com.minovex.push.data.NotificationBean;
import com.minovex.soniclib.R;
import com.unity3d.player.UnityPlayerActivity;

import localpush.LocalPushBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** A float local push with the large-push branch on opens the large-push screen. */
@RunWith(RobolectricTestRunner.class)
public class LargePushTest {
    /**
     * One push with a single content entry, float, marked isFloat; its alarmTime of 1000 ms is the
     * second that postGift advances.
     */
    private static final String GIFT = "{\"id\":\"gift\",\"alarmTime\":1000,\"contentMap\":{\"float\":{\"title\":\"Gift\","
            + "\"content\":\"Open your gift\",\"btnContent\":\"Claim\",\"isFloat\":true}}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final LargePushIntentProvider provider = new LargePushIntentProvider();

    @Before
    public void setUp() {
        // Lets the alarm fire by itself when postGift moves the clock; without it nothing would be
        // posted.
        ShadowAlarmManager.setAutoSchedule(true);
        LocalPushHelper.setContext(app);
    }

    private Notification postGift() {
        LocalPushHelper.addSingleLocalPush(GIFT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) is the gift, as each test posts only this one notification.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    private LargePushActivity open(Intent intent) {
        LargePushActivity activity = Robolectric.buildActivity(LargePushActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aFloatPushOpensTheLargePushScreen() throws InterruptedException {
        LargePushManager.setLargePushTest(app, true);
        // getSavedIntent gives back the Intent held inside the full-screen PendingIntent.
        Intent intent = shadowOf(postGift().fullScreenIntent).getSavedIntent();
        assertEquals(LargePushActivity.class.getName(), intent.getComponent().getClassName());

        LargePushActivity closed = open(intent);
        assertEquals("Open your gift", ((TextView) closed.findViewById(R.id.tv_body_content)).getText().toString());
        assertEquals("Claim", ((TextView) closed.findViewById(R.id.tv_btn_content)).getText().toString());
        LottieAnimationView animation = closed.findViewById(R.id.lottie_anim);
        // Polls up to 250 times at 20 ms, about five seconds, idling the looper each time so the
        // composition is delivered once its background load is done.
        for (int i = 0; i < 250 && animation.getComposition() == null; i++) {
            Thread.sleep(20); // the asset loads on a background thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(animation.getComposition());
        // The close button finishes the screen without starting any other activity.
        closed.findViewById(R.id.frame_close).performClick();
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());

        // A second activity from the same intent, since the first one is already finishing.
        LargePushActivity clicked = open(intent);
        // Tapping the body finishes the screen and starts the Unity activity carrying push_id
        // gift.
        clicked.findViewById(R.id.cl_parent).performClick();
        assertTrue(clicked.isFinishing());
        Intent next = shadowOf(clicked).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("gift", next.getStringExtra("push_id"));
        // Show and click are both logged under the tag LargePush with push_id and content_id.
        String events = ShadowLog.getLogsForTag("LargePush").toString();
        assertTrue(events.contains("push_show push_id=gift content_id=float"));
        assertTrue(events.contains("push_click push_id=gift content_id=float"));
    }

    @Test
    public void withTheBranchOffAFloatPushIsPlain() {
        assertNull(postGift().fullScreenIntent);
    }

    @Test
    public void localDataComesFromTheContentAndRemoteDataFromTheApp() {
        LargePushManager.setLargePushTest(app, true);
        LocalPushHelper.addSingleLocalPush(GIFT);
        // Built from the scheduled GIFT: body and content id come from its float entry.
        LargePushData local = (LargePushData) provider.getIntent(app, null, new LocalPushBean("gift", "float"))
                .getSerializableExtra("large_push_data_key");
        assertEquals("Open your gift", local.getBodyContent());
        assertEquals("float", local.getContentId());
        // GIFT defines no normal entry, so the intent for it has no component.
        assertNull(provider.getIntent(app, null, new LocalPushBean("gift", "normal")).getComponent());

        // For the remote bean the body comes from the app resource large_push_body, the push id is
        // copied, and the content id comes back as void.
        LargePushData remote = (LargePushData) provider.getIntent(app, null, new NotificationBean("r1", ""))
                .getSerializableExtra("large_push_data_key");
        assertEquals(app.getString(R.string.large_push_body), remote.getBodyContent());
        assertEquals("r1", remote.getPushId());
        assertEquals("void", remote.getContentId());
    }

    @Test
    public void originExtrasAreCopiedAfterTheDataExtra() {
        LargePushManager.setLargePushTest(app, true);
        Intent origin = new Intent().putExtra("push_id", "r1").putExtra("large_push_data_key", "origin");
        // The origin's extras are put after the data extra, so its string large_push_data_key
        // replaces the serialized data, while the component is still set.
        Intent intent = provider.getIntent(app, origin, new NotificationBean("r1", "c1"));
        assertEquals("r1", intent.getStringExtra("push_id"));
        assertEquals("origin", intent.getStringExtra("large_push_data_key"));
        assertNotNull(intent.getComponent());
    }
}
