/*
 * Runs the device helpers under Robolectric against a default activity. SoundUtil must return the
 * shadowed AudioManager's volume and maximum unchanged. NotchUtils must report no safe area, no
 * status-bar height and no notch on a display without a cutout, including for a null activity and
 * on API 27. SettingUtil must open the wireless settings on the activity it got in onCreate.
 */
package com.minovex.soniclib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The device helpers as Unity calls them, with the Unity activity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    /**
     * JUnit makes a new test instance for each method, so every test gets its own activity,
     * already taken through create, start and resume by setup().
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void volumeComesFromTheMusicStream() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(12);
        // With 12 as the maximum and 7 as the current volume, both getters must return these raw
        // numbers, not a scaled value.
        shadowOf(audio).setStreamVolume(7);
        assertEquals(7, SoundUtil.getSoundVolume(activity));
        assertEquals(12, SoundUtil.getMaxSoundVolume(activity));
    }

    @Test
    public void noCutoutGivesNoSafeAreaAndNoNotch() {
        for (int position = 0; position < 5; position++) {
            assertEquals(0, NotchUtils.getSafeArea(position, activity));
        }
        assertEquals(0f, NotchUtils.getStateBarHeight(activity), 0f);
        assertFalse(NotchUtils.isNotchScreen(activity));
        // A null activity must also give 0 rather than throw.
        assertEquals(0, NotchUtils.getSafeArea(0, null));

        // Below API 28 the vendor probes decide; none finds a notch here, so no size is kept.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        // SDK_INT is a static field that outlives this test, so the finally block resets it even
        // when an assertion fails.
        try {
            assertFalse(NotchUtils.isNotchScreen(activity));
            assertEquals(0, NotchUtils.getSafeArea(0, activity));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }

    @Test
    public void networkSettingsOpenFromTheActivityGivenToOnCreate() {
        // openNetworkSetting receives other, yet the intent must be started on activity, the one
        // passed to onCreate. It must be started only once, so the second poll gives null.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        SettingUtil.onCreate(activity);
        SettingUtil.openNetworkSetting(other);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
