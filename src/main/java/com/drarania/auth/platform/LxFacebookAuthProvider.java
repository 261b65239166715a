/*
 * Signs in with the Facebook login SDK and exchanges the resulting access token for a Firebase
 * credential, used either to log in or to link to the current Firebase user. Both paths go through
 * loginFacebook, which starts the login UI and registers a callback on the shared callback
 * manager. That callback receives the outcome only after the host forwards onActivityResult.
 * Success passes the token to an ITokenListener, and every failure or cancel goes to an
 * IErrorHandler. Deleting the user first revokes the app's Facebook permissions through the Graph
 * API, then deletes the Firebase user.
 */
package com.drarania.auth.platform;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.drarania.auth.Constants;
import com.drarania.auth.LoginDurationTimer;
import com.drarania.auth.LxAuth;
import com.drarania.auth.auth.FirebaseAuthLogin;
import com.drarania.auth.listener.IErrorHandler;
import com.drarania.auth.listener.IInnerLoginResult;
import com.drarania.auth.listener.ISuccessHandler;
import com.drarania.auth.result.AuthError;
import com.drarania.auth.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 与FB相关处理类
 */
public class LxFacebookAuthProvider extends AuthProvider {

    /**
     * Receives the non-empty, unexpired access token string once Facebook login succeeds.
     */
    interface ITokenListener {
        void onCredential(@NonNull String token);
    }

    /**
     * The callback manager only delivers login results after onActivityResult forwards them to it,
     * so hosts must pass their activity results through.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final LoginManager loginManager = LoginManager.getInstance();
    private final List<String> facebookPermission;

    /**
     * Uses the permission list configured in LxAuth when it is non-null and non-empty; otherwise
     * falls back to public_profile and email.
     */
    public LxFacebookAuthProvider() {
        if (LxAuth.getFacebookPermission() != null && !LxAuth.getFacebookPermission().isEmpty()) {
            facebookPermission = LxAuth.getFacebookPermission();
        } else {
            facebookPermission = new ArrayList<String>() {
                {
                    add("public_profile");
                    add("email");
                }
            };
        }
    }

    @Override
    public void link(@NonNull Activity activity,
                     @NonNull ISuccessHandler successHandler,
                     @NonNull IErrorHandler errorHandler) {
        LogUtil.i("facebook link");
        // Runs the same Facebook login as sign-in, but the token becomes a Firebase credential
        // linked to the current user, and failures and cancels go straight to errorHandler.
        loginFacebook(activity,
                token -> FirebaseAuthLogin.link(FacebookAuthProvider.getCredential(token),
                        successHandler, errorHandler),
                errorHandler);
    }

    @Override
    public void login(@NonNull Activity activity,
                      @NonNull IInnerLoginResult innerLoginResult,
                      @NonNull LoginDurationTimer loginDurationTimer) {
        LogUtil.i("facebook login");
        loginFacebook(activity, new ITokenListener() {
            @Override
            public void onCredential(@NonNull String token) {
                // Marks the end of the provider stage before handing off to Firebase, so the timer
                // separates Facebook UI time from Firebase time.
                loginDurationTimer.setProviderLoginTime(System.currentTimeMillis());
                FirebaseAuthLogin.login(FacebookAuthProvider.getCredential(token),
                        innerLoginResult,
                        loginDurationTimer);
            }
        }, new IErrorHandler() {
            @Override
            public void onFailed(AuthError error) {
                // The same timestamp is taken on failure, so the timer records a provider stage
                // for both outcomes.
                loginDurationTimer.setProviderLoginTime(System.currentTimeMillis());
                innerLoginResult.onFailed(error, loginDurationTimer);
            }
        });
    }

    @Override
    public void login(@NonNull Activity activity,
                      @NonNull IInnerLoginResult innerLoginResult,
                      @NonNull LoginDurationTimer loginDurationTimer,
                      @LoginType int type) {
        LogUtil.i("facebook login");
        LogUtil.e("The specified type is not supported. The default scheme will be automatically adopted.");
        // The type is ignored; every type runs the default login.
        login(activity, innerLoginResult, loginDurationTimer);
    }

