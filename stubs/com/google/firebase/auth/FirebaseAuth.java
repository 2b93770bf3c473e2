// Stand-in for Firebase Auth's FirebaseAuth (not served by any registry here): keeps the signed-in
// user in memory and signs in the account a Google ID token names.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Process-wide sign-in state: nobody at first, then the user of the last accepted credential
 * until signOut.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String uid;
        try {
            uid = subjectOf(credential.idToken);
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("Unreadable Google ID token", e));
        }
        currentUser = new FirebaseUser(uid);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
    }

    // The token is a JWT (header.payload.signature); its base64url payload names the account in
    // the "sub" claim, which becomes the uid.
    private static String subjectOf(String idToken) throws Exception {
        String payload = idToken.split("\\.", -1)[1];
        byte[] json = Base64.decode(payload, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        return new JSONObject(new String(json, StandardCharsets.UTF_8)).getString("sub");
    }
}
