/*
 * Builds one analytics Bundle per auth outcome (login, logout, delete user, link) and hands it to
 * the delegate from LxAuth.getAuthDelegate(). Every sender first checks for that delegate and
 * returns silently if none is set, so events are dropped rather than queued. Failure events carry
 * error_code and error_extra. Only login events also get has_email and four durations computed
 * from a LoginDurationTimer.
 */
package com.drarania.auth;

import android.os.Bundle;

import com.drarania.auth.init.IAuthDelegate;

public class EventSender {

    private final static String SDK_VERSION = "sdk_version";

    private final static String EVENT_NAME_LOGIN = "lxauth_user_login";
    private final static String EVENT_NAME_LOGOUT = "lxauth_user_logout";
    private final static String EVENT_NAME_DELETE_USER = "lxauth_delete_user";
    private final static String EVENT_NAME_USER_LINK = "lxauth_user_link";

    private final static String LOGIN_PROVIDER = "login_provider";

    private final static String HAS_EMAIL = "has_email";

    private final static String ERROR_CODE = "error_code";
    private final static String ERROR_EXTRA = "error_extra";
    private final static String IS_SUCCEED = "is_succeed";
    /**
     * is_succeed is stored as the string "true" or "false", not as a boolean, while error_code is
     * stored as an int.
     */
    private final static String TRUE = "true";
    private final static String FALSE = "false";

    /**
     * Each phase is the gap between two consecutive timestamps, clamped to zero, and the total is
     * the sum of the clamped phases. For example, start 100, provider 350 and firebase and server
     * left at 0 give provider 250, firebase 0 - 350 = -350 clamped to 0, server 0 - 0 = 0, and a
     * total of 250. duration must not be null.
     */
    private static void addDurationMsg(LoginDurationTimer duration, Bundle params) {
        double durationProvider = duration.getProviderLoginTime() - duration.getStartLoginTime();
        // A negative gap appears when a later timestamp was never set (still 0.0) or was set out
        // of order; clamping keeps such gaps out of the total.
        durationProvider = durationProvider > 0 ? durationProvider : 0;
        params.putDouble("provider_duration", durationProvider);
        double durationFirebase = duration.getFirebaseLoginTime() - duration.getProviderLoginTime();
        durationFirebase = durationFirebase > 0 ? durationFirebase : 0;
        params.putDouble("firebase_duration", durationFirebase);

        // server
        double durationServer = duration.getServerLoginTime() - duration.getFirebaseLoginTime();
        durationServer = durationServer > 0 ? durationServer : 0;
        params.putDouble("server_duration", durationServer);

        // This is not server minus start, so it stays correct when a middle timestamp is missing.
        params.putDouble("total_duration", durationProvider + durationFirebase + durationServer);
    }

    public static void sendDeleteUserFailedEvent(String loginProvider, int errorCode, String errorExtra) {
        IAuthDelegate authEventDelegate = LxAuth.getAuthDelegate();
        // A null delegate means no sink is configured; the event is discarded and the caller gets
        // no signal.
        if (authEventDelegate == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IS_SUCCEED, FALSE);
        bundle.putString(ERROR_EXTRA, errorExtra);
        bundle.putInt(ERROR_CODE, errorCode);
        // The SDK version literal is repeated in every sender, so all of them must change together
        // to stay consistent.
        bundle.putString(SDK_VERSION, "1.2.0.1");
        bundle.putString(LOGIN_PROVIDER, loginProvider);
        authEventDelegate.sendEvent(EVENT_NAME_DELETE_USER, bundle);
    }

    public static void sendDeleteUserSuccessEvent(String loginProvider) {
        IAuthDelegate authEventDelegate = LxAuth.getAuthDelegate();
        if (authEventDelegate == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IS_SUCCEED, TRUE);
        bundle.putString(SDK_VERSION, "1.2.0.1");
        bundle.putString(LOGIN_PROVIDER, loginProvider);
        authEventDelegate.sendEvent(EVENT_NAME_DELETE_USER, bundle);
    }

