// Stand-in for firebase-auth's FirebaseUser (a UserInfo of the provider "firebase"): one account
// of the project, with its linked providers; its calls act on FirebaseAuth's in-memory accounts.
// Called members only.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser extends UserInfo {
    private final FirebaseAuth auth;
    private final List<UserInfo> providerData = new ArrayList<>();

    FirebaseUser(FirebaseAuth auth, String uid, UserInfo identity) {
        super("firebase", uid, identity.getDisplayName(), identity.getEmail());
        this.auth = auth;
        providerData.add(identity);
    }

    public synchronized List<UserInfo> getProviderData() {
        return new ArrayList<>(providerData);
    }

    /** The ID token that the custom login server is given: it names the account. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // The token is only uid=<uid>, unsigned, and forceRefresh is ignored; the library returns
        // a signed JWT.
        return Tasks.forResult(new GetTokenResult(new Uri.Builder().appendQueryParameter("uid", getUid())
                .build().getEncodedQuery()));
    }

    public Task<Void> reload() {
        boolean exists;
        synchronized (auth) {
            exists = auth.accounts.contains(this);
        }
        if (!exists) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier. The user may have been deleted."));
        }
        return Tasks.forResult(null);
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        UserInfo identity;
        try {
            identity = credential.identity();
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        synchronized (auth) {
            FirebaseUser owner = auth.owner(identity);
            if (owner == this || providerIndex(identity.getProviderId()) >= 0) {
                return Tasks.forException(new FirebaseException("User has already been linked to the given provider."));
            }
            if (owner != null) {
                return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                        "This credential is already associated with a different user account.", identity.getEmail()));
            }
            providerData.add(identity);
        }
        return Tasks.forResult(new AuthResult(new AdditionalUserInfo(false)));
    }

    public Task<AuthResult> unlink(String providerId) {
        synchronized (auth) {
            int index = providerIndex(providerId);
            if (index < 0) {
                return Tasks.forException(new FirebaseAuthException("ERROR_NO_SUCH_PROVIDER",
                        "User was not linked to an account with the given provider."));
            }
            providerData.remove(index);
        }
        return Tasks.forResult(new AuthResult(null));
    }

    public Task<Void> delete() {
        // Always succeeds here; the library may fail it with
        // FirebaseAuthRecentLoginRequiredException when the sign-in is not recent.
        auth.deleted(this);
        return Tasks.forResult(null);
    }

    private int providerIndex(String providerId) {
        for (int i = 0; i < providerData.size(); i++) {
            if (providerData.get(i).getProviderId().equals(providerId)) {
                return i;
            }
        }
        return -1;
    }
}
