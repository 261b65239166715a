/*
 * Signs a user in with Google One Tap and turns the returned ID token into a Firebase credential,
 * used to log in or to link to the current user. login and link store their callbacks and a State
 * in fields. innerLogin then checks Play services and launches the One Tap intent with RC_LOGIN.
 * The host must forward onActivityResult, which reads the credential and hands it to
 * handleCredential. Both handleCredential and onError choose callbacks by the stored State, so
 * failures from any step reach the handler of the flow that started it.
 */
package com.drarania.auth.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;
import com.drarania.auth.Constants;
import com.drarania.auth.LoginDurationTimer;
import com.drarania.auth.LxAuth;
import com.drarania.auth.auth.FirebaseAuthLogin;
import com.drarania.auth.listener.IErrorHandler;
import com.drarania.auth.listener.IInnerLoginResult;
import com.drarania.auth.listener.ISuccessHandler;
import com.drarania.auth.result.AuthError;
import com.drarania.auth.utils.LogUtil;

/**
 * 与Google OneTap相关的处理类(不是google play登录)
 */
public class LxGoogleAuthProvider extends AuthProvider {
    /**
     * Records whether the pending One Tap flow is a login or a link, since the result returns
     * later through onActivityResult and must be routed to the matching callbacks.
     */
    enum State {
        LOGIN,
        LINK,
    }

    /**
     * Request code for the One Tap intent; onActivityResult ignores results carrying any other
     * code.
     */
    private final int RC_LOGIN = 2018;
    private State state;
    private final SignInClient oneTapClient;
    /**
     * Callbacks and timer of the pending flow; each new login or link call overwrites them, so
     * only one flow at a time is tracked.
     */
    private LoginDurationTimer duration;
    private IInnerLoginResult innerLoginResult;
    private ISuccessHandler successHandler;
    private IErrorHandler errorHandler;

    public LxGoogleAuthProvider() {
        // The One Tap client is built from the context held by LxAuth, not from the activity
        // passed to each call.
        oneTapClient = Identity.getSignInClient(LxAuth.getContext());
    }

    @Override
    public void link(@NonNull Activity activity,
                     @NonNull ISuccessHandler successHandler,
                     @NonNull IErrorHandler errorHandler) {
        LogUtil.i("Google link");
        // State and handlers must be stored before innerLogin, because both its error path and the
        // later result read them.
        state = State.LINK;
        this.successHandler = successHandler;
        this.errorHandler = errorHandler;
        innerLogin(activity);
    }

    @Override
    public void login(@NonNull Activity activity,
                      @NonNull IInnerLoginResult innerLoginResult,
                      @NonNull LoginDurationTimer loginDurationTimer) {
        LogUtil.i("Google Login");
        LogUtil.e("The specified type is not supported. The default scheme will be automatically adopted.");
        state = State.LOGIN;
        this.innerLoginResult = innerLoginResult;
        this.duration = loginDurationTimer;
        innerLogin(activity);
    }

    @Override
    public void login(@NonNull Activity activity,
                      @NonNull IInnerLoginResult innerLoginResult,
                      @NonNull LoginDurationTimer loginDurationTimer,
                      @LoginType int type) {
        LogUtil.i("Google Login");
        // The type is ignored and the default login runs.
        login(activity, innerLoginResult, loginDurationTimer);
    }

    @Override
    public void link(@NonNull Activity activity,
                     @NonNull ISuccessHandler successHandler,
                     @NonNull IErrorHandler errorHandler,
                     @LoginType int type) {
        LogUtil.i("Google link");
        LogUtil.e("The specified type is not supported. The default scheme will be automatically adopted.");
        // As in the three-argument link, the type is ignored.
        state = State.LINK;
        this.successHandler = successHandler;
        this.errorHandler = errorHandler;
        innerLogin(activity);
    }

    @Override
    public void logout() {
        LogUtil.d("Google Logout");
        oneTapClient.signOut();
        FirebaseAuthLogin.logout();
    }

    @Override
    public void unlink(@NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        LogUtil.d("Google unlink");
        // Only detaches the Google provider from the Firebase user.
        FirebaseAuthLogin.unLink(GoogleAuthProvider.PROVIDER_ID, successHandler, errorHandler);
    }

    @Override
    public void deleteUser(@NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        // No Google-side revocation happens here; only the Firebase user is deleted.
        FirebaseAuthLogin.deleteUser(successHandler, errorHandler);
    }

    @Override
    public String getProviderId() {
        return AuthPlatform.GOOGLE.getProviderId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("requestCode= " + requestCode + ", resultCode= " + resultCode);
        // The host may forward every activity result, so results not started by innerLogin are
        // dropped.
        if (requestCode != RC_LOGIN) {
            return;
        }
        try {
            SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
            handleCredential(credential);
        } catch (ApiException e) {
            // A user dismissal maps to ERROR_CODE_USER_CANCELED; any other status, such as a
            // network error, maps to ERROR_CODE_PROVIDER_ERROR.
            if (e.getStatusCode() == CommonStatusCodes.CANCELED) {
                onError(Constants.ERROR_CODE_USER_CANCELED, e.getMessage());
            } else {
                onError(Constants.ERROR_CODE_PROVIDER_ERROR, e.getMessage());
            }
        }
    }

