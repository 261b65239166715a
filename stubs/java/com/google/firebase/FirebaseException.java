// Stand-in for firebase-common's base exception: only what the sign-in code uses.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
