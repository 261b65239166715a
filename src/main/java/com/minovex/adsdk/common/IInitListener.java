package com.minovex.adsdk.common;

import com.minovex.adsdk.common.util.AdError;

/**
 * Result of an SDK or adapter init.
 */
public interface IInitListener {
    void onSuccess();

    void onError(AdError error);
}
