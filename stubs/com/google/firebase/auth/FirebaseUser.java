// Stand-in for Firebase Auth's FirebaseUser (not served by any registry here): the signed-in
// account, identified by its uid.
package com.google.firebase.auth;

/**
 * A signed-in account; the uid is the "sub" claim of the Google ID token it signed in with.
 */
public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
