/*
 * Signs in to Play Games without any UI by calling silentSignIn. The outcome arrives in the task's
 * completion listener, so no activity result is involved and onActivityResult only defers to the
 * base class. No listener is stored in a field; each login call's result object is captured by its
 * own lambda.
 */
package com.drarania.auth.platform.games;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.drarania.auth.Constants;
import com.drarania.auth.platform.LoginStrategy;
import com.drarania.auth.platform.LoginType;
import com.drarania.auth.platform.LxPlayGamesV1AuthProvider;
import com.drarania.auth.result.AuthError;

/**
 * PackgeName:com.drarania.auth.platform.games
 * Authorization without UI, If authorized, authorized automatically
 */
public class GamesV1SilentStrategy extends LoginStrategy {

    public GamesV1SilentStrategy(String defaultWebClientId) {
        super(defaultWebClientId);
    }

    @Override
    public int getLoginType() {
        return LoginType.SILENT;
    }

    @Override
    public void login(@NonNull Activity activity, ILoginResult result) {



        Task<GoogleSignInAccount> task = getGoogleSignInClient(activity).silentSignIn();
        // Because the listener is registered with the activity, the Tasks API removes it when that
        // activity stops.
        task.addOnCompleteListener(activity, silentTask -> {

            if (silentTask.isSuccessful()) {
                GoogleSignInAccount account = silentTask.getResult();
                // A successful task still fails, with detail "-2", when the account is null or has
                // no server auth code.
                if (account != null && !TextUtils.isEmpty(account.getServerAuthCode())) {
                    AuthCredential authCredential = PlayGamesAuthProvider.getCredential(account.getServerAuthCode());
                    result.onSuccess(authCredential);
                } else {
                    result.onFail(new AuthError(Constants.ERROR_CODE_PROVIDER_ERROR, String.valueOf(LxPlayGamesV1AuthProvider.UNKNOWN_ERROR)));
                }
            } else {
                // A failure that is not an ApiException keeps ERROR_CODE_PROVIDER_ERROR as its
                // status. An ApiException with status 4 gives detail "4" and code
                // convertGamesCodeToCommon(4).
                int statusCode = Constants.ERROR_CODE_PROVIDER_ERROR;
                if (silentTask.getException() != null) {
                    Exception exception = silentTask.getException();
                    if (exception instanceof ApiException) {
                        statusCode = ((ApiException) exception).getStatusCode();
                    }
                }
                result.onFail(new AuthError(convertGamesCodeToCommon(statusCode), String.valueOf(statusCode)));
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The silent flow never starts an activity, so it has nothing of its own to handle here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
