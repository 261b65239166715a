/*
 * Holds four timestamps of one login attempt, which EventSender turns into per-phase and total
 * durations. Each stage sets its own value; any value never set stays 0.0.
 */
package com.drarania.auth;

public class LoginDurationTimer {
    /**
     * The start of the attempt; the provider phase is measured from here.
     */
    private double startLoginTime;
    private double providerLoginTime;
    /**
     * Firebase and server times mark later phase ends, so each should be set after the one before
     * it for the gaps to be positive.
     */
    private double firebaseLoginTime;
    private double serverLoginTime;

    public double getFirebaseLoginTime() {
        return firebaseLoginTime;
    }

    public double getProviderLoginTime() {
        return providerLoginTime;
    }

    public double getServerLoginTime() {
        return serverLoginTime;
    }

    public double getStartLoginTime() {
        return startLoginTime;
    }

    public void setFirebaseLoginTime(double firebaseLoginTime) {
        this.firebaseLoginTime = firebaseLoginTime;
    }

    public void setProviderLoginTime(double providerLoginTime) {
        this.providerLoginTime = providerLoginTime;
    }

    public void setServerLoginTime(double serverLoginTime) {
        this.serverLoginTime = serverLoginTime;
    }

    public void setStartLoginTime(double startLoginTime) {
        this.startLoginTime = startLoginTime;
    }


}
