/*
 * Builds the state of a fresh process for each ad test and drives it. The constructor renews the
 * SDK's singletons in place, clears the listed statics, seeds the player id and brings the game's
 * activity to the front. settle, await and idleFor then run the main looper and the SDK's worker
 * thread. Everything UnityMessages prints gathers in printed: take empties it, while message and
 * printed only read it. openAdScreen and closeAdScreen play the activity lifecycle of an ad over
 * the game, and online switches the device's network.
 */
package ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.drarania.unity.UnityMessages;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * A new app process for an ad test: the SDK's singletons and statics as at a start, the game's
 * activity on screen, a returning player, and what the run prints (UnitySendMessage, analytics).
 */
public final class AdTestHost {

    /** The process-wide objects of the ad SDK and its stand-ins, renewed for each test. */
    private static final String[] SINGLETONS = {"ads.AdMixer", "ads.config.AdConfigManager", "adsdk.data.DataRepository",
            "app.adapter.AdapterRepository", "ads.config.AdPriceManager", "ads.merge.MergeManager",
            "com.minovex.adsdk.common.AdRelyTaskManager", "com.minovex.adsdk.common.AppStatus",
            "ads.config.AdActivityFilter", "ads.common.ListenerRegistry", "adsdk.data.AdEventTracker",
            "ads.strategy.AlgorithmManager", "ads.strategy.ConfigRepository"};
    /**
     * Classes whose static fields clearStatics resets, among them the SDK's own classes and MAX's.
     */
    private static final String[] STATICS = {"com.dalriren.unity.adsdk.AdSdkBridge", "com.minovex.adsdk.common.AdMute",
            "com.minovex.adsdk.common.util.AdaptiveBannerUtil", "com.minovex.adsdk.common.util.SessionUtil",
            "com.minovex.adsdk.common.util.ConfigTypeUtils", "util.AppVersion",
            "com.minovex.adsdk.mediation.applovinmax.MainThreadRunner", "com.applovin.sdk.AppLovinSdk",
            "com.applovin.mediation.ads.FullscreenAd", "com.applovin.mediation.ads.MaxRewardedAd",
            "com.amazon.device.ads.AdRegistration", "com.drarania.abcenter.util.AbCenterAnalyzeUtil"};

    public final ActivityController<UnityPlayerActivity> game;
    public final UnityMessages out;
    /**
     * Output gathered from out until take empties it; await compares its length between passes to
     * tell whether anything happened.
     */
    private final StringBuilder printed = new StringBuilder();

