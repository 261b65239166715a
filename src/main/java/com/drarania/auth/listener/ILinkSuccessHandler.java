/*
 * Callback that gets the current UserProfile after a successful link.
 */
package com.drarania.auth.listener;

import com.drarania.auth.result.UserProfile;

public interface ILinkSuccessHandler {
    void onSuccess(UserProfile currentUserInfo);
}
