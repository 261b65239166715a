/*
 * Pairs a new-account flag and a profile, fixed at construction, with a cookie that may be set
 * afterwards.
 */
package com.drarania.auth.result;

/**
 * What a login gives back: whether the account is new, the profile, and the custom login
 * server's cookie when one is set.
 */
public class LoginResult {
    private final boolean isNewUser;
    private final UserProfile userProfile;
    /**
     * Stays null unless setCookie is called.
     */
    private String cookie;

    public LoginResult(boolean isNewUser, UserProfile userProfile) {
        this.isNewUser = isNewUser;
        this.userProfile = userProfile;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
