/*
 * Implemented by the host app. LxAuth forwards analytics events with their Bundle parameters
 * through it and reports an expired token with the user id and the error.
 */
package com.drarania.auth.init;

import android.os.Bundle;

import com.drarania.auth.result.AuthError;

/**
 * The host's side of LxAuth: where the analytics events go, and who hears that a session ended
 * because the user's token is no longer valid.
 */
public interface IAuthDelegate {
    void sendEvent(String event, Bundle params);

    void userTokenExpired(String userId, AuthError error);
}
