/*
 * Static authentication facade that keeps the signed-in user's profile, the active sign-in
 * provider and a server cookie in static fields, and mirrors the profile and cookie into
 * preferences. init restores the profile and cookie from preferences. Most public operations
 * return after only logging if init has not run, and then call neither handler. login, link,
 * unLink, reload, logout and deleteUser check network state and the current user, then delegate to
 * a provider from ProviderFactory or to FirebaseAuthLogin. Server login and logout requests run on
 * a lazily created single-thread executor. Results and errors mostly reach callers through posts
 * to the main looper, and EventSender records success and failure events.
 */
package com.drarania.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.drarania.auth.auth.FirebaseAuthLogin;
import com.drarania.auth.init.AuthInitConfig;
import com.drarania.auth.init.IAuthDelegate;
import com.drarania.auth.listener.IErrorHandler;
import com.drarania.auth.listener.IInnerLoginResult;
import com.drarania.auth.listener.ILinkSuccessHandler;
import com.drarania.auth.listener.ILoginSuccessHandler;
import com.drarania.auth.listener.ISuccessHandler;
import com.drarania.auth.network.RealRequest;
import com.drarania.auth.network.RealResponse;
import com.drarania.auth.platform.AuthPlatform;
import com.drarania.auth.platform.AuthProvider;
import com.drarania.auth.platform.ProviderFactory;
import com.drarania.auth.result.AuthError;
import com.drarania.auth.result.LoginResult;
import com.drarania.auth.result.ProviderInfo;
import com.drarania.auth.result.UserProfile;
import com.drarania.auth.utils.LogUtil;
import com.drarania.auth.utils.NetworkUtil;
import com.drarania.auth.utils.PreferencesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class LxAuth {
    /**********************  - start-登录相关 */
    private static final String KEY_USER_INFO = "user_info";
    /**
     * Preference key for the cookie returned by the login server; the cookie is reloaded by init
     * and sent as a Cookie header on server logout.
     */
    private static final String KEY_COOKIE = "auth_cookie";
    /**
     * Holds the config, and through it a Context, for the life of the process; it supplies the
     * login and logout URLs and the Facebook permissions, and getContext fails until init has set
     * it.
     */
    @SuppressLint("StaticFieldLeak")
    private static AuthInitConfig authInitConfig;
    private static IAuthDelegate authDelegate;
    /**
     * Bound to the main looper so success and error callbacks reach callers on the main thread,
     * whichever thread the provider or executor finished on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use and then reused, so server login and logout tasks run one at a time in
     * the order they were submitted.
     */
    private static ExecutorService singleThreadExecutor;
    private static UserProfile currentUser;
    /**
     * Last provider chosen by login, link or showSuccessTip; onActivityResult forwards results
     * only to this one, so it must be the provider whose activity flow is pending.
     */
    private static AuthProvider authProvider;
    private static String cookie;
    private static final String UNKNOWN = "unknown";
    private static final String NETWORK_INVALID = "network is not valid";
    /**
     * Set only at the end of init; every public operation except the getters, onActivityResult and
     * showSuccessTip checks it first.
     */
    private static volatile boolean hasInit = false;
    private static final String CURRENT_USER_IS_NULL = "currentUser is null";

    private LxAuth() {
    }

    /**
     * Stores an empty string instead of removing the key, which matches the default init uses when
     * nothing was stored.
     */
    private static void clearCurrentUser() {
        currentUser = null;
        PreferencesUtil.putString(KEY_USER_INFO, "");
    }

    /**
     * 删除该用户
     */
    public static void deleteUser(@NonNull ISuccessHandler successHandler,
                                  @NonNull IErrorHandler errorHandler) {
        LogUtil.d("deleteUser");
        if (!hasInit) {
            LogUtil.e("Has not init when deleteUser");
            return;
        }
        if (currentUser == null) {
            postError(errorHandler, Constants.ERROR_CODE_PARAM_INVALID, CURRENT_USER_IS_NULL);
            EventSender.sendDeleteUserFailedEvent(UNKNOWN, Constants.ERROR_CODE_PARAM_INVALID, CURRENT_USER_IS_NULL);
            return;
        }
        // The provider comes from the provider id recorded at login, not from a platform argument,
        // so deletion goes through the account the user signed in with.
        AuthProvider provider = ProviderFactory.obtainProvider(currentUser.getProviderId());
        realDeleteUser(provider, successHandler, errorHandler);
    }

    public static IAuthDelegate getAuthDelegate() {
        return authDelegate;
    }

    public static Context getContext() {
        return authInitConfig.getContext();
    }

    /**
     * Facebook权限
     */
    public static List<String> getFacebookPermission() {
        return authInitConfig.getFacebookPermission();
    }

    /**
     * 已连接的provider数量
     */
    private static int getLinkedProvidersNum() {
        // Counts every linked provider, including the one used to log in; it is 0 when there is no
        // user or no provider list, and unLink refuses when it is 1 or less.
        if (currentUser == null) {
            return 0;
        }
        List<ProviderInfo> providers = currentUser.getProviders();
        if (providers == null) {
            return 0;
        }
        return providers.size();
    }

    private static ExecutorService getSingleThreadExecutor() {
        if (singleThreadExecutor == null) {
            // Creation is lazy, so the first server request creates the thread and later requests
            // queue behind it.
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        return singleThreadExecutor;
    }

    /**
     * 获取当前用户信息
     */
    public static UserProfile getUserProfile() {
        return currentUser;
    }

    /**
     * 初始化
     */
    public static void init(@NonNull AuthInitConfig authInitConfig, @NonNull IAuthDelegate authDelegate) {
        LogUtil.d("init");
        // A second init is ignored, so the first config and delegate stay in force.
        if (hasInit) {
            LogUtil.d("hasInit");
            return;
        }
        LxAuth.authInitConfig = authInitConfig;
        LxAuth.authDelegate = authDelegate;
        LogUtil.setShowLog(authInitConfig.isShowLog());
        // Restores the cached profile and cookie before hasInit is set; hasInit must be true
        // before reload below, because reload returns early otherwise.
        String userInfo = PreferencesUtil.getString(KEY_USER_INFO, "");
        currentUser = UserProfile.fromJson(userInfo);
        cookie = PreferencesUtil.getString(KEY_COOKIE, "");
        hasInit = true;
        if (currentUser != null) {
            // Runs only when a profile was restored; the outcome is only logged, though reload may
            // still log the user out locally on an expired or invalid user.
            reload(() -> LogUtil.d("reload success when init"),
                    error -> LogUtil.w("reload error when init. error = " + error));
        }
        if (LogUtil.isShowLog()) {
            LogUtil.d("currentUser: " + currentUser);
        }
    }

    /**
     * 是否已经登录
     */
    public static boolean isLoggedIn() {
        return currentUser != null;
    }

    /**
     * 连接账号
     *
     * @param platform          平台
     * @param activity          activity主页面
     * @param successHandler    成功回调
     * @param errorHandler      失败回调
     * @param googleRequestCode gp请求码
     */
    public static void link(@NonNull AuthPlatform platform, @NonNull final Activity activity,
                            @NonNull ILinkSuccessHandler successHandler, @NonNull IErrorHandler errorHandler,
                            int googleRequestCode) {
        if (!hasInit) {
            LogUtil.e("Has not init when link");
            return;
        }
        // A network failure is reported to the caller without a link-failure event, unlike the
        // checks below.
        if (!NetworkUtil.isNetworkValid(getContext())) {
            postError(errorHandler, Constants.ERROR_CODE_NETWORK_ERROR, NETWORK_INVALID);
            return;
        }
        if (currentUser == null) {
            postError(errorHandler, Constants.ERROR_CODE_PARAM_INVALID, CURRENT_USER_IS_NULL);
            EventSender.sendUserLinkFailedEvent(platform.getProviderId(), Constants.ERROR_CODE_PARAM_INVALID, CURRENT_USER_IS_NULL);
            return;
        }
        String providerId = platform.getProviderId();
        List<ProviderInfo> providers = currentUser.getProviders();
        if (providers != null) {
            // Refuses to link a provider whose id already appears among the user's providers, for
            // example linking Google twice.
            for (ProviderInfo provider : providers) {
                if (providerId.equals(provider.getProviderId())) {
                    postError(errorHandler, Constants.ERROR_CODE_PROVIDER_ALREADY_LINKED, "Provider already linked");
                    EventSender.sendUserLinkFailedEvent(providerId, Constants.ERROR_CODE_PROVIDER_ALREADY_LINKED, "Provider already linked");
                    return;
                }
            }
        }
        // Stored in authProvider so that onActivityResult can route the sign-in result of this
        // link flow back to the same provider.
        authProvider = ProviderFactory.obtainProvider(providerId);
        authProvider.link(activity, () -> {
            // The user is checked again because it may have been cleared, for example by logout,
            // while the provider flow was running.
            if (currentUser == null) {
                LogUtil.e("currentUser is null when link success");
                postError(errorHandler, Constants.ERROR_CODE_PARAM_INVALID, "currentUser is null when link success");
                EventSender.sendUserLinkFailedEvent(providerId, Constants.ERROR_CODE_PARAM_INVALID, "currentUser is null when link success");
                return;
            }
            // Replaces the profile with the Firebase one, which now lists the new provider, while
            // keeping the login provider id.
            updateCurrentUser();
            EventSender.sendUserLinkSuccessEvent(providerId);
            // The success handler receives currentUser as it is when the posted task runs on the
            // main thread.
            mainHandler.post(() -> successHandler.onSuccess(currentUser));
        }, error -> {
            postError(errorHandler, error);
            EventSender.sendUserLinkFailedEvent(providerId, error.getErrorCode(), error.getErrorMsg());
        }, googleRequestCode);
    }

    /**
     * Signs out of every linked provider, sends the logout event only when sendEvent is true, then
     * clears the profile and posts the success handler; internal callers pass false and a handler
     * that only logs.
     */
    private static void localLogout(ISuccessHandler successHandler, boolean sendEvent) {
        if (currentUser == null) {
            LogUtil.e("currentUser is null when localLogout");
            return;
        }
        List<ProviderInfo> providers = currentUser.getProviders();
        for (ProviderInfo provider : providers) {
            ProviderFactory.obtainProvider(provider.getProviderId()).logout();
        }
        if (sendEvent) {
            EventSender.sendLogOutSuccessEvent(currentUser.getProviderId());
        }
        clearCurrentUser();
        // Posted after clearCurrentUser, so the handler already sees isLoggedIn as false.
        mainHandler.post(successHandler::onSuccess);
    }

    /**
     * 登录
     *
     * @param platform          平台
     * @param activity          activity主页面
     * @param successHandler    成功回调
     * @param errorHandler      失败回调
     * @param googleRequestCode gp请求码
     */
    public static void login(@NonNull AuthPlatform platform, @NonNull final Activity activity,
                             @NonNull ILoginSuccessHandler successHandler, @NonNull IErrorHandler errorHandler,
                             int googleRequestCode) {
        LogUtil.d("login");
        if (!hasInit) {
            LogUtil.w("Has not init when login");
            return;
        }
        if (!NetworkUtil.isNetworkValid(getContext())) {
            postError(errorHandler, Constants.ERROR_CODE_NETWORK_ERROR, NETWORK_INVALID);
            return;
        }
        // Obtained from the platform and kept in authProvider, which onActivityResult and the
        // login callbacks use.
        authProvider = ProviderFactory.obtainProvider(platform);
        // Records the start time here; onLoginSuccess adds the server time, and both travel with
        // the login success or failure event.
        LoginDurationTimer timer = new LoginDurationTimer();
        timer.setStartLoginTime(System.currentTimeMillis());
        authProvider.login(activity, new IInnerLoginResult() {
            @Override
            public void onSuccess(boolean isNewUser, LoginDurationTimer loginDurationTimer) {
                onLoginSuccess(isNewUser, successHandler, errorHandler, loginDurationTimer);
            }

            @Override
            public void onFailed(AuthError error, LoginDurationTimer loginDurationTimer) {
                // A provider-side failure only posts the error and sends the event; unlike server
                // failures it does not log the user out locally.
                onLoginError(authProvider.getProviderId(), loginDurationTimer, errorHandler, error, false);
            }
        }, timer, googleRequestCode);
    }

    /**
     * 退出登录
     */
    public static void logout(@NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        if (!hasInit) {
            LogUtil.e("Has not init when logout");
            return;
        }
        if (currentUser == null) {
            postError(errorHandler, Constants.ERROR_CODE_USER_NOT_LOGIN, CURRENT_USER_IS_NULL);
            EventSender.sendLogOutFailedEvent(UNKNOWN, Constants.ERROR_CODE_PARAM_INVALID, CURRENT_USER_IS_NULL);
            return;
        }
        // With no logout URL configured, logout is local only and succeeds without a network
        // check.
        if (TextUtils.isEmpty(authInitConfig.getLogoutBaseUrl())) {
            localLogout(successHandler, true);
            return;
        }
        if (!NetworkUtil.isNetworkValid(getContext())) {
            postError(errorHandler, Constants.ERROR_CODE_NETWORK_ERROR, NETWORK_INVALID);
            return;
        }
        // The server request runs on the executor; the stored cookie is sent only when it is
        // non-empty.
        getSingleThreadExecutor().execute(() -> {
            Map<String, String> headerMap = new HashMap<>();
            if (!TextUtils.isEmpty(cookie)) {
                headerMap.put("Cookie", cookie);
            }
            RealResponse response = new RealRequest.Builder().setBaseUrl(authInitConfig.getLogoutBaseUrl())
                    .setHeaderMap(headerMap).build().postData();

            // Only HTTP 200 counts as success; any other code posts a server error and leaves the
            // user logged in locally.
            if (response.code == 200) {
                LogUtil.d("Server logout success.");
                localLogout(successHandler, true);
            } else {
                LogUtil.d("Server logout fail. " + response.errorMsg);
                postError(errorHandler, Constants.ERROR_CODE_SERVER_ERROR, response.errorMsg);
                EventSender.sendLogOutFailedEvent(currentUser.getProviderId(), Constants.ERROR_CODE_SERVER_ERROR, response.errorMsg);
            }
        });
    }

    /**
     * Must be called from the host activity's result callback so the provider started by login,
     * link or showSuccessTip can finish its flow.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (authProvider == null) {
            LogUtil.w("Has not has init valid auth platform");
            return;
        }
        authProvider.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps a code and message in an AuthError and delegates to the other onLoginError.
     */
    private static void onLoginError(String providerId, LoginDurationTimer timer, IErrorHandler errorHandler,
                                     int error, String errorMsg, boolean isNeedLocalLogout) {
        onLoginError(providerId, timer, errorHandler, new AuthError(error, errorMsg), isNeedLocalLogout);
    }

    private static void onLoginSuccess(boolean isNewUser, ILoginSuccessHandler successHandler, IErrorHandler errorHandler,
                                       LoginDurationTimer timer) {
        // Runs on the executor because the server exchange below blocks.
        getSingleThreadExecutor().execute(() -> {
            // The Firebase profile replaces any earlier user and is tagged with the provider that
            // just signed in; hasEmail only feeds the success event.
            currentUser = FirebaseAuthLogin.getUserProfileFromFirebase();
            currentUser.setProviderId(authProvider.getProviderId());
            boolean hasEmail = !TextUtils.isEmpty(currentUser.getEmail());
            // With no login URL, success is posted at once and the profile is persisted; no cookie
            // is stored on this path.
            if (TextUtils.isEmpty(authInitConfig.getLoginBaseUrl())) {
                LoginResult loginResult = new LoginResult(isNewUser, currentUser);
                mainHandler.post(() -> successHandler.onSuccess(loginResult));
                PreferencesUtil.putString(KEY_USER_INFO, currentUser.toJson());
                EventSender.sendLoginSuccessEvent(authProvider.getProviderId(), hasEmail, timer);
                return;
            }

            // Request body has the form {"firebase_token": <token>}.
            JSONObject data = new JSONObject();
            try {
                data.put("firebase_token", currentUser.getFirebaseToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RealResponse response = new RealRequest.Builder().setBaseUrl(authInitConfig.getLoginBaseUrl())
                    .setBody(data.toString()).build().postData();
            // The server time is recorded whether the request succeeded or not, so failure events
            // also carry it.
            timer.setServerLoginTime(System.currentTimeMillis());
            if (response.code == 200) {
                // A 200 with an empty body is a failure and logs the user out locally, undoing the
                // profile set above.
                if (TextUtils.isEmpty(response.result)) {
                    onLoginError(authProvider.getProviderId(), timer, errorHandler, Constants.ERROR_CODE_SERVER_EMPTY_DATA,
                            "empty data", true);
                    return;
                }
                try {
                    // Expects a JSON object whose "data" object holds extra profile fields; any
                    // exception here, including a missing "data", is reported as a parse failure
                    // with a local logout.
                    JSONObject body = new JSONObject(response.result);
                    JSONObject extraData = body.getJSONObject("data");
                    currentUser.updateFromJson(extraData);
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoginError(authProvider.getProviderId(), timer, errorHandler, Constants.ERROR_CODE_SERVER_DATA_PARSE_FAIL,
                            "data parse fail", true);
                    return;
                }
                LoginResult loginResult = new LoginResult(isNewUser, currentUser);
                // The cookie is handed to the caller and also kept in memory and preferences for
                // later server logout.
                loginResult.setCookie(response.cookie);
                mainHandler.post(() -> successHandler.onSuccess(loginResult));
                cookie = response.cookie;
                PreferencesUtil.putString(KEY_COOKIE, cookie);
                // The profile is persisted only after the server fields have been merged into it.
                PreferencesUtil.putString(KEY_USER_INFO, currentUser.toJson());
                EventSender.sendLoginSuccessEvent(authProvider.getProviderId(), hasEmail, timer);

            } else {
                // Any non-200 status fails the login with a server error and a local logout.
                onLoginError(authProvider.getProviderId(), timer, errorHandler,
                        Constants.ERROR_CODE_SERVER_ERROR, response.errorMsg, true);
            }
        });
    }

    /**
     * Wraps the code and message in an AuthError and posts it to the main thread.
     */
    private static void postError(IErrorHandler errorHandler, int error, String errorMsg) {
        postError(errorHandler, new AuthError(error, errorMsg));
    }

    /**
     * Reloads the Firebase user before deleting, so deletion works on fresh user state; the
     * network check is repeated here because deleteUser does not do one.
     */
    private static void realDeleteUser(AuthProvider provider, ISuccessHandler successHandler,
                                       IErrorHandler errorHandler) {
        if (!NetworkUtil.isNetworkValid(getContext())) {
            postError(errorHandler, Constants.ERROR_CODE_NETWORK_ERROR, NETWORK_INVALID);
            return;
        }
        FirebaseAuthLogin.reload(new ISuccessHandler() {
            @Override
            public void onSuccess() {
                // On delete success the local profile is cleared before the success handler is
                // posted, so the handler sees no user.
                provider.deleteUser(() -> {
                    clearCurrentUser();
                    mainHandler.post(successHandler::onSuccess);
                    EventSender.sendDeleteUserSuccessEvent(provider.getProviderId());
                }, error -> {
                    // Delete failures both post the error and send a failure event with the
                    // provider id.
                    postError(errorHandler, error);
                    EventSender.sendDeleteUserFailedEvent(provider.getProviderId(), error.getErrorCode(), error.getErrorMsg());
                });
            }
        }, new IErrorHandler() {
            @Override
            public void onFailed(AuthError error) {
                // Deleting a user that Firebase no longer finds is reported as success; this path
                // clears the current user as a delete does, and calls successHandler directly on
                // the reload callback instead of posting it.
                if (error.getErrorCode() == Constants.ERROR_CODE_INVALID_USER && "ERROR_USER_NOT_FOUND".equals(error.getErrorMsg())) {
                    clearCurrentUser();
                    successHandler.onSuccess();
                } else {
                    // Other reload errors go straight to the error handler on the callback's
                    // thread, with no failure event.
                    errorHandler.onFailed(error);
                }
            }
        });
    }

    /**
     * 更新用户信息，error code 为 3002、3003 时本地退出登录
     */
    public static void reload(@NonNull ISuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        if (!hasInit) {
            LogUtil.e("Has not init when reload");
            return;
        }
        if (currentUser == null) {
            postError(errorHandler, Constants.ERROR_CODE_PARAM_INVALID, CURRENT_USER_IS_NULL);
            return;
        }
        if (!NetworkUtil.isNetworkValid(getContext())) {
            postError(errorHandler, Constants.ERROR_CODE_NETWORK_ERROR, NETWORK_INVALID);
            return;
        }
        // A successful Firebase reload refreshes the cached profile before success is posted.
        FirebaseAuthLogin.reload(new ISuccessHandler() {
            @Override
            public void onSuccess() {
                updateCurrentUser();
                mainHandler.post(successHandler::onSuccess);
            }
        }, new IErrorHandler() {
            @Override
            public void onFailed(AuthError error) {
                int errorCode = error.getErrorCode();
                // For token-expired or invalid-user errors the delegate is told the user id, or an
                // empty string if none is left, and the user is logged out locally without a
                // logout event; the error is posted in every case.
                if (errorCode == Constants.ERROR_CODE_USER_TOKEN_EXPIRED || errorCode == Constants.ERROR_CODE_INVALID_USER) {
                    authDelegate.userTokenExpired(currentUser == null ? "" : currentUser.getId(), error);
                    localLogout(() -> LogUtil.d("logout when reload failed"), false);
                }
                postError(errorHandler, error);
            }
        });
    }

    /**
     * Uses the existing authProvider if there is one, whatever the platform argument; only when
     * none exists is a provider created from the platform.
     */
    public static void showSuccessTip(Activity activity, AuthPlatform platform) {
        if (authProvider == null) {
            authProvider = ProviderFactory.obtainProvider(platform);
        }
        authProvider.showLoginPop(activity);
    }

    /**
     * 反绑定
     *
     * @param platform       平台
     * @param successHandler 成功回调
     * @param errorHandler   失败回调
     */
    public static void unLink(@NonNull AuthPlatform platform, @NonNull ISuccessHandler successHandler,
                              @NonNull IErrorHandler errorHandler) {
        LogUtil.d(platform.getProviderId() + " unlink");
        if (!hasInit) {
            LogUtil.e("Has not init when unLink");
            return;
        }
        if (currentUser == null) {
            postError(errorHandler, Constants.ERROR_CODE_PARAM_INVALID, CURRENT_USER_IS_NULL);
            return;
        }
        // The provider used to log in cannot be unlinked.
        if (platform.getProviderId().equals(currentUser.getProviderId())) {
            postError(errorHandler, Constants.ERROR_CODE_UNLINK_ALREADY_LOGIN_PROVIDER, "unLinkAlreadyLoginProvider " + platform.getProviderId());
            return;
        }
        // At least one provider must stay linked: with providers [google, facebook] and google as
        // login provider, unlinking facebook passes (count 2), while a single linked provider
        // gives count 1 and is refused.
        if (getLinkedProvidersNum() <= 1) {
            postError(errorHandler, 3002, "LinkedProvidersNum: " + getLinkedProvidersNum());
            return;
        }
        AuthProvider provider = ProviderFactory.obtainProvider(platform.getProviderId());
        // On success the profile is refreshed from Firebase so the unlinked provider drops out of
        // the list.
        provider.unlink(() -> {
            updateCurrentUser();
            mainHandler.post(successHandler::onSuccess);
        }, error -> {
            // Any unlink failure logs the user out locally before the error is posted.
            localLogout(() -> LogUtil.d("logout for invalid user when unlink"), false);
            postError(errorHandler, error);
        });
    }

    /**
     * Does nothing when no user is logged in; otherwise takes the Firebase profile but keeps the
     * login provider id from the old profile, then persists the result.
     */
    private static void updateCurrentUser() {
        if (currentUser == null) {
            return;
        }
        UserProfile newUser = FirebaseAuthLogin.getUserProfileFromFirebase();
        String providerId = currentUser.getProviderId();
        currentUser = newUser;
        currentUser.setProviderId(providerId);
        PreferencesUtil.putString(KEY_USER_INFO, currentUser.toJson());
    }

    /**
     * Every reported error goes through here or its overload, except the direct calls in
     * realDeleteUser's reload error path.
     */
    private static void postError(IErrorHandler errorHandler, AuthError error) {
        mainHandler.post(() -> errorHandler.onFailed(error));
    }

    /**
     * Posts the error first, then sends the failure event, then optionally logs out locally
     * without a logout event.
     */
    private static void onLoginError(String providerId, LoginDurationTimer timer, IErrorHandler errorHandler,
                                     AuthError error, boolean isNeedLocalLogout) {
        postError(errorHandler, error);
        EventSender.sendLogInFailedEvent(providerId, error.getErrorCode(), error.getErrorMsg(), timer);
        if (isNeedLocalLogout) {
            localLogout(() -> LogUtil.d("logout when login error"), false);
        }
    }

    /**
     * 登录
     */
    public static void login(@NonNull AuthPlatform platform, @NonNull Activity activity,
                             @NonNull ILoginSuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        // Uses 0 as the Google request code.
        login(platform, activity, successHandler, errorHandler, 0);
    }

    /**
     * 链接渠道
     */
    public static void link(@NonNull AuthPlatform platform, @NonNull Activity activity,
                            @NonNull ILinkSuccessHandler successHandler, @NonNull IErrorHandler errorHandler) {
        // Uses 0 as the Google request code, as the short login does.
        link(platform, activity, successHandler, errorHandler, 0);
    }

    /**********************  - end-登录相关 */

}
