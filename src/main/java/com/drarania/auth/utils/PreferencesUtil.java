/*
 * Reads and writes strings in one private SharedPreferences file named lx_auth.
 */
package com.drarania.auth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarania.auth.LxAuth;

/**
 * LxAuth's stored values (the user and the server cookie), in the context that LxAuth.init got.
 */
public class PreferencesUtil {
    private static final String NAME = "lx_auth";

    private static SharedPreferences preferences() {
        // Looked up on every call through LxAuth.getContext(), so calls need that to return a
        // context.
        return LxAuth.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // following getString already sees it.
        preferences().edit().putString(key, value).apply();
    }
}
