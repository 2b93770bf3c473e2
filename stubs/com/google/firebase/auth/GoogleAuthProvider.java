// Stand-in for Firebase Auth's GoogleAuthProvider (not served by any registry here): turns a
// Google sign-in result into an AuthCredential.
package com.google.firebase.auth;

/**
 * Builds credentials from Google sign-in tokens.
 */
public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Only the ID token names the account, so the access token is not kept.
        return new AuthCredential(idToken);
    }
}
