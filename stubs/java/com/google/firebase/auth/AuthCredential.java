// Stand-in for firebase-auth's AuthCredential: a provider's token. The stand-in sign-in providers
// (stubs) write their account into the token as a query string (sub, email, name); the real
// service would learn it by verifying the token with the provider.
package com.google.firebase.auth;

import android.net.Uri;
import android.text.TextUtils;

public class AuthCredential {
    private final String provider;
    private final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    UserInfo identity() throws FirebaseAuthException {
        Uri uri = Uri.parse("?" + (token == null ? "" : token));
        String sub = uri.getQueryParameter("sub");
        if (TextUtils.isEmpty(sub)) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired.");
        }
        return new UserInfo(provider, sub, uri.getQueryParameter("name"), uri.getQueryParameter("email"));
    }
}
