/*
 * Callback that receives the LoginResult when login succeeds.
 */
package com.drarania.auth.listener;

import com.drarania.auth.result.LoginResult;

public interface ILoginSuccessHandler {
    void onSuccess(LoginResult loginResult);
}
