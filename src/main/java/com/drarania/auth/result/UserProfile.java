/*
 * Keeps the signed-in user's data and converts it to and from one JSON object whose keys are the
 * field names, with providers as an array of objects. fromJson starts from an empty profile and
 * merges through updateFromJson, so a stored profile and a server reply share one reader. toJson
 * leaves null fields out, so reading its output back restores the same fields.
 */
package com.drarania.auth.result;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: the Firebase account, the provider used to log in, the linked providers and
 * the Firebase ID token. toJson is what Unity gets and what LxAuth stores; fromJson reads it back.
 */
public class UserProfile {
    private String displayName;
    private String id;
    private String photoUrl;
    private String email;
    private String providerId;
    private List<ProviderInfo> providers;
    private String firebaseToken;

    public UserProfile() {
    }

    public UserProfile(String displayName, String id, String photoUrl, String email) {
        this.displayName = displayName;
        this.id = id;
        this.photoUrl = photoUrl;
        this.email = email;
    }

    /**
     * Null for an empty or unreadable string, so a missing stored user stays logged out.
     */
    public static UserProfile fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // A fresh profile has every field null, so after the merge only the keys present in
            // the JSON are set.
            UserProfile profile = new UserProfile();
            profile.updateFromJson(new JSONObject(json));
            return profile;
        } catch (JSONException e) {
            // Covers malformed text and also a providers entry without providerId, so a damaged
            // stored value reads as no user.
            return null;
        }
    }

    /**
     * Takes each field that the JSON holds (the custom login server's data or a stored profile)
     * and keeps the others.
     */
    public void updateFromJson(JSONObject json) throws JSONException {
        // A present key overwrites its field and an absent key keeps the old value; merging
        // {"email":"a@b"} changes only email.
        displayName = json.has("displayName") ? json.getString("displayName") : displayName;
        id = json.has("id") ? json.getString("id") : id;
        photoUrl = json.has("photoUrl") ? json.getString("photoUrl") : photoUrl;
        email = json.has("email") ? json.getString("email") : email;
        providerId = json.has("providerId") ? json.getString("providerId") : providerId;
        firebaseToken = json.has("firebaseToken") ? json.getString("firebaseToken") : firebaseToken;
        // The list is replaced as a whole, never merged entry by entry; without the key the old
        // list, possibly null, stays.
        if (json.has("providers")) {
            JSONArray array = json.getJSONArray("providers");
            providers = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                // getString throws for a missing providerId, which aborts the merge after the
                // fields above were already written; the other provider fields fall back to null.
                providers.add(new ProviderInfo(p.getString("providerId"), p.optString("displayName", null),
                        p.optString("email", null), p.optString("photoUrl", null), p.optString("uid", null)));
            }
        }
    }

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so null fields are absent, and a
            // later updateFromJson keeps its old values for them.
            json.put("displayName", displayName);
            json.put("id", id);
            json.put("photoUrl", photoUrl);
            json.put("email", email);
            json.put("providerId", providerId);
            json.put("firebaseToken", firebaseToken);
            // With no list the key is left out, so a round trip keeps providers null instead of
            // making it an empty list.
            if (providers != null) {
                JSONArray array = new JSONArray();
                for (ProviderInfo p : providers) {
                    array.put(new JSONObject().put("providerId", p.providerId).put("displayName", p.displayName)
                            .put("email", p.email).put("photoUrl", p.photoUrl).put("uid", p.uid));
                }
                json.put("providers", array);
            }
            return json.toString();
        } catch (JSONException e) {
            // The empty string comes back from fromJson as null.
            return "";
        }
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public List<ProviderInfo> getProviders() {
        return providers;
    }

    public void setProviders(List<ProviderInfo> providers) {
        this.providers = providers;
    }

    public String getFirebaseToken() {
        return firebaseToken;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    @NonNull
    @Override
    public String toString() {
        // Gives the same JSON as toJson, firebaseToken included.
        return toJson();
    }
}
