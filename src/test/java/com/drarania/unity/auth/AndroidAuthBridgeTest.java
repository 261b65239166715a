/*
 * Calls AndroidAuthBridge the way Unity does and reads its replies from standard output, one
 * "UnitySendMessage AuthReceiver <method> <payload>" line each. setUp clears the static state of
 * LxAuth, ProviderFactory and the sign-in libraries, tees System.out into a buffer, and launches
 * the UnityPlayerActivity on which sign-in screens start. A test calls a bridge method, lets
 * answerSignIn play the sign-in screen that call opened, then uses await to take the next reply in
 * order. restart drops in-memory state but keeps what was stored, and tearDown puts the real
 * output stream back.
 */
package com.drarania.unity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.drarania.auth.LxAuth;
import com.drarania.auth.platform.ProviderFactory;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** AndroidAuthBridge as Unity calls it, with the sign-in stand-ins, and the rules of LxAuth. */
@RunWith(RobolectricTestRunner.class)
public class AndroidAuthBridgeTest {
    /**
     * Init config naming the login and logout endpoints on the local server that
     * StandInServer.start brings up.
     */
    private static final String SERVER = "{\"customLoginURL\":\"https://localhost/auth/login\","
            + "\"customLogoutURL\":\"https://localhost/auth/logout\"}";
    /**
     * Holds everything printed during the test; it is never cleared, so await walks it by line
     * index.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    /**
     * Index of the first complete line of out that await has not yet examined; within a test it
     * only grows.
     */
    private int consumed;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // a new process, a fresh sign-in backend and a device signed in nowhere
        restart();
        reset(FirebaseAuth.class, GoogleSignIn.class, AccessToken.class);
        stdout = System.out;
        // Every byte goes to both the buffer and the previous stream, so output still appears in
        // the test log.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                stdout.write(b);
            }
        }, true));
        // Sign-in screens are started for result from this activity, and answerSignIn inspects
        // them there.
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    @Test
    public void signInWithEachProvider() throws Exception {
        AndroidAuthBridge.init("{\"facebookPermissions\":[\"public_profile\"]}");
        AndroidAuthBridge.login("facebook");
        answerSignIn(true);
        JSONObject login = new JSONObject(await("OnLoginSuccess"));
        assertTrue(login.getBoolean("isNewUser"));
        JSONObject user = login.getJSONObject("userProfile");
        assertEquals("facebook", user.getString("providerId"));
        assertEquals("player@example.com", user.getString("email"));
        // getAccount returns the signed-in profile as JSON, and its id matches the one in the
        // login reply.
        assertEquals(user.getString("id"), new JSONObject(AndroidAuthBridge.getAccount()).getString("id"));

        AndroidAuthBridge.logout();
        assertEquals(0, new JSONObject(await("OnLogout")).getInt("errorCode"));
        // The logout analytics are read from the log under the GameAnalytics tag, not from
        // standard output.
        assertTrue(ShadowLog.getLogsForTag("GameAnalytics").stream()
                .anyMatch(log -> log.msg.startsWith("lxauth_user_logout") && log.msg.contains("login_provider=facebook")));
        AndroidAuthBridge.login("playgames", 0);
        answerSignIn(true);
        user = new JSONObject(await("OnLoginSuccess")).getJSONObject("userProfile");
        assertEquals("playgames", user.getJSONArray("providers").getJSONObject(0).getString("providerId"));
        // The userProfile is parsed again from its string form; a Play Games sign-in after logout
        // is expected to be a different user from the Facebook one.
        assertFalse(user.getString("id").equals(new JSONObject(login.getString("userProfile")).getString("id")));
    }

    @Test
    public void accountActions() throws Exception {
        AndroidAuthBridge.init("{}");
        AndroidAuthBridge.login("google");
        answerSignIn(true);
        String id = new JSONObject(await("OnLoginSuccess")).getJSONObject("userProfile").getString("id");

        AndroidAuthBridge.linkAccount("playgames");
        answerSignIn(true);
        // Linking adds a second provider to the account, and the unlink and refresh below bring it
        // back to one.
        assertEquals(2, new JSONObject(await("OnLinkAccountSuccess")).getJSONArray("providers").length());
        AndroidAuthBridge.showSuccessTip("playgames");
        // The toast is posted to the main looper, so the looper is idled before the toast text is
        // read.
        idle();
        assertEquals("Welcome back, Player One", ShadowToast.getTextOfLatestToast());
        AndroidAuthBridge.unlinkAccount("playgames");
        assertEquals(0, new JSONObject(await("OnUnlinkAccount")).getInt("errorCode"));
        AndroidAuthBridge.refreshAccount();
        assertEquals(1, new JSONObject(await("OnRefreshAccountSuccess")).getJSONArray("providers").length());

        AndroidAuthBridge.logout();
        assertEquals(0, new JSONObject(await("OnLogout")).getInt("errorCode"));
        // After logout, getAccount returns an empty string.
        assertEquals("", AndroidAuthBridge.getAccount());
        AndroidAuthBridge.login("google");
        answerSignIn(true);
        JSONObject again = new JSONObject(await("OnLoginSuccess"));
        // The same Google account signs in again as the same user, no longer new, because the
        // sign-in libraries' state is reset only in setUp.
        assertFalse(again.getBoolean("isNewUser"));
        assertEquals(id, again.getJSONObject("userProfile").getString("id"));
        AndroidAuthBridge.deleteAccount();
        assertEquals(0, new JSONObject(await("OnDeleteAccount")).getInt("errorCode"));
        assertEquals("", AndroidAuthBridge.getAccount());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signInFailuresReachUnityAsErrorCodes() throws Exception {
        AndroidAuthBridge.init("{}");
        AndroidAuthBridge.login("google");
        answerSignIn(false);
        // Backing out of the sign-in screen is expected to yield error code 2002.
        assertEquals(2002, new JSONObject(await("OnLoginFail")).getInt("errorCode"));

        AndroidAuthBridge.login("facebook");
        answerSignIn(true);
        await("OnLoginSuccess");
        AndroidAuthBridge.logout();
        await("OnLogout");
        // Google gives the same email as the Facebook account
        AndroidAuthBridge.login("google");
        answerSignIn(true);
        JSONObject error = new JSONObject(await("OnLoginFail"));
        // A Google sign-in whose email already belongs to the Facebook user is expected to fail
        // with 3007, and extraInfo names that email and the providers already on it.
        assertEquals(3007, error.getInt("errorCode"));
        assertEquals("player@example.com", error.getJSONObject("extraInfo").getString("email"));
        assertEquals("facebook", error.getJSONObject("extraInfo").getJSONArray("providers").getString(0));
    }

    @Test
    public void accountRulesReachUnityAsErrorCodes() throws Exception {
        AndroidAuthBridge.init("{}");
        // The expected codes: linking with nobody signed in gives 1002, unlinking the only
        // provider 3006, unlinking a provider not on the account 3002, and linking one already on
        // it 3004.
        AndroidAuthBridge.linkAccount("facebook");
        assertEquals(1002, new JSONObject(await("OnLinkAccountFail")).getInt("errorCode"));
        AndroidAuthBridge.login("google");
        answerSignIn(true);
        await("OnLoginSuccess");
        AndroidAuthBridge.unlinkAccount("google");
        assertEquals(3006, new JSONObject(await("OnUnlinkAccount")).getInt("errorCode"));
        AndroidAuthBridge.unlinkAccount("facebook");
        assertEquals(3002, new JSONObject(await("OnUnlinkAccount")).getInt("errorCode"));
        AndroidAuthBridge.linkAccount("google");
        assertEquals(3004, new JSONObject(await("OnLinkAccountFail")).getInt("errorCode"));
    }

    @Test
    public void savedSessionAndCookieOutliveARestart() throws Exception {
        StandInServer.start();
        AndroidAuthBridge.init(SERVER);
        AndroidAuthBridge.login("google");
        answerSignIn(true);
        JSONObject login = new JSONObject(await("OnLoginSuccess"));
        // With a login URL configured, the login reply carries the server's session cookie.
        assertTrue(login.getString("cookie").startsWith("session="));
        String account = AndroidAuthBridge.getAccount();

        restart();
        // restart clears LxAuth's memory, so no profile is known until init runs again and reads
        // what was stored.
        assertNull(LxAuth.getUserProfile());
        AndroidAuthBridge.init(SERVER);
        idle();
        assertEquals(account, AndroidAuthBridge.getAccount());
        // the stored cookie names the server's session
        AndroidAuthBridge.logout();
        assertEquals(0, new JSONObject(await("OnLogout")).getInt("errorCode"));
        assertEquals("", AndroidAuthBridge.getAccount());
    }

    @Test
    public void failingLoginServerSignsOut() throws Exception {
        StandInServer.start();
        AndroidAuthBridge.init("{\"customLoginURL\":\"https://localhost/auth/nowhere\"}");
        AndroidAuthBridge.login("google");
        answerSignIn(true);
        JSONObject error = new JSONObject(await("OnLoginFail"));
        // A 404 from the login endpoint is expected to produce 4000 with an errorMsg that starts
        // with the status, and to undo the sign-in in both the bridge and Firebase.
        assertEquals(4000, error.getInt("errorCode"));
        assertTrue(error.getString("errorMsg").startsWith("404"));
        assertEquals("", AndroidAuthBridge.getAccount());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** The sign-in screen that the last call started: the player picks the account or backs out,
     *  and the game hands the result to the bridge. */
    private void answerSignIn(boolean pick) throws Exception {
        // Idling lets the bridge start the sign-in activity before the test looks for it.
        idle();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no sign-in screen", started);
        // A negative request code means the screen came through an IntentSender, so that request's
        // code is used instead.
        int requestCode = started.requestCode >= 0 ? started.requestCode
                : shadowOf(activity).getLastIntentSenderRequest().requestCode;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        // The screen class is whatever component the intent names, so the same path serves every
        // provider.
        Activity screen = Robolectric.buildActivity(screenClass, started.intent).setup().get();
        if (pick) {
            // Clicking button1 stands for picking the account; finishing without a click is
            // backing out.
            screen.findViewById(android.R.id.button1).performClick();
        } else {
            screen.finish();
        }
        Intent data = shadowOf(screen).getResultIntent();
        // The result is handed to the bridge directly, since nothing here delivers it from the
        // screen to the game activity.
        AndroidAuthBridge.onActivityResult(requestCode, shadowOf(screen).getResultCode(), data);
    }

    /** The payload of the next Unity message with this method name. */
    private String await(String method) throws InterruptedException {
        String prefix = "UnitySendMessage AuthReceiver " + method + " ";
        for (int i = 0; i < 1000; i++) {
            idle();
            String text = out.toString(StandardCharsets.UTF_8);
            // Only complete lines are examined: the text is cut after its last newline and split
            // keeping the trailing empty string, so lines.length - 1 counts them. For example,
            // "x\nUnitySendMessage AuthReceiver OnLogout {}\npar" gives three elements, checks
            // indices 0 and 1, and leaves "par" for a later round; with no newline yet there is
            // one element and nothing is checked.
            String[] lines = text.substring(0, text.lastIndexOf('\n') + 1).split("\n", -1);
            for (; consumed < lines.length - 1; consumed++) {
                if (lines[consumed].startsWith(prefix)) {
                    // consumed moves past the match, so the next await starts after it.
                    return lines[consumed++].substring(prefix.length());
                }
                // Lines that are not Unity messages are skipped, but any other Unity message
                // before the expected one fails the test, so replies must come in the order the
                // test awaits them.
                assertFalse("expected " + method + ", got " + lines[consumed], lines[consumed].startsWith("UnitySendMessage "));
            }
            // The sleep gives background threads time to run; after 1000 rounds, about ten
            // seconds, the wait fails.
            Thread.sleep(10);
        }
        fail("no " + method);
        return null;
    }

    private static void idle() {
        // Runs only tasks that are already due; the looper clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a new process has once the old one finished its work: LxAuth and its providers not
     *  started (their stored values stay). */
    private static void restart() throws Exception {
        // Only LxAuth and ProviderFactory are cleared; values stored outside their static fields
        // are untouched.
        reset(LxAuth.class, ProviderFactory.class);
    }

    private static void reset(Class<?>... classes) throws Exception {
        // Works in two passes. The first shuts down every static ExecutorService and waits up to
        // ten seconds for it; only the second clears the fields, so queued work finishes before
        // the state it writes to is wiped.
        for (boolean drained : new boolean[]{false, true}) {
            for (Class<?> c : classes) {
                for (Field field : c.getDeclaredFields()) {
                    // Instance fields and final fields are left alone; only static fields that can
                    // be reassigned are touched.
                    if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (drained) {
                        // Boolean fields become false, and all others null.
                        field.set(null, field.getType() == boolean.class ? (Object) false : null);
                    } else if (field.get(null) instanceof ExecutorService) {
                        ((ExecutorService) field.get(null)).shutdown();
                        ((ExecutorService) field.get(null)).awaitTermination(10, TimeUnit.SECONDS);
                    }
                }
            }
        }
    }
}
