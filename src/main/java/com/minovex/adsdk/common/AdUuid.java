/*
 * Creates a random UUID the first time one is asked for, stores it in the ad SDK's preferences
 * under sp_key_uuid, and caches it in memory. An empty stored value counts as missing.
 */
package com.minovex.adsdk.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The ad SDK's user id: made once and kept in its preferences.
 */
public class AdUuid {
    private static final AdUuid INSTANCE = new AdUuid();

    private String uuid;

    public static AdUuid get() {
        return INSTANCE;
    }

    /**
     * synchronized so that two first callers cannot create and store two different ids.
     */
    public synchronized String getUuid(Context context) {
        if (TextUtils.isEmpty(uuid)) {
            SharedProxy sp = SharedProxy.getAdSdkSharedProxy(context);
            uuid = sp.getString("sp_key_uuid", "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                sp.setString("sp_key_uuid", uuid);
            }
        }
        return uuid;
    }
}
