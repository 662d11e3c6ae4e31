// Stand-in for Firebase Auth (its service can't be had here): a sign-in refused for wrong credentials.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends Exception {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(message);
    }
}
