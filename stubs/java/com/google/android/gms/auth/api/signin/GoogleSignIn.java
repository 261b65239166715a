// Stand-in for play-services-auth's GoogleSignIn (the Games sign-in): the account signed in on the
// stand-in device, kept in memory. Called members only.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    /** The status of a sign-in that the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;
    static GoogleSignInAccount lastSignedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    /** The account that the sign-in screen answered with; a cancelled screen gives no data. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String serverAuthCode = GoogleSignInActivity.token(data, false);
        if (serverAuthCode == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        lastSignedInAccount = new GoogleSignInAccount(GoogleSignInActivity.name(data), serverAuthCode);
        return Tasks.forResult(lastSignedInAccount);
    }

    /**
     * Kept only in memory, so it is gone after a process restart; the real call reads the account
     * Play services stored.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }
}
