/*
 * Static helpers: a boolean switch kept in the private "large_push" preferences, and two builders
 * of LargePushData, one from a local push's stored content and one from the app's own strings.
 */
package com.minovex.soniclib.largepush;

import android.content.Context;
import android.content.SharedPreferences;

import com.minovex.push.local.data.db.NotificationContentEntity;
import com.minovex.soniclib.R;

import pushmanager.LocalPushManager;

/**
 * Whether the large-push branch is on (a setting), and the data that the large-push screen shows.
 */
public class LargePushManager {
    private static final String PREFS = "large_push";
    private static final String KEY_TEST = "large_push_test";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLargePushTest(Context context) {
        // Off until setLargePushTest has stored true.
        return prefs(context).getBoolean(KEY_TEST, false);
    }

    public static void setLargePushTest(Context context, boolean on) {
        // apply writes in the background, but the in-memory value changes at once, so the next
        // isLargePushTest already sees it.
        prefs(context).edit().putBoolean(KEY_TEST, on).apply();
    }

    /** The text of the local push's own content, or null when the push has no such content. */
    public static LargePushData getLargeLocalPushData(Context context, String pushId, String contentId) {
        NotificationContentEntity content = LocalPushManager.getContent(pushId, contentId);
        if (content == null) {
            return null;
        }
        LargePushData data = new LargePushData(content.getContent(), content.getBtnContent());
        // Only local pushes get their ids, which the screen's events then report.
        data.setPushId(pushId);
        data.setContentId(contentId);
        return data;
    }

    /** A remote push brings no screen text: the app's own. */
    public static LargePushData getLargeRemotePushData(Context context) {
        // Both texts come from resources, so no ids are set and the events report null for them.
        return new LargePushData(context.getString(R.string.large_push_body), context.getString(R.string.large_push_btn));
    }
}
