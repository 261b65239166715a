/*
 * Base of the large-push screen's looks: subclasses bind the views in init, may override the empty
 * pause and resume hooks, and use sendPushEvent and gotoSplash.
 */
package com.minovex.soniclib.largepush.style;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.minovex.soniclib.largepush.LargePushData;
import com.minovex.soniclib.largepush.StyleData;

/**
 * One look of the large-push screen: binds the views and sends the push events.
 */
public abstract class BasePushUiStyle {
    private static final String TAG = "LargePush";

    public abstract void init(Activity activity, View rootView, LargePushData largePushData, StyleData styleData);

    public void onPause() {
    }

    public void onResume() {
    }

    protected void sendPushEvent(String event, LargePushData largePushData, StyleData styleData) {
        // Writes the event to the log with both push ids and the animation name; ids left unset
        // print as null.
        Log.i(TAG, event + " push_id=" + largePushData.getPushId() + " content_id=" + largePushData.getContentId()
                + " style=" + styleData.getLottieAssetName());
    }

    /** Opens the app the way its launcher does, with the push's extras, and closes the screen. */
    protected void gotoSplash(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch != null) {
            // Copies this screen's extras, the push data included, onto the launch intent.
            launch.putExtras(activity.getIntent());
            activity.startActivity(launch);
        }
        // Reached even when the package has no launch intent, so the screen closes either way.
        activity.finish();
    }
}
