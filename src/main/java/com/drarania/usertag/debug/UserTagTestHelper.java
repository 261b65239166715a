/*
 * Process-wide singleton holding test overrides. The setters store the value first and then call
 * UserTagManager.refresh. The ECPM methods pass their arguments straight to UserTagManager.
 */
package com.drarania.usertag.debug;

import usertag.UserTagManager;

/**
 * What UserTagDebugActivity changes in the user-tag SDK: an install time (0: none) and a user id
 * ("": none) that UserTagManager takes before its own, and test ECPMs as if ads had filled or
 * shown. Each change reaches the user-tag listener.
 */
public class UserTagTestHelper {

    private static final UserTagTestHelper INSTANCE = new UserTagTestHelper();

    private long installTime;
    /**
     * Starts empty, which means no override; installTime likewise starts at 0.
     */
    private String userId = "";

    public static UserTagTestHelper getInstance() {
        return INSTANCE;
    }

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        // Stored before refresh so that the refresh already sees the new install time.
        this.installTime = installTime;
        UserTagManager.refresh();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        UserTagManager.refresh();
    }

    public void sendFillEcpm(double ecpm) {
        UserTagManager.onFillEcpm(ecpm);
    }

    public void sendImpressionEcpm(double ecpm, boolean isFacebook) {
        UserTagManager.onImpressionEcpm(ecpm, isFacebook);
    }
}
