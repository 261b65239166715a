/*
 * Opens UserTagDebugActivity from the intent that LearningsUserTagBridge.openDebugView starts on
 * the Unity activity, then drives its buttons, fields and date picker and checks both the screen's
 * labels and the user tag data sent to Unity. setUp adds a level tag before opening, so changing
 * and then recovering the user id shows local tags vanish and return. The overrides live in the
 * UserTagTestHelper singleton, which outlives a test, so tearDown resets install time and user id
 * through it before closing the message capture. submit types into a field and clicks a button in
 * one step.
 */
package com.drarania.usertag.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.TextView;

import com.drarania.unity.UnityMessages;
import com.drarania.unity.usertag.LearningsUserTagBridge;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import usertag.R;

/** The debug screen that openDebugView starts; its values reach UserTagDataReceiver. */
@RunWith(RobolectricTestRunner.class)
public class UserTagDebugActivityTest {
    private UnityMessages unity;
    private UserTagDebugActivity screen;

    @Before
    public void setUp() {
        UnityPlayerActivity host = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer.currentActivity = host;
        unity = new UnityMessages();
        LearningsUserTagBridge.init();
        LearningsUserTagBridge.addLocalTag("level", "12");
        LearningsUserTagBridge.openDebugView();
        // Robolectric only records the started intent, so the screen is built from it here by
        // hand.
        screen = Robolectric.buildActivity(UserTagDebugActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        UserTagTestHelper.getInstance().setInstallTime(0);
        UserTagTestHelper.getInstance().setUserId("");
        unity.close();
    }

    private JSONObject userTagData() throws Exception {
        return new JSONObject(unity.last("UserTagDataReceiver", "UpdateUserTagData"));
    }

    private void submit(int input, String text, int button) {
        ((EditText) screen.findViewById(input)).setText(text);
        screen.findViewById(button).performClick();
    }

    @Test
    public void theButtonsChangeRecoverAndSendValues() throws Exception {
        TextView installTime = screen.findViewById(R.id.tv_installTime);
        TextView userId = screen.findViewById(R.id.tv_userId);
        // Before any override both labels show their not-set text.
        assertEquals("当前未设置installTime", installTime.getText().toString());
        assertEquals("当前未设置userId", userId.getText().toString());
        // The app's own install time, kept so recovery can be checked against it.
        long appInstallTime = userTagData().getJSONObject("innerTagData").getLong("firstInstallTime");

        screen.findViewById(R.id.btn_change_installtime).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so JANUARY is 0; the label below shows it as 01.
        picker.updateDate(2024, Calendar.JANUARY, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so anything the positive click posted runs before the label is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("installTime：2024年01月15日", installTime.getText().toString());
        Calendar installed = Calendar.getInstance();
        // The sent firstInstallTime, read back in the default calendar, must fall on the picked
        // year and day.
        installed.setTimeInMillis(userTagData().getJSONObject("innerTagData").getLong("firstInstallTime"));
        assertEquals(2024, installed.get(Calendar.YEAR));
        assertEquals(15, installed.get(Calendar.DAY_OF_MONTH));
        screen.findViewById(R.id.btn_recover_installtime).performClick();
        assertEquals("当前未设置installTime", installTime.getText().toString());
        assertEquals(appInstallTime, userTagData().getJSONObject("innerTagData").getLong("firstInstallTime"));

        submit(R.id.edit_userId, "tester-7", R.id.btn_change_userId);
        assertEquals("userId: tester-7", userId.getText().toString());
        // Under the new user id localTagData is empty; recovering the id brings level back.
        assertEquals("{}", userTagData().getJSONObject("localTagData").toString());
        screen.findViewById(R.id.btn_recover_userId).performClick();
        assertEquals("当前未设置userId", userId.getText().toString());
        assertEquals("{\"level\":\"12\"}", userTagData().getJSONObject("localTagData").toString());

        submit(R.id.edit_fill_advalue, "3.5", R.id.btn_fill_ecpm);
        // A fill eCPM of 3.5 is labelled low.
        assertEquals("{\"name\":\"low\",\"value\":3.5}",
                userTagData().getJSONObject("innerTagData").getJSONObject("adValueData").toString());
        submit(R.id.edit_impression_advalue, "30", R.id.btn_impression_ecpm);
        submit(R.id.edit_impression_advalue, "10", R.id.btn_facebook_impression_ecpm);
        // An impression of 30 and then 10 through the other impression button give a
        // dynamicAdValue of 20, which is (30 + 10) / 2 for these inputs.
        assertEquals(20, userTagData().getJSONObject("innerTagData").getDouble("dynamicAdValue"), 0);
    }

    @Test
    public void anEmptyFieldOrLettersAreRefused() {
        // Drains what setUp sent, so the final take sees only what this test causes.
        unity.take();
        for (int input : new int[] {R.id.edit_fill_advalue, R.id.edit_impression_advalue}) {
            // The key listener of both ad value fields is also an InputFilter; filtering the five
            // characters of 1a2.5 drops the letter and leaves 12.5.
            InputFilter numbersOnly = (InputFilter) ((EditText) screen.findViewById(input)).getKeyListener();
            assertEquals("12.5", numbersOnly.filter("1a2.5", 0, 5, new SpannableStringBuilder(), 0, 0).toString());
        }
        // An empty field only raises a toast: the label keeps its not-set text and the final take
        // finds nothing sent to Unity.
        submit(R.id.edit_fill_advalue, "", R.id.btn_fill_ecpm);
        assertEquals("请输入ECPM", ShadowToast.getTextOfLatestToast());
        submit(R.id.edit_userId, "", R.id.btn_change_userId);
        assertEquals("请输入userId", ShadowToast.getTextOfLatestToast());
        assertEquals("当前未设置userId", ((TextView) screen.findViewById(R.id.tv_userId)).getText().toString());
        assertEquals("", unity.take());
    }
}
