/*
 * Wraps Firebase Authentication for this login module: signing in with a credential, linking,
 * unlinking, reloading, deleting and signing out the current user, and reading the user's profile
 * and linked providers. Each asynchronous call attaches a completion listener that turns the Task
 * outcome into either a success callback or an AuthError holding a module error code plus the
 * Firebase error code or message. Exceptions are rethrown and caught most specific first; any
 * FirebaseAuthException not handled more specifically goes through handleFirebaseAuthException,
 * which maps known Firebase codes to module constants. The only shared state is the FirebaseAuth
 * singleton's current user, and link, unlink, reload and deleteUser each fail with a not-logged-in
 * error when there is none. Firebase provider ids google.com, facebook.com and
 * playgames.google.com are translated to AuthPlatform ids, and all other providers are dropped.
 */
package com.drarania.auth.auth;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AdditionalUserInfo;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.auth.UserInfo;
import com.drarania.auth.Constants;
import com.drarania.auth.LoginDurationTimer;
import com.drarania.auth.listener.IErrorHandler;
import com.drarania.auth.listener.IInnerLoginResult;
import com.drarania.auth.listener.ISuccessHandler;
import com.drarania.auth.platform.AuthPlatform;
import com.drarania.auth.result.AuthError;
import com.drarania.auth.result.ProviderInfo;
import com.drarania.auth.result.UserProfile;
import com.drarania.auth.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseAuthLogin {

    /**
     * Used as the AuthError text when the Firebase task reports cancellation, in both login and
     * link.
     */
    private static final String FIREBASE_CANCELED = "user canceled login in firebase";
    private static final String USER_IS_NULL = "Firebase user is null";
    /**
     * Compared with exact equality against a FirebaseException message in link; any other wording
     * falls to the generic Firebase error.
     */
    private static final String ALREADY_LINKED = "User has already been linked to the given provider.";


    /**
     * Signs in with the credential and reports exactly one outcome through result. On success it
     * passes whether Firebase flagged the account as new; a missing AdditionalUserInfo counts as
     * not new.
     */
    public static void login(@NonNull AuthCredential credential,
                             @NonNull IInnerLoginResult result,
                             @NonNull LoginDurationTimer timer) {
        LogUtil.d("Firebase login");
        FirebaseAuth.getInstance()
                .signInWithCredential(credential)
                .addOnCompleteListener((task) -> {
                    // Stamped before branching, so success, cancellation and every failure reach
                    // the callback with the Firebase login time already set.
                    timer.setFirebaseLoginTime(System.currentTimeMillis());
                    if (task.isSuccessful()) {
                        // The try also covers onSuccess, so an exception thrown by the callback
                        // itself is reported as a Firebase error through onFailed after onSuccess
                        // has started.
                        try {
                            AuthResult authResult = task.getResult();
                            AdditionalUserInfo additionalUserInfo = authResult.getAdditionalUserInfo();
                            boolean isNewUser = additionalUserInfo != null && additionalUserInfo.isNewUser();

                            result.onSuccess(isNewUser, timer);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                            result.onFailed(new AuthError(Constants.ERROR_CODE_FIREBASE_ERROR, throwable.getMessage()), timer);
                        }
                        return;
                    }

                    if (task.isCanceled()) {
                        result.onFailed(new AuthError(Constants.ERROR_CODE_USER_CANCELED, FIREBASE_CANCELED), timer);
                        return;
                    }

                    try {
                        // Rethrowing lets the catch clauses dispatch on the exception type. The
                        // order matters: the two specific classes are subclasses of
                        // FirebaseAuthException and would be absorbed by that broader clause if
                        // listed after it. A null exception makes requireNonNull throw
                        // NullPointerException, which ends in the Throwable clause as a generic
                        // Firebase error.
                        throw Objects.requireNonNull(task.getException());
                    } catch (FirebaseAuthInvalidCredentialsException e) {
                        result.onFailed(new AuthError(Constants.ERROR_CODE_USER_TOKEN_EXPIRED, e.getErrorCode()), timer);
                    } catch (FirebaseAuthUserCollisionException e) {

                        // Only the different-credential collision triggers the email lookup. Other
                        // collisions use the general mapping; for example,
                        // ERROR_CREDENTIAL_ALREADY_IN_USE becomes
                        // ERROR_CODE_CREDENTIAL_ALREADY_IN_USE.
                        if ("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL".equals(e.getErrorCode())) {
                            handleAccountExistsWhenSignIn(e, result, timer);
                        } else {
                            handleFirebaseAuthException(e, (error) -> result.onFailed(error, timer));
                        }
                    } catch (FirebaseAuthException e) {
                        handleFirebaseAuthException(e, (error) -> result.onFailed(error, timer));

                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        result.onFailed(new AuthError(Constants.ERROR_CODE_FIREBASE_ERROR, throwable.getMessage()), timer);
                    }
                });
    }

    /**
     * Builds an account-exists error that also carries the email and, where known, the platforms
     * already registered for it, so the caller can offer one of them. With no email, no lookup is
     * made and the bare error is reported at once.
     */
    private static void handleAccountExistsWhenSignIn(FirebaseAuthUserCollisionException e,
                                                      IInnerLoginResult iInnerLoginResult,
                                                      LoginDurationTimer timer) {
        String email = e.getEmail();
        if (TextUtils.isEmpty(email)) {
            iInnerLoginResult.onFailed(new AuthError(Constants.ERROR_CODE_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL, e.getErrorCode()), timer);
            return;
        }

        FirebaseAuth.getInstance()
                .fetchSignInMethodsForEmail(email)
                .addOnCompleteListener((task) -> {
                    // A failed lookup is not reported as its own error. The same account-exists
                    // error is still sent, just without providers.
                    List<String> providers = new ArrayList<>();

                    if (task.isSuccessful()) {
                        SignInMethodQueryResult result = task.getResult();
                        List<String> methods = result.getSignInMethods();

                        if (methods != null) {
                            for (String signInMethod : methods) {
                                // Example: sign-in methods [password, google.com] yield a list
                                // holding only the Google platform id. Unrecognised methods such
                                // as password are skipped by the default branch.
                                switch (signInMethod) {
                                    case "google.com":
                                        providers.add(AuthPlatform.GOOGLE.getProviderId());
                                        break;
                                    case "facebook.com":
                                        providers.add(AuthPlatform.FACEBOOK.getProviderId());
                                        break;
                                    case "playgames.google.com":
                                        providers.add(AuthPlatform.PLAY_GAMES.getProviderId());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }

                    AuthError error = new AuthError(Constants.ERROR_CODE_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL, e.getErrorCode());
                    Map<String, Object> extraMap = new HashMap<>();
                    extraMap.put("email", email);
                    // The providers key is added only when at least one known platform matched,
                    // while email is always present.
                    if (!providers.isEmpty()) {
                        extraMap.put("providers", providers);
                    }

                    error.setExtraInfo(extraMap);
                    iInnerLoginResult.onFailed(error, timer);
                });
    }

    /**
     * Maps Firebase error-code strings to module codes and keeps the Firebase code as the message.
     * For example, ERROR_USER_DISABLED becomes ERROR_CODE_INVALID_USER with message
     * ERROR_USER_DISABLED, and any unlisted code becomes the generic Firebase error.
     */
    private static void handleFirebaseAuthException(FirebaseAuthException e, IErrorHandler handler) {
        String errorCode = e.getErrorCode();

        switch (errorCode) {
            case "ERROR_USER_TOKEN_EXPIRED":
            case "ERROR_INVALID_USER_TOKEN":
                onFailed(handler, Constants.ERROR_CODE_USER_TOKEN_EXPIRED, errorCode);
                break;
            case "ERROR_USER_DISABLED":
            case "ERROR_USER_NOT_FOUND":
                onFailed(handler, Constants.ERROR_CODE_INVALID_USER, errorCode);
                break;
            case "ERROR_CREDENTIAL_ALREADY_IN_USE":
                onFailed(handler, Constants.ERROR_CODE_CREDENTIAL_ALREADY_IN_USE, errorCode);
                break;
            default:
                onFailed(handler, Constants.ERROR_CODE_FIREBASE_ERROR, errorCode);
                break;
        }
    }

    private static void onFailed(IErrorHandler handler, int errCode, String msg) {
        handler.onFailed(new AuthError(errCode, msg));
    }

    /**
     * Reads the current user synchronously. With no signed-in user it returns an empty UserProfile
     * rather than null.
     */
    public static UserProfile getUserProfileFromFirebase() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            LogUtil.w("get UserProfile, firebaseUser is null");
            return new UserProfile();
        }

        UserProfile profile = new UserProfile(
                firebaseUser.getDisplayName(),
                firebaseUser.getUid(),
                Objects.toString(firebaseUser.getPhotoUrl(), null),
                firebaseUser.getEmail()
        );

        List<ProviderInfo> providers = new ArrayList<>();

        // Each provider entry goes through obtainProviderInfo, and entries for unsupported
        // providers come back null and are left out.
        for (UserInfo userInfo : firebaseUser.getProviderData()) {
            ProviderInfo info = obtainProviderInfo(userInfo);
            if (info != null) {
                providers.add(info);
            }
        }
        profile.setProviders(providers);

        try {
            // getIdToken(false) does not force a refresh, and getResult is read without waiting.
            // The token is therefore set only when the task has already completed successfully;
            // otherwise getResult throws and the catch stores an empty string.
            Task<GetTokenResult> getTokenResultTask = firebaseUser.getIdToken(false);
            profile.setFirebaseToken(getTokenResultTask.getResult().getToken());

        } catch (Throwable throwable) {
            profile.setFirebaseToken("");
        }

        return profile;
    }

    /**
     * Uses the same provider filtering as the profile, but returns an empty list when no one is
     * signed in.
     */
    public static List<ProviderInfo> getLinkedProviderInfoList() {
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        List<ProviderInfo> providers = new ArrayList<>();
        if (firebaseUser == null) {
            LogUtil.w("get ProviderInfo, firebaseUser is null");
            return providers;
        }
        for (UserInfo userInfo : firebaseUser.getProviderData()) {
            ProviderInfo info = obtainProviderInfo(userInfo);
            if (info != null) {
                providers.add(info);
            }
        }
        return providers;
    }

    /**
     * Returns null for a null entry or an unsupported provider so callers can skip it. The
     * AuthPlatform id replaces Firebase's provider id in the result, and a missing photo URL stays
     * null rather than becoming the text "null".
     */
    private static ProviderInfo obtainProviderInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        String platform;
        switch (userInfo.getProviderId()) {
            case "google.com":
                platform = AuthPlatform.GOOGLE.getProviderId();
                break;
            case "facebook.com":
                platform = AuthPlatform.FACEBOOK.getProviderId();
                break;
            case "playgames.google.com":
                platform = AuthPlatform.PLAY_GAMES.getProviderId();
                break;
            default:
                return null;
        }

        return new ProviderInfo(platform, userInfo.getDisplayName(), userInfo.getEmail(), Objects.toString(userInfo.getPhotoUrl(), null), userInfo.getUid());
    }

    /**
     * Clears the current user, so link, unlink, reload and deleteUser report not-logged-in until
     * the next successful login.
     */
    public static void logout() {
        LogUtil.i("FirebaseAuthLogin logout");
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Detaches the provider named by platformId from the signed-in user. The id is passed
     * unchanged to Firebase's unlink, so it must be in the form Firebase uses for provider ids.
     */
    public static void unLink(String platformId, ISuccessHandler success, IErrorHandler error) {
        LogUtil.i("FirebaseAuthLogin unLink");
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (firebaseUser == null) {
            onFailed(error, Constants.ERROR_CODE_USER_NOT_LOGIN, USER_IS_NULL);
            return;
        }

        firebaseUser.unlink(platformId).addOnCompleteListener((task) -> {
            if (task.isSuccessful()) {
                success.onSuccess();
                return;
            }

            // There is no separate cancellation check here. A canceled task has no exception, so
            // requireNonNull throws and the result is a generic Firebase error.
            try {
                throw Objects.requireNonNull(task.getException());
            } catch (FirebaseAuthException e) {
                handleFirebaseAuthException(e, error);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                onFailed(error, Constants.ERROR_CODE_FIREBASE_ERROR, throwable.getMessage());
            }
        });
    }

    public static void reload(ISuccessHandler success, IErrorHandler error) {
        LogUtil.i("FirebaseAuthLogin reload");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            onFailed(error, Constants.ERROR_CODE_USER_NOT_LOGIN, USER_IS_NULL);
            return;
        }

        user.reload().addOnCompleteListener((task) -> {
            if (task.isSuccessful()) {
                success.onSuccess();
                return;
            }
            // The message is captured before rethrowing, so the generic branch can report
            // Firebase's text. It stays empty when the task had no exception, because
            // requireNonNull throws before the assignment.
            String message = "";
            try {
                Exception exception = Objects.requireNonNull(task.getException());
                message = exception.getMessage();
                throw exception;
            } catch (FirebaseAuthException e) {
                handleFirebaseAuthException(e, error);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                onFailed(error, Constants.ERROR_CODE_FIREBASE_ERROR, message);
            }
        });
    }

    /**
     * Links a further credential to the signed-in user. Success is reported with no data, so
     * callers needing the updated providers must read them again, e.g. through
     * getLinkedProviderInfoList.
     */
    public static void link(AuthCredential authCredential, ISuccessHandler success, IErrorHandler error) {
        LogUtil.d("FirebaseAuthLogin link");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        if (user == null) {
            onFailed(error, Constants.ERROR_CODE_USER_NOT_LOGIN, USER_IS_NULL);
            return;
        }

        user.linkWithCredential(authCredential).addOnCompleteListener((task) -> {
            if (task.isSuccessful()) {
                success.onSuccess();
                return;
            }

            if (task.isCanceled()) {
                onFailed(error, Constants.ERROR_CODE_USER_CANCELED, FIREBASE_CANCELED);
                return;
            }
            String message = "";
            try {
                Exception exception = Objects.requireNonNull(task.getException());
                message = exception.getMessage();
                throw exception;
            } catch (FirebaseAuthInvalidCredentialsException e) {
                onFailed(error, Constants.ERROR_CODE_USER_TOKEN_EXPIRED, e.getErrorCode());
                return;
            } catch (FirebaseAuthException e) {
                handleFirebaseAuthException(e, error);
                return;
            } catch (FirebaseException e) {
                // A plain FirebaseException whose message exactly equals ALREADY_LINKED becomes
                // PROVIDER_ALREADY_LINKED. Any other such exception leaves the try without
                // returning.
                if (ALREADY_LINKED.equals(e.getMessage())) {
                    onFailed(error, Constants.ERROR_CODE_PROVIDER_ALREADY_LINKED, message);
                    return;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // Reached only by paths that did not return: a non-matching FirebaseException, or any
            // other Throwable after its stack trace is printed. The captured message is reported,
            // or an empty one if none was read.
            onFailed(error, Constants.ERROR_CODE_FIREBASE_ERROR, message);
        });
    }

    /**
     * Deletes the signed-in user's Firebase account and reports the outcome through exactly one of
     * the two handlers.
     */
    public static void deleteUser(ISuccessHandler success, IErrorHandler error) {
        LogUtil.i("FirebaseAuthLogin deleteUser");

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            onFailed(error, Constants.ERROR_CODE_USER_NOT_LOGIN, USER_IS_NULL);
            return;
        }

        user.delete().addOnCompleteListener((task) -> {
            if (task.isSuccessful()) {
                success.onSuccess();
                return;
            }

            try {
                // Both specific catches come before the general FirebaseAuthException clause
                // because they are its subclasses. A recent-login requirement is reported as the
                // token-expired code, so the caller can sign in again and retry.
                throw Objects.requireNonNull(task.getException());
            } catch (FirebaseAuthRecentLoginRequiredException e) {
                //需要重新登录验证
                onFailed(error, Constants.ERROR_CODE_USER_TOKEN_EXPIRED, e.getErrorCode());
            } catch (FirebaseAuthInvalidUserException e) {
                //用户找不到
                if ("ERROR_USER_NOT_FOUND".equals(e.getErrorCode())) {
                    // A user that no longer exists counts as already deleted, so success is
                    // reported. Other invalid-user codes, such as ERROR_USER_DISABLED, go through
                    // the general mapping.
                    success.onSuccess();
                } else {
                    handleFirebaseAuthException(e, error);
                }
            } catch (FirebaseAuthException e) {
                handleFirebaseAuthException(e, error);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                onFailed(error, Constants.ERROR_CODE_FIREBASE_ERROR, throwable.getMessage());
            }
        });
    }
}
