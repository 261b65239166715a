// Stand-in for firebase-auth's AuthResult: what a sign-in or link gives back.
package com.google.firebase.auth;

public class AuthResult {
    private final AdditionalUserInfo additionalUserInfo;

    AuthResult(AdditionalUserInfo additionalUserInfo) {
        this.additionalUserInfo = additionalUserInfo;
    }

    public AdditionalUserInfo getAdditionalUserInfo() {
        return additionalUserInfo;
    }
}
