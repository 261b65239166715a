/*
 * Maps a platform enum value or a string id to an AuthProvider. Providers for the three known
 * platforms are created on first request and then reused from static fields, so every caller gets
 * the same instance and any state it holds. Unknown platforms or ids get a new, uncached
 * placeholder provider on each call.
 */
package com.drarania.auth.platform;

import android.content.Intent;

/**
 * PackgeName:com.drarania.auth.platform
 */
public class ProviderFactory {

    /**
     * Created lazily, one per platform. Reuse matters for Play Games because that provider keeps
     * its login strategy, and onActivityResult is forwarded to that stored strategy.
     */
    private static LxPlayGamesV1AuthProvider playGamesAuthProvider;
    private static LxGoogleAuthProvider googleAuthProvider;
    private static LxFacebookAuthProvider facebookAuthProvider;

    public static AuthProvider obtainProvider(AuthPlatform platform) {
        switch (platform) {
            case GOOGLE:
                if (googleAuthProvider == null) {
                    googleAuthProvider = new LxGoogleAuthProvider();
                }
                return googleAuthProvider;
            case FACEBOOK:
                if (facebookAuthProvider == null) {
                    facebookAuthProvider = new LxFacebookAuthProvider();
                }
                return facebookAuthProvider;
            case PLAY_GAMES:
                if (playGamesAuthProvider == null) {
                    playGamesAuthProvider = new LxPlayGamesV1AuthProvider();
                }
                return playGamesAuthProvider;

            default:
                // A fallback created fresh on every call and never cached. It reports an empty
                // provider id and ignores activity results.
                return new AuthProvider() {
                    @Override
                    public String getProviderId() {
                        return "";
                    }

                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    }
                };
        }
    }

    public static AuthProvider obtainProvider(final String providerId) {
        try {
            AuthPlatform authPlatform;
            // Only the three exact lowercase ids are recognised. A null providerId makes the
            // string switch throw NullPointerException, which the catch below does not handle.
            switch (providerId) {
                case "google":
                    authPlatform = AuthPlatform.GOOGLE;
                    break;
                case "facebook":
                    authPlatform = AuthPlatform.FACEBOOK;
                    break;
                case "playgames":
                    authPlatform = AuthPlatform.PLAY_GAMES;
                    break;
                default:
                    // Unknown ids fall through to the generic provider below
                    throw new IllegalArgumentException("Unknown provider id: " + providerId);
            }
            // Delegates to the enum overload, so string and enum lookups return the same cached
            // instance.
            return obtainProvider(authPlatform);
        } catch (IllegalArgumentException e) {
            // Reached only through the default branch above. For example, "twitter" yields a new
            // provider whose getProviderId returns "twitter".
            return new AuthProvider() {
                @Override
                public String getProviderId() {
                    return providerId;
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                }
            };
        }
    }
}
