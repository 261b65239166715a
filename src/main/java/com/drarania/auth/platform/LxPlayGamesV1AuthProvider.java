package com.drarania.auth.platform;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;
import com.google.firebase.auth.AuthCredential;
import com.drarania.auth.LoginDurationTimer;
import com.drarania.auth.LxAuth;
import com.drarania.auth.auth.FirebaseAuthLogin;
import com.drarania.auth.listener.IErrorHandler;
import com.drarania.auth.listener.IInnerLoginResult;
import com.drarania.auth.listener.ISuccessHandler;
import com.drarania.auth.platform.games.GamesV1ForceUIStrategy;
import com.drarania.auth.platform.games.GamesV1NormalStrategy;
import com.drarania.auth.platform.games.GamesV1SilentStrategy;
import com.drarania.auth.result.AuthError;
import com.drarania.auth.utils.LogUtil;

/**
 * PackgeName:com.drarania.auth.platform
 */
public class LxPlayGamesV1AuthProvider extends AuthProvider {

    // Error detail used when no server auth code or status code is available
    public static final int UNKNOWN_ERROR = -2;

    /**
     * Holds the last strategy built. onActivityResult forwards to it, so it must stay the strategy
     * that started the sign-in intent.
     */
    private LoginStrategy loginStrategy;


    /**
     * get Strategy that login with which mode
     *
     * @param loginStatus 0 normal, 2 force UI, anything else silent
     * @param defaultId   default web client id
     * @return the cached strategy if it has the same type, otherwise a new one
     */
    private LoginStrategy getLoginStrategy(int loginStatus, String defaultId) {
        // Reuse compares the status with getLoginType(), which is 0, 1 or 2. A status outside
        // those builds a fresh silent strategy on every call.
        if (loginStrategy != null && loginStrategy.getLoginType() == loginStatus) {
            return loginStrategy;
        }
        if (loginStatus == LoginType.NORMAL) {
            loginStrategy = new GamesV1NormalStrategy(defaultId);
        } else if (loginStatus == LoginType.FORCE_UI) {
            loginStrategy = new GamesV1ForceUIStrategy(defaultId);
        } else {
            loginStrategy = new GamesV1SilentStrategy(defaultId);
        }
        return loginStrategy;
    }


    @SuppressLint("VisibleForTests")
    private void showPopByGames(Activity activity) {
        // Popups need an account that is already signed in. With none, no popup view is set.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            // 设置 popup 底部视图
            View hostView = activity.findViewById(android.R.id.content);
            Games.getGamesClient(activity, account)
                    .setViewForPopups(hostView);
        }
    }


    @Override
    public void deleteUser(@NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        FirebaseAuthLogin.deleteUser(successHandler, errorHandler);
    }

    @Override
    public String getProviderId() {
        return AuthPlatform.PLAY_GAMES.getProviderId();
    }

    @Override
    public void link(@NonNull Activity activity, @NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        LogUtil.i("Play games link");
        // Mode 0 selects the normal strategy, which starts the sign-in intent.
        link(activity, successHandler, errorHandler, LoginType.NORMAL);
    }

    /**
     * Third party platform login
     *
     * @param activity      Current activity
     * @param callback      Return value to developer
     * @param durationTimer login duration timer
     * @param loginMode     login strategy type
     */
    @Override
    public void login(@NonNull Activity activity, @NonNull IInnerLoginResult callback, @NonNull LoginDurationTimer durationTimer, int loginMode) {
        super.login(activity, callback, durationTimer, loginMode);
        // The callbacks below report their own call's timer, so a later login call does not change
        // what an earlier pending callback reports.
        // On success the credential goes on to Firebase sign-in. On failure the error goes
        // straight to the caller with the timer.
        getLoginStrategy(loginMode, getDefaultWebClientId(activity)).login(activity, new LoginStrategy.ILoginResult() {
            @Override
            public void onFail(AuthError authError) {
                callback.onFailed(authError, durationTimer);
            }

            @Override
            public void onSuccess(@NonNull AuthCredential authCredential) {
                FirebaseAuthLogin.login(authCredential, callback, durationTimer);
            }
        });
    }

    // 退出登录
    @Override
    public void logout() {
        // 退出 Play Games
        GoogleSignIn.getClient(LxAuth.getContext(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
        // 退出 Firebase
        FirebaseAuthLogin.logout();
    }


    //    LifeCycle
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This stays null until a login or link has built a strategy. Results that arrive before
        // that are dropped.
        if (loginStrategy != null) {
            loginStrategy.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows Play Games popups over the current activity's content view
     *
     * @param currentActivity activity hosting the popups
     */
    @Override
    public void showLoginPop(@NonNull Activity currentActivity) {
        super.showLoginPop(currentActivity);
        showPopByGames(currentActivity);
    }

    /**
     * Unbind Play Games account
     */
    @Override
    public void unlink(@NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        // The literal Play Games provider id is passed to Firebase unlink.
        FirebaseAuthLogin.unLink("playgames.google.com", successHandler, errorHandler);
    }

    @Override
    public void link(@NonNull Activity activity, @NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler, int loginMode) {
        LogUtil.i("Play games link");
        // This shares the strategy cache with login. A link and a login in the same mode reuse one
        // strategy, and the later call replaces its stored result callback.
        getLoginStrategy(loginMode, getDefaultWebClientId(activity)).login(activity, new LoginStrategy.ILoginResult() {
            @Override
            public void onSuccess(@NonNull AuthCredential authCredential) {
                FirebaseAuthLogin.link(authCredential, successHandler, errorHandler);
            }

            @Override
            public void onFail(AuthError authError) {
                errorHandler.onFailed(authError);
            }
        });
    }

    /**
     * Login
     */
    @Override
    public void login(@NonNull Activity activity, @NonNull IInnerLoginResult callback, @NonNull LoginDurationTimer durationTimer) {
        LogUtil.d("Play Games Login");
        // Mode 0 selects the normal sign-in strategy.
        login(activity, callback, durationTimer, LoginType.NORMAL);
    }
}