    private void innerLogin(@NonNull Activity activity) {
        // One Tap needs Play services, so without them the flow fails early with
        // ERROR_CODE_PARAM_INVALID.
        if (!isGooglePlayServiceAvailable(activity)) {
            LogUtil.i("google Play is not available.");
            onError(Constants.ERROR_CODE_PARAM_INVALID, "google Play service is invalid");
            return;
        }
        // Requests only a Google ID token for the server client ID read from resources; with
        // filterByAuthorizedAccounts false, accounts that have never signed in to this app are
        // offered too.
        BeginSignInRequest request = BeginSignInRequest.builder()
                .setGoogleIdTokenRequestOptions(
                        BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                                .setSupported(true)
                                .setServerClientId(getDefaultWebClientId(activity))
                                .setFilterByAuthorizedAccounts(false)
                                .build())
                .build();
        oneTapClient.beginSignIn(request)
                .addOnSuccessListener(activity, new OnSuccessListener<BeginSignInResult>() {
                    @Override
                    public void onSuccess(BeginSignInResult result) {
                        try {
                            activity.startIntentSenderForResult(result.getPendingIntent().getIntentSender(), RC_LOGIN, null, 0, 0, 0);
                        } catch (IntentSender.SendIntentException e) {
                            LogUtil.e("Couldn't start One Tap UI: " + e.getLocalizedMessage());
                            onError(Constants.ERROR_CODE_PARAM_INVALID, e.getLocalizedMessage());
                        }
                    }
                })
                .addOnFailureListener(activity, e -> {
                            LogUtil.e("Google show ui fail " + e.getMessage());
                            onError(Constants.ERROR_CODE_PROVIDER_ERROR, e.getMessage());
                        }
                );
    }

    /**
     * Routes an error to the callbacks of the current state. In LOGIN it stamps the provider time,
     * reports the error, and clears innerLoginResult. A later result for the same login then finds
     * it null and is only logged.
     */
    private void onError(int errorCode, String msg) {
        switch (state) {
            case LINK:
                if (errorHandler == null) {
                    LogUtil.e("error state, listen is null when link");
                    return;
                }
                errorHandler.onFailed(new AuthError(errorCode, msg));
                break;
            case LOGIN:
                duration.setProviderLoginTime(System.currentTimeMillis());
                if (duration == null || innerLoginResult == null) {
                    LogUtil.e("error state, LoginDuration or IInnerLoginResult is null when login");
                    return;
                }
                innerLoginResult.onFailed(new AuthError(errorCode, msg), duration);
                innerLoginResult = null;
                break;
        }
    }

    private void handleCredential(SignInCredential credential) {
        String idToken = credential.getGoogleIdToken();
        // An empty or null ID token ends the flow with ERROR_CODE_TOKEN_INVALID before any
        // Firebase call.
        if (TextUtils.isEmpty(idToken)) {
            onError(Constants.ERROR_CODE_TOKEN_INVALID, "Google token is null");
            return;
        }
        try {
            // Only the ID token is used, so the access token argument is null.
            AuthCredential authCredential = GoogleAuthProvider.getCredential(idToken, null);
            switch (state) {
                case LINK:
                    // Missing callbacks mean no flow is pending for this state, so the result is
                    // logged and dropped.
                    if (successHandler == null || errorHandler == null) {
                        LogUtil.e("error state, listen is null when link");
                        return;
                    }
                    FirebaseAuthLogin.link(authCredential, successHandler, errorHandler);
                    break;
                case LOGIN:
                    if (duration == null || innerLoginResult == null) {
                        LogUtil.e("error state, LoginDuration or IInnerLoginResult is null when login");
                        return;
                    }
                    duration.setProviderLoginTime(System.currentTimeMillis());
                    // Wraps the caller's result so the field is cleared after Firebase answers; a
                    // later One Tap result then finds it null and is dropped.
                    FirebaseAuthLogin.login(authCredential, new IInnerLoginResult() {
                                @Override
                                public void onSuccess(boolean isNewUser, LoginDurationTimer loginDurationTimer) {
                                    innerLoginResult.onSuccess(isNewUser, loginDurationTimer);
                                    innerLoginResult = null;
                                }

                                @Override
                                public void onFailed(AuthError error, LoginDurationTimer loginDurationTimer) {
                                    innerLoginResult.onFailed(error, loginDurationTimer);
                                    innerLoginResult = null;
                                }
                            },
                            duration);
                    break;
            }
        } catch (Exception e) {
            // Any exception from building the credential or starting the Firebase call is reported
            // as ERROR_CODE_PROVIDER_ERROR.
            onError(Constants.ERROR_CODE_PROVIDER_ERROR, e.getMessage());
        }
    }


    /**
     * A null activity counts as unavailable, and only ConnectionResult.SUCCESS passes, so missing,
     * disabled or outdated Play services all fail the check.
     */
    private boolean isGooglePlayServiceAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }
        int res = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        return res == ConnectionResult.SUCCESS;
    }

}
