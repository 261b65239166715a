/*
 * Holds one linked provider's data in final fields. They are package-private so that UserProfile
 * can read them directly when it writes its providers array in toJson; UserProfile also builds
 * instances when it reads that array back.
 */
package com.drarania.auth.result;

/**
 * One provider linked to the account, with what that provider knows of the user.
 */
public class ProviderInfo {
    final String providerId;
    final String displayName;
    final String email;
    final String photoUrl;
    final String uid;

    public ProviderInfo(String providerId, String displayName, String email, String photoUrl, String uid) {
        this.providerId = providerId;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.uid = uid;
    }

    public String getProviderId() {
        return providerId;
    }
}
