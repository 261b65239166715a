// Stand-in for play-services-auth's One Tap SignInClient: beginSignIn gives the pending intent of
// the stand-in account screen, whose answer becomes the Google ID token. Called members only.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {
    private final Context context;

    SignInClient(Context context) {
        this.context = context;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        // The request is ignored and the task always succeeds, even where the real client would
        // fail for lack of an account.
        Intent screen = new Intent(context, GoogleSignInActivity.class);
        return Tasks.forResult(new BeginSignInResult(
                PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE)));
    }

    /** A screen that was cancelled gives no account: CANCELED. */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String idToken = GoogleSignInActivity.token(data, true);
        if (idToken == null) {
            throw new ApiException(new Status(CommonStatusCodes.CANCELED));
        }
        return new SignInCredential(idToken);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
