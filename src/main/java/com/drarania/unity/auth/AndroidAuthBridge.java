/*
 * Static entry points that Unity calls to drive the LxAuth account library and to receive results
 * back. Each public operation except getAccount, getGson, onActivityResult and setTestActivity
 * posts its work to the UI thread of the current activity. That activity is
 * UnityPlayer.currentActivity, or the one given to setTestActivity when isTestMode is set. Results
 * come back asynchronously: LxAuth callbacks turn a UserProfile, LoginResult or AuthError into
 * JSON with the shared Gson instance and pass it to UnityMsgSender under a fixed message name.
 * init builds the LxAuth configuration from a JSON string and registers a delegate that forwards
 * analytics events and token expiry.
 */
package com.drarania.unity.auth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarania.auth.Constants;
import com.drarania.auth.LxAuth;
import com.drarania.auth.init.AuthInitConfig;
import com.drarania.auth.init.IAuthDelegate;
import com.drarania.auth.listener.IErrorHandler;
import com.drarania.auth.listener.ILinkSuccessHandler;
import com.drarania.auth.listener.ISuccessHandler;
import com.drarania.auth.platform.AuthPlatform;
import com.drarania.auth.result.AuthError;
import com.drarania.auth.result.LoginResult;
import com.drarania.auth.result.UserProfile;
import com.drarania.unity.analytics.GameAnalytics;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class AndroidAuthBridge {
    /**
     * Replaces UnityPlayer.currentActivity in every activity lookup while isTestMode is true; the
     * StaticFieldLeak lint warning is suppressed for this static reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity testActivity;
    /**
     * Single Gson instance shared by init's parsing and by both JSON helpers below, which reach it
     * through getGson.
     */
    private static final Gson gson = new Gson();
    /**
     * Public and mutable; it is read at each activity lookup, including inside tasks already
     * posted to the UI thread.
     */
    public static boolean isTestMode = false;

    /**
     * Both outcomes answer with OnDeleteAccount; success sends an AuthError with
     * Constants.ERROR_CODE_SUCCESS and an empty message, so Unity parses one JSON shape and tells
     * outcomes apart by its code.
     */
    public static void deleteAccount() {
        runOnUiThread(() -> {
            LogUtil.d("delete ");
            LxAuth.deleteUser(new ISuccessHandler() {
                @Override
                public void onSuccess() {
                    UnityMsgSender.sendMsg("OnDeleteAccount", errorToJson(new AuthError(Constants.ERROR_CODE_SUCCESS,"")));
                }
            }, new IErrorHandler() {
                @Override
                public void onFailed(AuthError e) {
                    UnityMsgSender.sendMsg("OnDeleteAccount", errorToJson(e));
                }
            });
        });
    }

    /**
     * If Gson throws, the stack trace is printed and an empty string is returned, so Unity may
     * receive "" instead of JSON.
     */
    private static String errorToJson(AuthError e) {
        String str = "";
        try {
            str = getGson().toJson(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return str;
    }

    /**
     * Runs synchronously on the caller's thread and returns "" when LxAuth has no profile;
     * refreshAccount also uses it to build its success message.
     */
    public static String getAccount() {
        UserProfile userProfile = LxAuth.getUserProfile();
        if (userProfile != null) {
            return userProfile.toJson();
        }
        return "";
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Target type for init's setting string; Gson fills AuthSetting fields by name through
     * reflection, e.g. {"facebookPermissions":["email"],"isLogEnabled":true}.
     */
    private static final Type settingType = new TypeToken<AuthSetting>() {
    }.getType();

    public static void init(String setting) {
        runOnUiThread(() -> {
            LogUtil.e("init: " + setting);
            Activity currentActivity = isTestMode ? testActivity : UnityPlayer.currentActivity;
            // Without an activity there is no application context for the builder, so init returns
            // here and LxAuth.init is not called.
            if (currentActivity == null){
                LogUtil.e("Activity is null.");
                return;
            }
            AuthSetting config;
            // Malformed JSON falls back to an all-default AuthSetting instead of stopping init.
            try{
                config = gson.fromJson(setting,settingType);
            }catch (Exception e){
                e.printStackTrace();
                config = new AuthSetting();
            }
            // Gson returns null for a null or empty input string, which also yields defaults: null
            // URLs, no permissions and logging off.
            if (config == null){
                config = new AuthSetting();
            }
            List<String> permissions = null;
            // A null or zero-length array is passed on as null rather than as an empty list, e.g.
            // [] gives null and ["email"] gives a one-element list.
            if (config.getFacebookPermissions() != null && config.getFacebookPermissions().length != 0){
                permissions = Arrays.asList(config.getFacebookPermissions());
            }
            AuthInitConfig authInitConfig = new AuthInitConfig.Builder()
                    .setContext(currentActivity.getApplicationContext())
                    .setLoginBaseUrl(config.getCustomLoginURL())
                    .setLogoutBaseUrl(config.getCustomLogoutURL())
                    .setFacebookPermission(permissions)
                    .setShowLog(config.getLogEnabled()).build();
            // Applies the same flag to this bridge's own d, i and w logging; LogUtil.e writes
            // regardless.
            LogUtil.setShowLog(config.getLogEnabled());
            LxAuth.init(authInitConfig,new IAuthDelegate(){
                @Override
                public void sendEvent(String event, Bundle bundle) {
                    try{
                        GameAnalytics.send(event,bundle);
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void userTokenExpired(String userId, AuthError error) {
                    UnityMsgSender.sendMsg("OnLoginExpired", new AuthExpiredInfo(userId,error).toJson());
                }
            });
        });
    }

    /**
     * Links with requestCode 0.
     */
    public static void linkAccount(String providerId){
        linkAccount(providerId,0);
    }

    /**
     * Checks providerId against the provider ids of FACEBOOK, GOOGLE and PLAY_GAMES in that order
     * and links the first match on the current activity. An id matching none of them does nothing
     * and sends no message to Unity. requestCode is handed to LxAuth.link unchanged.
     */
    public static void linkAccount(String providerId, int requestCode) {
        runOnUiThread(() -> {
            LogUtil.d("linkAccount " + providerId);
            // providerId is the argument to equals, so a null providerId matches nothing rather
            // than throwing.
            AuthPlatform authPlatform = AuthPlatform.FACEBOOK;
            if (authPlatform.getProviderId().equals(providerId)) {
                LxAuth.link(authPlatform, isTestMode ? testActivity : UnityPlayer.currentActivity, new ILinkSuccessHandler() {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        // Success sends the linked profile's JSON; failure sends the AuthError
                        // JSON under OnLinkAccountFail.
                        UnityMsgSender.sendMsg("OnLinkAccountSuccess", userProfile.toJson());
                    }

                }, new IErrorHandler() {
                    @Override
                    public void onFailed(AuthError e) {
                        UnityMsgSender.sendMsg("OnLinkAccountFail", errorToJson(e));
                    }
                }, requestCode);
                return;
            }
            authPlatform = AuthPlatform.GOOGLE;
            if (authPlatform.getProviderId().equals(providerId)) {
                LxAuth.link(authPlatform, isTestMode ? testActivity : UnityPlayer.currentActivity, new ILinkSuccessHandler() {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        UnityMsgSender.sendMsg("OnLinkAccountSuccess", userProfile.toJson());
                    }

                }, new IErrorHandler() {
                    @Override
                    public void onFailed(AuthError e) {
                        UnityMsgSender.sendMsg("OnLinkAccountFail", errorToJson(e));
                    }
                }, requestCode);
                return;
            }

            authPlatform = AuthPlatform.PLAY_GAMES;
            if (authPlatform.getProviderId().equals(providerId)) {
                LxAuth.link(authPlatform, isTestMode ? testActivity : UnityPlayer.currentActivity, new ILinkSuccessHandler() {
                    @Override
                    public void onSuccess(UserProfile userProfile) {
                        UnityMsgSender.sendMsg("OnLinkAccountSuccess", userProfile.toJson());
                    }

                }, new IErrorHandler() {
                    @Override
                    public void onFailed(AuthError e) {
                        UnityMsgSender.sendMsg("OnLinkAccountFail", errorToJson(e));
                    }
                }, requestCode);
                return;
            }
        });
    }

    /**
     * Logs in with requestCode 0.
     */
    public static void login(String providerId) {
        login(providerId,0);
    }

    /**
     * Uses the same provider matching as linkAccount. The result arrives as OnLoginSuccess with
     * the LoginResult serialized through Gson, or as OnLoginFail with the AuthError JSON. An
     * unknown providerId sends nothing.
     */
    public static void login(String providerId, int requestCode) {
        runOnUiThread(() -> {
            LogUtil.d("login " + providerId);
            AuthPlatform platform = AuthPlatform.FACEBOOK;
            if (platform.getProviderId().equals(providerId)) {
                LxAuth.login(platform, isTestMode ? testActivity : UnityPlayer.currentActivity, loginResult -> {
                    UnityMsgSender.sendMsg("OnLoginSuccess", loginResultToJson(loginResult));
                }, authError -> UnityMsgSender.sendMsg("OnLoginFail", errorToJson(authError)), requestCode);
                return;
            }
            platform = AuthPlatform.GOOGLE;
            if (platform.getProviderId().equals(providerId)) {
                LxAuth.login(platform, isTestMode ? testActivity : UnityPlayer.currentActivity, loginResult -> {
                    UnityMsgSender.sendMsg("OnLoginSuccess", loginResultToJson(loginResult));
                }, authError -> UnityMsgSender.sendMsg("OnLoginFail", errorToJson(authError)), requestCode);
                return;
            }

            platform = AuthPlatform.PLAY_GAMES;
            if (platform.getProviderId().equals(providerId)) {
                LxAuth.login(platform, isTestMode ? testActivity : UnityPlayer.currentActivity, loginResult -> {
                    UnityMsgSender.sendMsg("OnLoginSuccess", loginResultToJson(loginResult));
                }, authError -> UnityMsgSender.sendMsg("OnLoginFail", errorToJson(authError)), requestCode);
                return;
            }
        });
    }

    /**
     * Same fallback as errorToJson: any serialization exception yields an empty string.
     */
    private static String loginResultToJson(LoginResult loginResult) {
        String str = "";
        try {
            str = getGson().toJson(loginResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Reports OnLogout for both outcomes, using a success-coded AuthError with an empty message
     * when logout succeeds.
     */
    public static void logout() {
        runOnUiThread(() -> {
            LogUtil.d("logout ");
            LxAuth.logout(new ISuccessHandler() {
                @Override
                public void onSuccess() {
                    UnityMsgSender.sendMsg("OnLogout", errorToJson(new AuthError(Constants.ERROR_CODE_SUCCESS,"")));
                }
            }, new IErrorHandler() {
                @Override
                public void onFailed(AuthError e) {
                    UnityMsgSender.sendMsg("OnLogout", errorToJson(e));
                }
            });
        });
    }

    /**
     * Forwards the activity result to LxAuth as is, on the caller's thread rather than through
     * runOnUiThread.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LxAuth.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After LxAuth.reload succeeds, the profile is read back through getAccount, so
     * OnRefreshAccountSuccess carries profile JSON, or "" when no profile exists.
     */
    public static void refreshAccount() {
        runOnUiThread(() -> {
            LogUtil.d("refreshAccount");
            LxAuth.reload(new ISuccessHandler() {
                @Override
                public void onSuccess() {
                    UnityMsgSender.sendMsg("OnRefreshAccountSuccess", getAccount());
                }
            }, new IErrorHandler() {
                @Override
                public void onFailed(AuthError e) {
                    UnityMsgSender.sendMsg("OnRefreshAccountFail", errorToJson(e));
                }
            });
        });
    }

    /**
     * Activity.runOnUiThread runs the task at once when called on that UI thread, and otherwise
     * queues it.
     */
    private static void runOnUiThread(Runnable runnable) {
        (isTestMode ? testActivity : UnityPlayer.currentActivity).runOnUiThread(runnable);
    }

    /**
     * Takes effect only while isTestMode is true.
     */
    public static void setTestActivity(Activity testActivity) {
        AndroidAuthBridge.testActivity = testActivity;
    }

    /**
     * Shows LxAuth's success tip for the matching provider on the current activity. An unknown
     * providerId shows nothing, and no Unity message is sent in any case.
     */
    public static void showSuccessTip(String providerId) {
        runOnUiThread(() -> {
            LogUtil.d("showSuccessTip");
            Activity activity = isTestMode ? testActivity : UnityPlayer.currentActivity;
            AuthPlatform authPlatform = AuthPlatform.FACEBOOK;
            if (authPlatform.getProviderId().equals(providerId)) {
                LxAuth.showSuccessTip(activity, authPlatform);
                return;
            }
            authPlatform = AuthPlatform.GOOGLE;
            if (authPlatform.getProviderId().equals(providerId)) {
                LxAuth.showSuccessTip(activity, authPlatform);
                return;
            }

            authPlatform = AuthPlatform.PLAY_GAMES;
            if (authPlatform.getProviderId().equals(providerId)) {
                LxAuth.showSuccessTip(activity, authPlatform);
                return;
            }
        });
    }

    /**
     * Unlinks the matching provider and reports OnUnlinkAccount for both outcomes, with a
     * success-coded AuthError on success. Unlike the other provider calls it writes no log line,
     * and an unknown id sends nothing.
     */
    public static void unlinkAccount(String providerId) {
        runOnUiThread(() -> {
            AuthPlatform authPlatform = AuthPlatform.FACEBOOK;
            if (authPlatform.getProviderId().equals(providerId)) {
                LxAuth.unLink(authPlatform, new ISuccessHandler() {
                    @Override
                    public void onSuccess() {
                        UnityMsgSender.sendMsg("OnUnlinkAccount", errorToJson(new AuthError(Constants.ERROR_CODE_SUCCESS,"")));
                    }
                }, new IErrorHandler() {
                    @Override
                    public void onFailed(AuthError e) {
                        UnityMsgSender.sendMsg("OnUnlinkAccount", errorToJson(e));
                    }
                });
                return;
            }
            authPlatform = AuthPlatform.GOOGLE;
            if (authPlatform.getProviderId().equals(providerId)) {
                LxAuth.unLink(authPlatform, new ISuccessHandler() {
                    @Override
                    public void onSuccess() {
                        UnityMsgSender.sendMsg("OnUnlinkAccount", errorToJson(new AuthError(Constants.ERROR_CODE_SUCCESS,"")));
                    }
                }, new IErrorHandler() {
                    @Override
                    public void onFailed(AuthError e) {
                        UnityMsgSender.sendMsg("OnUnlinkAccount", errorToJson(e));
                    }
                });
                return;
            }

            authPlatform = AuthPlatform.PLAY_GAMES;
            if (authPlatform.getProviderId().equals(providerId)) {
                LxAuth.unLink(authPlatform, new ISuccessHandler() {
                    @Override
                    public void onSuccess() {
                        UnityMsgSender.sendMsg("OnUnlinkAccount", errorToJson(new AuthError(Constants.ERROR_CODE_SUCCESS,"")));
                    }
                }, new IErrorHandler() {
                    @Override
                    public void onFailed(AuthError e) {
                        UnityMsgSender.sendMsg("OnUnlinkAccount", errorToJson(e));
                    }
                });
                return;
            }
        });
    }
}
