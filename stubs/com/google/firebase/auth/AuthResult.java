// Stand-in for Firebase Auth's AuthResult (not served by any registry here): the outcome of a
// successful sign-in.
package com.google.firebase.auth;

/**
 * Result of a successful sign-in, carrying the user that is now signed in.
 */
public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return user;
    }
}