    public AdTestHost() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            // Renewed in place rather than replaced, so references the SDK already holds see the
            // reset state.
            renew(type.getMethod("getInstance").invoke(null));
        }
        for (String name : STATICS) {
            clearStatics(Class.forName(name));
        }
        // The settings are reached through AppLovinSdk.getInstance(context), which the no-argument
        // loop above cannot call.
        renew(com.applovin.sdk.AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).getSettings());
        StandInServer.start();
        // commit writes synchronously, so the id is stored before the activity below is set up.
        context().getSharedPreferences("abcenter_user_tag", Context.MODE_PRIVATE).edit()
                .putString("user_id", "player-1").commit();
        out = new UnityMessages();
        // setup runs create, start, post-create, resume and visible, so the game ends up in front.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayer.currentActivity = game.get();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Gives the object the fields of a newly made one. */
    private static void renew(Object single) throws Exception {
        // The no-argument constructor may be private, hence setAccessible; a class without one
        // throws here.
        Constructor<?> constructor = single.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object fresh = constructor.newInstance();
        for (Field field : single.getClass().getDeclaredFields()) {
            // Static fields, the instance field among them, are skipped, so getInstance keeps
            // returning the same object.
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                // Final instance fields take the fresh values too, because setAccessible lets
                // reflection write them.
                field.set(single, field.get(fresh));
            }
        }
    }

    /** Collections are emptied; other changeable statics take their type's default. */
    private static void clearStatics(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            field.setAccessible(true);
            Object value = field.get(null);
            // Cleared in place, since a final collection cannot be replaced.
            if (value instanceof Collection) {
                ((Collection<?>) value).clear();
            } else if (value instanceof Map) {
                ((Map<?, ?>) value).clear();
            } else if (!Modifier.isFinal(field.getModifiers())) {
                // boolean, int and long fields get false, 0 and 0L; reference fields get null.
                field.set(null, field.getType() == boolean.class ? (Object) false
                        : field.getType() == int.class ? (Object) 0 : field.getType() == long.class ? (Object) 0L : null);
            }
        }
    }

    /** Runs the main looper and the SDK's worker thread until nothing more happens, for up to 20 s. */
    public void settle() throws Exception {
        // With no condition, the wait ends only after output and the main looper have been quiet
        // for 400 ms, or at the 20 s limit.
        await(() -> false, 400);
    }

    /** Settles until the condition holds; false when it never did. */
    public boolean await(BooleanSupplier condition) throws Exception {
        // With 20 s of quiet allowed, only the condition or the overall 20 s limit ends this wait.
        return await(condition, 20000);
    }

    private boolean await(BooleanSupplier condition, long quietMs) throws Exception {
        long start = System.currentTimeMillis();
        long quietSince = start;
        // -1 never equals a length, so the first pass always counts as activity.
        int seen = -1;
        while (System.currentTimeMillis() - start < 20000) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch drained = new CountDownLatch(1);
            // A marker task for the SDK's single thread: waiting for it lets the tasks queued
            // ahead of it finish, for up to 5 s, after which the loop goes on regardless.
            com.minovex.adsdk.common.util.ThreadUtils.runOnSingleThread(drained::countDown);
            drained.await(5, TimeUnit.SECONDS);
            printed.append(out.take());
            if (condition.getAsBoolean()) {
                return true;
            }
            // New output or pending main-looper work restarts the quiet timer; otherwise the wait
            // ends once the quiet lasts longer than quietMs.
            if (printed.length() != seen || !shadowOf(Looper.getMainLooper()).isIdle()) {
                seen = printed.length();
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > quietMs) {
                return false;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The clock moves on by that much, then things settle. */
    public void idleFor(long ms) throws Exception {
        // Moves the main looper's clock forward and runs every task that falls due along the way,
        // so delays of up to ms fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** Everything printed since the last take, which is then forgotten. */
    public String take() throws Exception {
        // First picks up what out has printed since the last settle.
        printed.append(out.take());
        String text = printed.toString();
        printed.setLength(0);
        return text;
    }

    public boolean printed(String text) {
        return printed.indexOf(text) >= 0;
    }

    /** The message of the last UnitySendMessage to that object and method not yet taken, or null. */
    public String message(String object, String method) {
        printed.append(out.take());
        String message = null;
        String prefix = "UnitySendMessage " + object + " " + method + " ";
        // Scans every line and keeps the last match; unlike take, it forgets nothing.
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith(prefix)) {
                message = line.substring(prefix.length());
            }
        }
        return message;
    }

    /** The ad units of the analytics events of that name in the text, in order. */
    public static List<String> units(String text, String event) {
        List<String> units = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (line.startsWith("analytics " + event + " ")) {
                // The regex keeps only the ad_unit_id value: a line ending in
                // "ad_unit_id":"r-top"} gives r-top, and a line without that field is added whole.
                units.add(line.replaceAll(".*\"ad_unit_id\":\"([^\"]*)\".*", "$1"));
            }
        }
        return units;
    }

    /** Opens the ad screen that the game's activity was asked to start, over the game. */
    public ActivityController<AppLovinFullscreenActivity> openAdScreen() {
        // Takes the next intent the game started; a missing intent, or one for another activity,
        // fails the test.
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        if (intent == null || !AppLovinFullscreenActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("no ad screen started: " + intent);
        }
        // Pause the game, set up the ad screen, then stop the game: the order Android uses when
        // one activity opens over another.
        game.pause();
        ActivityController<AppLovinFullscreenActivity> screen = Robolectric.buildActivity(AppLovinFullscreenActivity.class, intent).setup();
        game.stop();
        return screen;
    }

    /** The user closes the ad screen, and the game comes back. */
    public void closeAdScreen(ActivityController<AppLovinFullscreenActivity> screen) throws Exception {
        screen.get().findViewById(android.R.id.closeButton).performClick();
        // The reverse order on return: pause the ad screen, bring the game back to the front, then
        // stop and destroy the ad screen.
        screen.pause();
        game.restart().start().resume();
        screen.stop().destroy();
        settle();
    }

    private static NetworkInfo connected;

    /** The device's network connection, which the ad networks need. */
    public static void online(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            // Saved only when going offline, so online(true) restores the network that was in use
            // before.
            connected = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(online ? connected : null);
    }

    public void close() {
        out.close();
    }
}
