// Stand-in for firebase-auth's UserInfo: what one provider knows of the user.
package com.google.firebase.auth;

import android.net.Uri;

public class UserInfo {
    private final String providerId;
    private final String uid;
    private final String displayName;
    private final String email;

    UserInfo(String providerId, String uid, String displayName, String email) {
        this.providerId = providerId;
        this.uid = uid;
        this.displayName = displayName;
        this.email = email;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        // Always null here, unlike the library's provider photo URL.
        return null;
    }
}
