/*
 * Describes load, show and init failures as fixed constants, each with a code and a message.
 * Callers add detail through createExtraMsgError and read it back through getErrorMessage and
 * getExtraBundleValue.
 */
package com.minovex.adsdk.common.util;

import android.os.Bundle;

/**
 * An ad error: a code, a message and extra values (an extra message, the network's own code and
 * message). The shared constants are compared by identity; createExtraMsgError gives a copy.
 */
public class AdError {
    /**
     * Each constant owns its own Bundle, and no method here writes to it, so the constants never
     * carry an extra message themselves.
     */
    public static final AdError NoFill = new AdError(1001, "no fill");
    public static final AdError AdLoadFail = new AdError(1002, "ad load fail");
    public static final AdError Timeout = new AdError(1003, "ad load timeout");
    public static final AdError AppInBackground = new AdError(1004, "app in background");
    public static final AdError AdLoadBiddingRequestFail = new AdError(1005, "bidding request fail");
    public static final AdError AdShowFail = new AdError(2001, "ad show fail");
    public static final AdError AdsdkInitFail = new AdError(3001, "adsdk init fail");
    public static final AdError AdapterInitFail = new AdError(3002, "adapter init fail");

    private final int code;
    private final String errorMessage;
    private final Bundle extras;

    private AdError(int code, String errorMessage) {
        this(code, errorMessage, new Bundle());
    }

    private AdError(int code, String errorMessage, Bundle extras) {
        this.code = code;
        this.errorMessage = errorMessage;
        this.extras = extras;
    }

    public AdError createExtraMsgError(String extraMsg) {
        // Copying leaves the constant's bundle untouched and carries over any values already in
        // it. Calling this again on a copy overwrites "extra_msg".
        Bundle copy = new Bundle(extras);
        copy.putString("extra_msg", extraMsg);
        // The copy keeps the code, so getCode still equals the constant's even though the object
        // differs.
        return new AdError(code, errorMessage, copy);
    }

    public int getCode() {
        return code;
    }

    /**
     * The message, followed by the extra message when there is one.
     */
    public String getErrorMessage() {
        String extraMsg = extras.getString("extra_msg");
        // For example, NoFill with the extra "no bid" reads "no fill: no bid"; without an extra it
        // reads just "no fill".
        return extraMsg == null ? errorMessage : errorMessage + ": " + extraMsg;
    }

    /**
     * Returns null for an absent key or for a value that is not a string.
     */
    public String getExtraBundleValue(String key) {
        return extras.getString(key);
    }

    @Override
    public String toString() {
        return "code: " + code + ", message: " + getErrorMessage();
    }
}
