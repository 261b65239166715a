// The start's host runner: plays Unity's and Android's part under Robolectric. It starts Unity's host
// activity and the stand-in server, then reads lines the way Unity calls the bridges and runs them (README, "The start").
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRunner {
    private static final long QUIET_MS = 500;
    private static final long SETTLE_MAX_MS = 15000;

    /** One started activity: its controller, its intent (null when an IntentSender started it) and the
     *  request code it was started with (-1: none). */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();
    private long written;
    private int toastsSeen;
    private int logsSeen;
    /** The data of the last activity result (`@result`), and the last startIntentSenderForResult seen. */
    private Intent result;
    private IntentSenderRequest senderSeen;

    /** The window of a started activity shows, as the window manager makes it. */
    private static <T extends Activity> ActivityController<T> shown(ActivityController<T> controller) {
        ((android.view.ViewRootImpl) controller.get().getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        return controller;
    }

    @Test
    public void run() throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new FilterOutputStream(out) {
            @Override
            public void write(int b) throws IOException {
                written++;
                out.write(b);
            }
        }, true));
        StandInServer.start();
        startApp();
        // alarms fire on the main looper when the clock reaches them
        ShadowAlarmManager.setAutoSchedule(true);
        stack.push(new Entry(shown(Robolectric.buildActivity(UnityPlayerActivity.class).setup()), null, -1));
        UnityPlayer.currentActivity = top();
        settle();
        logsSeen = ShadowLog.getLogs().size();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("exit")) {
                break;
            }
            try {
                command(line);
            } catch (Throwable t) {
                while (t instanceof InvocationTargetException && t.getCause() != null) {
                    t = t.getCause();
                }
                System.out.println("error " + t);
            }
            settle();
        }
        System.out.flush();
    }

    /**
     * Android's part when the app starts: the package was just installed, and the providers that
     * the manifest declares are created (Robolectric would wait for their first use).
     */
    private static void startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        ProviderInfo[] providers = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Robolectric has already run Application.onCreate by the time this runs, so the providers
        // are created after it, while Android creates an app's providers before
        // Application.onCreate.
        for (ProviderInfo provider : providers != null ? providers : new ProviderInfo[0]) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    private void command(String line) throws Exception {
        List<String> words = split(line);
        String verb = words.get(0);
        switch (verb) {
            case "click":
                // performClick calls the click listener directly, with no touch events, so unlike
                // a tap it also reaches a view that is disabled, invisible or covered by another.
                find(words.get(1)).performClick();
                break;
            case "type":
                ((TextView) find(words.get(1))).setText(words.size() > 2 ? words.get(2) : "");
                break;
            case "back":
                Dialog dialog = dialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                List<Notification> before = notifications();
                // Only this advances the main looper's clock, because settle's idle() runs only
                // what is already due. Delayed messages and alarms therefore wait for a `wait`
                // command, while on a device they fire as real time passes.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(words.get(1))));
                // the device sat idle with its screen off: Android opens a new full-screen notification's screen
                for (Notification n : notifications()) {
                    if (!before.contains(n) && n.fullScreenIntent != null) {
                        n.fullScreenIntent.send();
                    }
                }
                break;
            case "notifications":
                for (Notification n : notifications()) {
                    System.out.println("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
                break;
            case "logs":
                List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
                for (; logsSeen < logs.size(); logsSeen++) {
                    ShadowLog.LogItem item = logs.get(logsSeen);
                    if (item.type >= Log.INFO) {
                        System.out.println("log " + item.tag + ": " + item.msg);
                    }
                }
                break;
            case "screen":
                screen(words.get(1));
                break;
            case "set":
                // a static field of the app: the game built with another setting
                String target = words.get(1);
                Field field = Class.forName(target.substring(0, target.lastIndexOf('.')))
                        .getDeclaredField(target.substring(target.lastIndexOf('.') + 1));
                field.setAccessible(true);
                field.set(null, convert(new Class<?>[]{field.getType()}, words.subList(2, 3))[0]);
                break;
            case "pref":
                // a value the app kept in its preferences in an earlier session
                RuntimeEnvironment.getApplication().getSharedPreferences(words.get(1), Context.MODE_PRIVATE)
                        .edit().putString(words.get(2), words.get(3)).commit();
                break;
            default:
                call(verb, words.subList(1, words.size()));
        }
    }

    /** `<fully.qualified.Class>.<method> <arg>...`: calls that public static method. */
    private void call(String target, List<String> args) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> cls = Class.forName(target.substring(0, dot));
        String name = target.substring(dot + 1);
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())
                    || m.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = convert(m.getParameterTypes(), args);
            if (values == null) {
                continue;
            }
            Object result = m.invoke(null, values);
            if (m.getReturnType() != void.class) {
                System.out.println("=> " + result);
            }
            return;
        }
        throw new NoSuchMethodException(target + " with " + args.size() + " argument(s)");
    }

    private Object[] convert(Class<?>[] types, List<String> args) {
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String a = args.get(i);
            Class<?> t = types[i];
            try {
                if (a.equals("@activity") && t.isAssignableFrom(top().getClass())) {
                    values[i] = top();
                } else if (a.equals("@result") && t == Intent.class) {
                    values[i] = result;
                } else if (t == String.class) {
                    values[i] = a.equals("null") ? null : a;
                } else if (t == int.class || t == Integer.class) {
                    values[i] = Integer.parseInt(a);
                } else if (t == long.class || t == Long.class) {
                    values[i] = Long.parseLong(a);
                } else if (t == float.class || t == Float.class) {
                    values[i] = Float.parseFloat(a);
                } else if (t == double.class || t == Double.class) {
                    values[i] = Double.parseDouble(a);
                } else if ((t == boolean.class || t == Boolean.class) && (a.equals("true") || a.equals("false"))) {
                    values[i] = Boolean.parseBoolean(a);
                } else {
                    return null;
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return values;
    }

    /** Words split at spaces; 'single quotes' keep a word with spaces together. */
    static List<String> split(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (char c : line.toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
                any = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (any) {
                    words.add(word.toString());
                }
                word.setLength(0);
                any = false;
            } else {
                word.append(c);
                any = true;
            }
        }
        if (any) {
            words.add(word.toString());
        }
        return words;
    }

    /** Runs the main looper until nothing has happened for a while, as Android would between frames. */
    private void settle() throws InterruptedException {
        long start = System.currentTimeMillis();
        long quietSince = start;
        long seen = -1;
        while (System.currentTimeMillis() - start < SETTLE_MAX_MS) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= activities();
            toasts();
            if (busy || written != seen) {
                seen = written;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > QUIET_MS) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Starts what the code asked to start and pops what finished; true when anything changed. */
    private boolean activities() {
        boolean changed = false;
        IntentForResult started;
        while ((started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            shadowOf(top()).getNextStartedActivity();
            changed = true;
            Intent intent = started.intent;
            Class<? extends Activity> cls = activityClass(intent);
            // An intent with no activity class in this program is only printed and nothing starts,
            // while Android would resolve it to another app's activity or throw
            // ActivityNotFoundException.
            if (cls == null) {
                System.out.println("started intent " + intent.getAction()
                        + (intent.getData() != null ? " " + intent.getData() : ""));
                continue;
            }
            System.out.println("started " + cls.getName());
            int requestCode = started.requestCode;
            IntentSenderRequest sender = shadowOf(top()).getLastIntentSenderRequest();
            boolean bySender = requestCode < 0 && sender != null && sender != senderSeen;
            if (bySender) {
                // started through startIntentSenderForResult: the result goes back under its request code
                senderSeen = sender;
                requestCode = sender.requestCode;
            }
            Entry below = stack.peek();
            below.controller.pause();
            stack.push(new Entry(shown(Robolectric.buildActivity(cls, intent).setup()), bySender ? null : intent, requestCode));
            below.controller.stop();
            if (below.controller.get().isFinishing()) {
                // it started the next screen and finished itself
                stack.remove(below);
                System.out.println("finished " + below.controller.get().getClass().getName());
                below.controller.destroy();
            }
        }
        // The bottom activity is never popped, so the first screen stays on the stack and still
        // receives commands after it finishes, while Android would destroy it.
        while (stack.size() > 1 && (top().isFinishing() || top().isDestroyed())) {
            changed = true;
            Entry done = stack.pop();
            Activity activity = done.controller.get();
            System.out.println("finished " + activity.getClass().getName());
            int resultCode = shadowOf(activity).getResultCode();
            Intent data = shadowOf(activity).getResultIntent();
            // as Android does: it pauses, the screen below comes back, then it stops and is destroyed
            boolean alive = !activity.isDestroyed();
            if (alive) {
                done.controller.pause();
            }
            ActivityController<? extends Activity> back = stack.peek().controller;
            back.restart().start();
            if (done.requestCode >= 0) {
                result = data;
                System.out.println("result " + done.requestCode + " " + resultCode);
                if (done.intent != null) {
                    shadowOf(back.get()).receiveResult(done.intent, resultCode, data);
                } else {
                    shadowOf(back.get()).callOnActivityResult(done.requestCode, resultCode, data);
                }
            }
            back.resume();
            if (alive) {
                done.controller.stop().destroy();
            }
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void toasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private Activity top() {
        return stack.peek().controller.get();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        Dialog dialog = dialog();
        return (dialog != null ? dialog.getWindow() : top().getWindow()).getDecorView();
    }

    /** The view whose id has this resource name, in the dialog that shows or else the top activity. */
    private View find(String idName) {
        View view = find(root(), idName);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName);
        }
        return view;
    }

    private static View find(View view, String idName) {
        if (view.getId() != View.NO_ID) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(idName)) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void screen(String file) throws IOException {
        View view = root();
        // Only the window on top is drawn: while a dialog shows, the activity behind it is
        // missing, unlike a device screenshot, which also has the system bars.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("screen " + file + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
