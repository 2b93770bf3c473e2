// Stand-in for Firebase Auth's AuthCredential (not served by any registry here): what
// FirebaseAuth.signInWithCredential signs in with.
package com.google.firebase.auth;

/**
 * Sign-in credential holding the Google ID token that names the account.
 */
public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
