/*
 * Base for login strategies that sign in through the Google Sign-In client configured for games
 * and report an AuthCredential or an AuthError through ILoginResult. Each instance keeps one
 * lazily built client that requests a server auth code for the client ID given at construction.
 * Helpers read that code back from a sign-in result intent and map two Google status codes onto
 * the library's own error codes.
 */
package com.drarania.auth.platform;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.drarania.auth.Constants;
import com.drarania.auth.result.AuthError;

public abstract class LoginStrategy {
    private final String mClientId;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code available to subclasses for starting the sign-in activity; onActivityResult
     * does nothing unless a subclass overrides it.
     */
    protected static final int REQ_LOGIN_CODE = 9001;

    public LoginStrategy(String clientId) {
        this.mClientId = clientId;
    }

    public abstract int getLoginType();

    public abstract void login(@NonNull Activity context, ILoginResult iLoginResult);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Maps 12501 to ERROR_CODE_USER_CANCELED and 12502 to ERROR_CODE_CURRENTLY_IN_PROGRESS; any
     * other code, for example 7, comes back unchanged.
     */
    protected int convertGamesCodeToCommon(int originCode) {
        if (originCode == 12501) {
            return Constants.ERROR_CODE_USER_CANCELED;
        }
        if (originCode == 12502) {
            return Constants.ERROR_CODE_CURRENTLY_IN_PROGRESS;
        }
        return originCode;
    }

    public interface ILoginResult {
        void onSuccess(@NonNull AuthCredential authCredential);

        void onFail(AuthError authError);
    }

    /**
     * Builds the client on first use and caches it, so later calls return that same client even
     * when given a different activity.
     */
    protected GoogleSignInClient getGoogleSignInClient(Activity context) {
        if (mGoogleSignInClient != null) {
            return mGoogleSignInClient;
        }
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestServerAuthCode(mClientId)
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions);
        return mGoogleSignInClient;
    }

    /**
     * getResult rethrows a failed sign-in as ApiException for the caller to handle; a successful
     * task with no account yields an empty string rather than null.
     */
    protected String getServerAuthCode(Intent intent) throws ApiException {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        GoogleSignInAccount account = task.getResult(ApiException.class);
        if (account != null) {
            return account.getServerAuthCode();
        }
        return "";
    }
}