    @Override
    public void link(@NonNull Activity activity,
                     @NonNull ISuccessHandler successHandler,
                     @NonNull IErrorHandler errorHandler,
                     @LoginType int type) {
        LogUtil.i("facebook link");
        LogUtil.e("The specified type is not supported. The default scheme will be automatically adopted.");
        // As in the three-argument link, the type is ignored.
        loginFacebook(activity,
                token -> FirebaseAuthLogin.link(FacebookAuthProvider.getCredential(token),
                        successHandler, errorHandler),
                errorHandler);
    }

    private void loginFacebook(Activity activity,
                               ITokenListener tokenListener,
                               IErrorHandler errorHandler) {
        // Starts the login UI and then registers the callback; the outcome is delivered later
        // through callbackManager once onActivityResult is forwarded.
        loginManager.logInWithReadPermissions(activity, facebookPermission);
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtil.i("facebook login success");
                AccessToken accessToken = loginResult.getAccessToken();
                // An expired token is reported as ERROR_CODE_USER_TOKEN_EXPIRED and an empty one
                // as ERROR_CODE_TOKEN_INVALID, so tokenListener only receives a usable token
                // string.
                if (accessToken.isExpired()) {
                    errorHandler.onFailed(new AuthError(Constants.ERROR_CODE_USER_TOKEN_EXPIRED, "token is expired"));
                    return;
                }
                LogUtil.i("facebook login success permission = "
                        + accessToken.getPermissions());
                String token = accessToken.getToken();
                if (TextUtils.isEmpty(token)) {
                    errorHandler.onFailed(new AuthError(Constants.ERROR_CODE_TOKEN_INVALID, "token is empty"));
                    return;
                }
                tokenListener.onCredential(token);
            }

            @Override
            public void onCancel() {
                LogUtil.i("facebook login cancel");
                errorHandler.onFailed(new AuthError(Constants.ERROR_CODE_USER_CANCELED, "facebook login cancel"));
            }

            @Override
            public void onError(@NonNull FacebookException error) {
                LogUtil.i("facebook login error. " + error);
                errorHandler.onFailed(new AuthError(Constants.ERROR_CODE_PROVIDER_ERROR, "" + error));
                // After reporting the error, an authorization failure also logs out of Facebook,
                // which clears the current Facebook session before any next attempt.
                if (error instanceof FacebookAuthorizationException) {
                    loginManager.logOut();
                }
            }
        });
    }

    @Override
    public void deleteUser(@NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        LogUtil.d("facebook delete user");
        // Refreshes the token first because revoking permissions needs a valid one; a null or
        // expired token reports ERROR_CODE_USER_TOKEN_EXPIRED and logs out of Facebook.
        AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
            @Override
            public void OnTokenRefreshed(@Nullable AccessToken accessToken) {
                if (accessToken == null || accessToken.isExpired()) {
                    LogUtil.i("accessToken is null or expired");
                    errorHandler.onFailed(new AuthError(Constants.ERROR_CODE_USER_TOKEN_EXPIRED, "accessToken is null or expired"));
                    loginManager.logOut();
                    return;
                }
                // Sends DELETE /me/permissions to revoke the app's Facebook permissions, and once
                // that request completes deletes the Firebase user; the Graph response itself is
                // not inspected.
                new GraphRequest(
                        accessToken,
                        "/me/permissions",
                        null,
                        HttpMethod.DELETE,
                        response -> FirebaseAuthLogin.deleteUser(successHandler, errorHandler)
                ).executeAsync();
            }

            @Override
            public void OnTokenRefreshFailed(@Nullable FacebookException e) {
                errorHandler.onFailed(new AuthError(Constants.ERROR_CODE_USER_TOKEN_EXPIRED, "" + e));
            }
        });
    }

    @Override
    public void logout() {
        LogUtil.d("facebook logout");
        // Clears both the Facebook session and the Firebase user session.
        loginManager.logOut();
        FirebaseAuthLogin.logout();
    }

    @Override
    public void unlink(@NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        // Only detaches the Facebook provider from the Firebase user; the Facebook session is left
        // as it is.
        FirebaseAuthLogin.unLink(FacebookAuthProvider.PROVIDER_ID, successHandler, errorHandler);
    }

    @Override
    public String getProviderId() {
        return AuthPlatform.FACEBOOK.getProviderId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


}
