/*
 * Writes info-level lines under the Push_Unity tag every time, with no switch to turn them off.
 */
package com.drarania.unity.push;

import android.util.Log;

/**
 * Log helper of the Unity push bridge.
 */
public class PushUnityHelper {
    private static final String TAG = "Push_Unity";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
