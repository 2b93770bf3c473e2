/*
 * Runs the sign-in screen, which offers two paths: Google sign-in exchanged for a Firebase
 * session, or skipping sign-in. Tapping the Google container launches the Google sign-in intent
 * through the base activity's launcher. The account it returns supplies an ID token that becomes a
 * Firebase credential. When Firebase accepts it, the token, the email and a cleared offline flag
 * are saved to preferences, and the screen finishes with RESULT_OK. Every failure shows the same
 * error snackbar and leaves the screen open. Skipping saves the offline flag and finishes without
 * setting a result.
 */
package com.teldanix.qhabits.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.teldanix.qhabits.BaseActivity;
import com.teldanix.qhabits.R;
import com.teldanix.qhabits.databinding.ActivityAuthBinding;
import com.teldanix.qhabits.settings.PreferencesUtil;

public class ActivityAuth extends BaseActivity {
    private ActivityAuthBinding viewBinding;
    private GoogleSignInClient googleSignInClient;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = ActivityAuthBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());
        
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        
        // The ID token requested for the web client ID from resources is what acct.getIdToken()
        // later returns for the Firebase credential.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        
        viewBinding.containerContinueGoogle.setOnClickListener(v -> googleAuth());
        viewBinding.textViewWithoutAuth.setOnClickListener(v -> withoutAuth());
    }
    
    private void googleAuth() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        activityLauncher.launch(signInIntent, result -> {
            // A failed or cancelled Google sign-in reaches this code as an ApiException from
            // getResult. It is reported with the same generic message as a null account.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                if (account != null) {
                    firebaseAuthWithGoogle(account);
                } else {
                    showError(getString(R.string.google_sign_in_failed), viewBinding.getRoot());
                }

            } catch (ApiException e) {
                // Google Sign In failed
                showError(getString(R.string.google_sign_in_failed), viewBinding.getRoot());
            }
        });
    }
    
    /**
     * Sets the flag read by inOfflineMode and closes without calling setResult, so the caller
     * receives Android's default cancelled result.
     */
    private void withoutAuth() {
        PreferencesUtil.saveBooleanPreference(this, "without_auth", true);
        finish();
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Show progress overlay
        viewBinding.overlayProgress.getRoot().setVisibility(View.VISIBLE);
        // The token and email are read here, but they are stored only after Firebase accepts the
        // credential.
        final String idToken = acct.getIdToken();
        String email = acct.getEmail();

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    // The overlay is hidden before the branch, so it clears on both success and
                    // failure.
                    viewBinding.overlayProgress.getRoot().setVisibility(View.GONE);
                    if (task.isSuccessful()) {
                        // Sign in success
                        PreferencesUtil.saveStringPreference(this, "firebase_token", idToken);
                        PreferencesUtil.saveStringPreference(this, "user_email", email);
                        // Clears any earlier skip, so inOfflineMode returns false after a
                        // successful sign-in.
                        PreferencesUtil.saveBooleanPreference(this, "without_auth", false);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // Sign in failed
                        showError(getString(R.string.google_sign_in_failed), viewBinding.getRoot());
                    }
                });
    }
}
