/*
 * Signs in to Play Games through the regular Google Sign-In intent, without signing out first. The
 * result arrives later through onActivityResult, which the host forwards. It turns the server auth
 * code into a Firebase Play Games credential and reports it to the listener saved by login.
 */
package com.drarania.auth.platform.games;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.PlayGamesAuthProvider;
import com.drarania.auth.Constants;
import com.drarania.auth.platform.LoginStrategy;
import com.drarania.auth.platform.LoginType;
import com.drarania.auth.platform.LxPlayGamesV1AuthProvider;
import com.drarania.auth.result.AuthError;

/**
 * PackgeName:com.drarania.auth.platform.games
 * Starts the regular sign-in intent
 */
public class GamesV1NormalStrategy extends LoginStrategy {

    private ILoginResult mOnLoginResult;

    public GamesV1NormalStrategy(String defaultWebClientId) {
        super(defaultWebClientId);
    }

    @Override
    public int getLoginType() {
        return LoginType.NORMAL;
    }

    @Override
    public void login(@NonNull Activity activity, ILoginResult loginResult) {
        // Saved before the intent starts, because the result only comes back later in
        // onActivityResult.
        mOnLoginResult = loginResult;
        try {
            Intent signInIntent = getGoogleSignInClient(activity).getSignInIntent();
            activity.startActivityForResult(signInIntent, REQ_LOGIN_CODE);
        } catch (Exception e) {
            // If the intent cannot be built or started, the failure is reported at once with
            // detail "-2", and onActivityResult is never reached.
            loginResult.onFail(new AuthError(Constants.ERROR_CODE_PROVIDER_ERROR, String.valueOf(LxPlayGamesV1AuthProvider.UNKNOWN_ERROR)));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // An ApiException here is reported with its status code mapped through
            // convertGamesCodeToCommon. For example, status 12501 gives detail "12501".
            String serverAuthCode = getServerAuthCode(data);
            if (!TextUtils.isEmpty(serverAuthCode)) {
                AuthCredential authCredential = PlayGamesAuthProvider.getCredential(serverAuthCode);
                if (mOnLoginResult != null){
                    mOnLoginResult.onSuccess(authCredential);
                }
            } else {
                // An empty or missing auth code gives ERROR_CODE_PROVIDER_ERROR with detail "-2".
                mOnLoginResult.onFail(new AuthError(Constants.ERROR_CODE_PROVIDER_ERROR, String.valueOf(LxPlayGamesV1AuthProvider.UNKNOWN_ERROR)));
            }
        } catch (ApiException e) {
            mOnLoginResult.onFail(new AuthError(convertGamesCodeToCommon(e.getStatusCode()), String.valueOf(e.getStatusCode())));
        }


    }
}
