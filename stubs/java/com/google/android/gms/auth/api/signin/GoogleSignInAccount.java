// Stand-in for play-services-auth's GoogleSignInAccount: the signed-in player and the server auth
// code that Firebase takes.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String displayName;
    private final String serverAuthCode;

    GoogleSignInAccount(String displayName, String serverAuthCode) {
        this.displayName = displayName;
        this.serverAuthCode = serverAuthCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
