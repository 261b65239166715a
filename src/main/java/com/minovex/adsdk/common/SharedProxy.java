/*
 * Wraps one SharedPreferences file behind two factories and a string get/set pair. getSp exposes
 * the file for any other type.
 */
package com.minovex.adsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preferences file: the ad SDK's own, or the app's default one.
 */
public class SharedProxy {
    private final SharedPreferences sp;

    private SharedProxy(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SharedProxy getAdSdkSharedProxy(Context context) {
        // In private mode only the calling app can open the file.
        return new SharedProxy(context.getSharedPreferences("minovex_adsdk", Context.MODE_PRIVATE));
    }

    public static SharedProxy getDefaultSharedProxy(Context context) {
        // The package name plus "_preferences" is the file Android's default preferences use, so
        // values written here are shared with the app's own settings.
        return new SharedProxy(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    public SharedPreferences getSp() {
        return sp;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
