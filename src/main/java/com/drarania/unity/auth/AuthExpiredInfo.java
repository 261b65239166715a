/*
 * Immutable pair that exists to be serialised; toJson hands the whole object to the converter that
 * AndroidAuthBridge.getGson() returns.
 */
package com.drarania.unity.auth;

import com.drarania.auth.result.AuthError;

/**
 * The OnLoginExpired payload: whose session ended, and why.
 */
public class AuthExpiredInfo {
    private final String userId;
    private final AuthError error;

    public AuthExpiredInfo(String userId, AuthError error) {
        this.userId = userId;
        this.error = error;
    }

    public String toJson() {
        return AndroidAuthBridge.getGson().toJson(this);
    }
}
