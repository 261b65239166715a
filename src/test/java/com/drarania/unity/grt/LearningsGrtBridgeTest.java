/*
 * Checks the GRT bridge from Unity's side. After init, revenue given through setAfData is summed
 * into an LTV, and getLTV sends it as a UnitySendMessage line to the object and method named in
 * the call; openDebugView shows a dialog.
 */
package com.drarania.unity.grt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarania.unity.UnityMessages;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The GRT bridge as Unity calls it; the LTV reaches the object and method it names. */
@RunWith(RobolectricTestRunner.class)
public class LearningsGrtBridgeTest {
    private UnityMessages unity;

    @Before
    public void setUp() {
        // An activity is set as UnityPlayer.currentActivity before the bridge is used, and output
        // capture starts only after that activity is created.
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        unity = new UnityMessages();
    }

    @After
    public void tearDown() {
        unity.close();
    }

    @Test
    public void theLtvOfWhatWasSetReachesTheNamedMethod() {
        LearningsGrtBridge.init();
        LearningsGrtBridge.setAfData("{\"af_status\":\"Non-organic\",\"af_revenue\":\"0.42\",\"iap_revenue\":1.5}");
        // This malformed JSON must leave the earlier values intact: 0.42 from the af_revenue
        // string plus 1.5 from the numeric iap_revenue gives the expected 1.92.
        LearningsGrtBridge.setAfData("{af_revenue");
        LearningsGrtBridge.getLTV("GrtReceiver", "OnLTV");
        assertEquals("1.92", unity.last("GrtReceiver", "OnLTV"));

        LearningsGrtBridge.openDebugView();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
