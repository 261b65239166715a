/*
 * Callback that receives an AuthError when an auth step fails.
 */
package com.drarania.auth.listener;

import com.drarania.auth.result.AuthError;

public interface IErrorHandler {

    /**
     * 登录，登出，link 失败回调
     */
    void onFailed(AuthError error);
}
