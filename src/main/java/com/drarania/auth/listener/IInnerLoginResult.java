/*
 * Login outcome callback whose success and failure paths both carry a LoginDurationTimer.
 */
package com.drarania.auth.listener;

import com.drarania.auth.LoginDurationTimer;
import com.drarania.auth.result.AuthError;

public interface IInnerLoginResult {
    void onSuccess(boolean isNewUser, LoginDurationTimer timer);

    void onFailed(AuthError error, LoginDurationTimer timer);
}
