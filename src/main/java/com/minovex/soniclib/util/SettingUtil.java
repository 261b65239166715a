/*
 * Keeps the Activity passed to onCreate in a static field and uses it to open the system wireless
 * settings screen. openNetworkSetting launches from that stored Activity, not its argument, and
 * does nothing until onCreate has run.
 */
package com.minovex.soniclib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class SettingUtil {

    @SuppressLint("StaticFieldLeak")
    private static Activity sActivity;

    public static void onCreate(Activity activity) {
        sActivity = activity;
    }

    public static void openNetworkSetting(Activity activity) {
        if (sActivity == null) {
            return;
        }

        Intent target = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        sActivity.startActivity(target);

    }
}
