// Stand-in for the Facebook SDK's AccessToken: the app's token for the user on the stand-in device,
// valid for 60 days from login or refresh. Called members only.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class AccessToken {
    private static final long LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
    private static AccessToken current;
    private final String token;
    private final Set<String> permissions;
    private final long expires;

    public AccessToken(String token, Set<String> permissions) {
        this.token = token;
        this.permissions = permissions;
        // Expiry here is always 60 days from creation, while an SDK token carries the expiry that
        // Facebook issued.
        this.expires = System.currentTimeMillis() + LIFETIME_MS;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    static synchronized AccessToken getCurrent() {
        return current;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expires;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public String getToken() {
        return token;
    }

    /** Renews the current token on the main thread; with no current token there is nothing to renew. */
    public static void refreshCurrentAccessTokenAsync(AccessTokenRefreshCallback callback) {
        // No server call: the same token string is reissued with a fresh expiry, whereas the SDK
        // asks Facebook to renew it.
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken old = getCurrent();
            if (old == null) {
                callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
                return;
            }
            AccessToken renewed = new AccessToken(old.token, old.permissions);
            setCurrentAccessToken(renewed);
            callback.OnTokenRefreshed(renewed);
        });
    }

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }
}
