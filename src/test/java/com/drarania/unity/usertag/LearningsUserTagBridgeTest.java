/*
 * Drives LearningsUserTagBridge as Unity would and reads back what it sends through UnityMessages:
 * last(receiver, method) gives the newest message for that receiver method, and take returns what
 * was sent since the previous take. setUp sets UnityPlayer.currentActivity before init, and
 * tearDown closes the capture. The tests check that AF data is renamed into mediaSource and
 * campaignName and also sent into innerTagData, that local tags are added, removed and held per
 * user id, that input that is not usable JSON sends nothing, and that ad value, resolution and
 * device category labels follow the device configuration.
 */
package com.drarania.unity.usertag;

import static org.junit.Assert.assertEquals;

import com.drarania.unity.UnityMessages;
import com.drarania.usertag.debug.UserTagTestHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user-tag bridge as Unity calls it; its data reaches UserTagDataReceiver. */
@RunWith(RobolectricTestRunner.class)
public class LearningsUserTagBridgeTest {
    private UnityMessages unity;

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        unity = new UnityMessages();
        LearningsUserTagBridge.init();
    }

    @After
    public void tearDown() {
        unity.close();
    }

    private JSONObject userTagData() throws Exception {
        return new JSONObject(unity.last("UserTagDataReceiver", "UpdateUserTagData"));
    }

    @Test
    public void eachCallShowsInTheNextUserTagData() throws Exception {
        // init alone already sends user tag data, with no local tags yet.
        assertEquals("{}", userTagData().getJSONObject("localTagData").toString());

        LearningsUserTagBridge.setAfData("{\"media_source\":\"googleadwords_int\",\"campaign\":\"spring\",\"clicks\":3}");
        JSONObject afData = new JSONObject(unity.last("UserTagDataReceiver", "UpdateAfData"));
        assertEquals("googleadwords_int", afData.getString("mediaSource"));
        assertEquals("spring", afData.getString("campaignName"));
        // getString also accepts a number, so this holds whether clicks arrives as 3 or as "3".
        assertEquals("3", afData.getJSONObject("allData").getString("clicks"));

        LearningsUserTagBridge.addLocalTag("level", "12");
        LearningsUserTagBridge.addLocalTag("payer", "yes");
        // payer is removed right after being added, so only level stays in localTagData.
        LearningsUserTagBridge.removeLocalTag("payer");
        LearningsUserTagBridge.addLocalListTag("modes", "[\"story\",\"arena\"]");
        JSONObject data = userTagData();
        // The AF data set earlier carries over into innerTagData of the later message.
        assertEquals("googleadwords_int", data.getJSONObject("innerTagData").getString("mediaSource"));
        assertEquals("{\"level\":\"12\"}", data.getJSONObject("localTagData").toString());
        assertEquals("{\"modes\":[\"story\",\"arena\"]}", data.getJSONObject("localListTagData").toString());

        // another user has tags of their own
        LearningsUserTagBridge.setUserId("player-42");
        assertEquals("{}", userTagData().getJSONObject("localTagData").toString());
    }

    @Test
    public void inputThatIsNoJsonChangesNothing() {
        // Drains what init sent, so the final take sees only what the four calls below send.
        unity.take();
        // An empty array is valid JSON but adds nothing, and no message may follow it either.
        LearningsUserTagBridge.addLocalListTag("modes", "[]");
        LearningsUserTagBridge.addLocalListTag("modes", "story,arena");
        LearningsUserTagBridge.addLocalListTag("modes", null);
        LearningsUserTagBridge.setAfData("{media_source");
        assertEquals("", unity.take());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-xxhdpi")
    public void eachTagTypeIsSentAsItsLabel() throws Exception {
        // A fill eCPM of 25 is labelled high; with the qualifiers above, 800dp smallest width at
        // xxhdpi, resolution comes out ultra_high and category tablet.
        UserTagTestHelper.getInstance().sendFillEcpm(25);
        JSONObject inner = userTagData().getJSONObject("innerTagData");
        assertEquals("{\"name\":\"high\",\"value\":25}", inner.getJSONObject("adValueData").toString());
        assertEquals("ultra_high", inner.getJSONObject("deviceResolutionData").getString("name"));
        assertEquals("tablet", inner.getJSONObject("deviceCategoryData").getString("name"));
    }
}
