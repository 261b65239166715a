/*
 * Lists the sign-in platforms, each mapped to a fixed lowercase provider id string.
 */
package com.drarania.auth.platform;

/**
 * The sign-in platforms, each with the provider id that Unity, the stored profile and
 * ProviderFactory use.
 */
public enum AuthPlatform {
    GOOGLE("google"),
    FACEBOOK("facebook"),
    /**
     * The id is "playgames", with no separator, unlike the constant name.
     */
    PLAY_GAMES("playgames");

    private final String providerId;

    AuthPlatform(String providerId) {
        this.providerId = providerId;
    }

    public String getProviderId() {
        return providerId;
    }
}
