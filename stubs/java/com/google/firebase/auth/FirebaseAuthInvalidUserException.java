// Stand-in for firebase-auth's FirebaseAuthInvalidUserException: a user that is deleted or disabled.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {
    public FirebaseAuthInvalidUserException(String errorCode, String message) {
        super(errorCode, message);
    }
}