    public static void sendLogInFailedEvent(String loginProvider, int errorCode, String errorExtra, LoginDurationTimer duration) {
        IAuthDelegate authEventDelegate = LxAuth.getAuthDelegate();
        if (authEventDelegate == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IS_SUCCEED, FALSE);
        bundle.putString(ERROR_EXTRA, errorExtra);
        bundle.putInt(ERROR_CODE, errorCode);
        bundle.putString(SDK_VERSION, "1.2.0.1");
        bundle.putString(LOGIN_PROVIDER, loginProvider);
        // A failed login always reports has_email as the string "false", in the same text form the
        // success path produces with String.valueOf.
        bundle.putString(HAS_EMAIL, String.valueOf(false));
        // Failed logins still report durations, so phases that never finished show as 0 after
        // clamping.
        addDurationMsg(duration, bundle);
        authEventDelegate.sendEvent(EVENT_NAME_LOGIN, bundle);
    }

    public static void sendLogOutFailedEvent(String loginProvider, int errorCode, String errorExtra) {
        IAuthDelegate authEventDelegate = LxAuth.getAuthDelegate();
        if (authEventDelegate == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IS_SUCCEED, FALSE);
        bundle.putString(ERROR_EXTRA, errorExtra);
        bundle.putInt(ERROR_CODE, errorCode);
        bundle.putString(SDK_VERSION, "1.2.0.1");
        bundle.putString(LOGIN_PROVIDER, loginProvider);
        authEventDelegate.sendEvent(EVENT_NAME_LOGOUT, bundle);
    }

    public static void sendLogOutSuccessEvent(String loginProvider) {
        IAuthDelegate authEventDelegate = LxAuth.getAuthDelegate();
        if (authEventDelegate == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IS_SUCCEED, TRUE);
        bundle.putString(SDK_VERSION, "1.2.0.1");
        bundle.putString(LOGIN_PROVIDER, loginProvider);
        authEventDelegate.sendEvent(EVENT_NAME_LOGOUT, bundle);
    }

    public static void sendLoginSuccessEvent(String loginProvider, boolean hasEmail, LoginDurationTimer duration) {
        IAuthDelegate authEventDelegate = LxAuth.getAuthDelegate();
        if (authEventDelegate == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IS_SUCCEED, TRUE);
        bundle.putString(SDK_VERSION, "1.2.0.1");
        // String.valueOf turns the flag into "true" or "false", matching the is_succeed format.
        bundle.putString(HAS_EMAIL, String.valueOf(hasEmail));
        bundle.putString(LOGIN_PROVIDER, loginProvider);
        addDurationMsg(duration, bundle);
        authEventDelegate.sendEvent(EVENT_NAME_LOGIN, bundle);
    }

    public static void sendUserLinkFailedEvent(String loginProvider, int errorCode, String errorExtra) {
        IAuthDelegate authEventDelegate = LxAuth.getAuthDelegate();
        if (authEventDelegate == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IS_SUCCEED, FALSE);
        bundle.putString(SDK_VERSION, "1.2.0.1");
        bundle.putString(LOGIN_PROVIDER, loginProvider);
        // The keys are added in a different order from the other failure senders, which makes no
        // difference because a Bundle is keyed, not ordered.
        bundle.putInt(ERROR_CODE, errorCode);
        bundle.putString(ERROR_EXTRA, errorExtra);
        authEventDelegate.sendEvent(EVENT_NAME_USER_LINK, bundle);
    }

    public static void sendUserLinkSuccessEvent(String loginProvider) {
        IAuthDelegate authEventDelegate = LxAuth.getAuthDelegate();
        if (authEventDelegate == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(IS_SUCCEED, TRUE);
        bundle.putString(SDK_VERSION, "1.2.0.1");
        bundle.putString(LOGIN_PROVIDER, loginProvider);
        authEventDelegate.sendEvent(EVENT_NAME_USER_LINK, bundle);
    }

}
