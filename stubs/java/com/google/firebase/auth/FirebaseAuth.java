// Stand-in for Firebase Authentication (firebase-auth), a sign-in service that is not rebuilt: the
// project's accounts in memory (the service's side) and the user signed in on this device. A
// credential names the provider's account (AuthCredential), where the real service would verify
// the token with the provider. Called members only.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    final List<FirebaseUser> accounts = new ArrayList<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        // Created on first call; the library instead needs the default FirebaseApp initialized,
        // else it throws IllegalStateException.
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Signs in the account that has this provider identity, or makes a new one; an identity whose
     * email already belongs to an account of another provider is refused, as with one account per
     * email.
     */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        UserInfo identity;
        try {
            identity = credential.identity();
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        FirebaseUser user = owner(identity);
        boolean isNewUser = user == null;
        if (isNewUser) {
            if (identity.getEmail() != null && !fetchMethods(identity.getEmail()).isEmpty()) {
                return Tasks.forException(new FirebaseAuthUserCollisionException(
                        "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL",
                        "An account already exists with the same email address but different sign-in credentials.",
                        identity.getEmail()));
            }
            user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), identity);
            accounts.add(user);
        }
        currentUser = user;
        // The task is already complete when returned, where the library's completes later, after a
        // network round trip.
        return Tasks.forResult(new AuthResult(new AdditionalUserInfo(isNewUser)));
    }

    public synchronized Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        return Tasks.forResult(new SignInMethodQueryResult(fetchMethods(email)));
    }

    private List<String> fetchMethods(String email) {
        List<String> methods = new ArrayList<>();
        for (FirebaseUser account : accounts) {
            if (email.equals(account.getEmail())) {
                for (UserInfo info : account.getProviderData()) {
                    methods.add(info.getProviderId());
                }
            }
        }
        return methods;
    }

    /** The account that this provider identity is linked to, or null. */
    synchronized FirebaseUser owner(UserInfo identity) {
        for (FirebaseUser account : accounts) {
            for (UserInfo info : account.getProviderData()) {
                if (info.getProviderId().equals(identity.getProviderId()) && info.getUid().equals(identity.getUid())) {
                    return account;
                }
            }
        }
        return null;
    }

    synchronized void deleted(FirebaseUser user) {
        accounts.remove(user);
        if (currentUser == user) {
            currentUser = null;
        }
    }
}
