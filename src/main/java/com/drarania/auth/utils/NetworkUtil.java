/*
 * Answers one yes/no question from ConnectivityManager's active network.
 */
package com.drarania.auth.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network (needs ACCESS_NETWORK_STATE).
 */
public class NetworkUtil {
    public static boolean isNetworkValid(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline, and so does a null active network, which the
        // platform returns when no network is up.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
