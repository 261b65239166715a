/*
 * Checks that the manifest's first content provider is InnerAnalyzeProvider and that having
 * Android create it is enough to start analytics. The provider is brought up through the content
 * resolver, then a UnityPlayerActivity is launched, and the captured output must contain an
 * app_start line for the package and a screen_view line naming that activity.
 */
package com.drarania.analyze.inner.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.drarania.unity.UnityMessages;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Android creates the provider that the manifest declares, and the analytics start. */
@RunWith(RobolectricTestRunner.class)
public class InnerAnalyzeProviderTest {
    @Test
    public void creatingTheDeclaredProviderStartsTheAnalytics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        assertEquals(InnerAnalyzeProvider.class.getName(), providers[0].name);
        // Capture starts before the provider is created so its lines are caught, and the finally
        // block restores System.out even when an assertion fails.
        UnityMessages printed = new UnityMessages();
        try {
            // Acquiring a client by authority makes Android create the provider; the client is
            // closed at once, since only that creation matters.
            app.getContentResolver().acquireContentProviderClient(providers[0].authority).close();
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
            String events = printed.take();
            assertTrue(events, events.contains("analytics app_start " + app.getPackageName() + " launch 1\n"));
            assertTrue(events, events.contains("analytics screen_view " + UnityPlayerActivity.class.getName() + "\n"));
        } finally {
            printed.close();
        }
    }
}
