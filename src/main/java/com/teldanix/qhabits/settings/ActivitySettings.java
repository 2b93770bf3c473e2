/*
 * Runs the settings screen. It places a FragmentSettings in the container, and that fragment's
 * preference clicks call back into the public methods here. Backup reads every habit with its
 * check marks from the local database and writes them, with a timestamp, to the Firestore document
 * "data/{uid}". Restore reads that document back, rebuilds the records with Gson and replaces the
 * local tables. Sign-in and log-out change the shared `user` field and the preferences. Each long
 * operation shows the progress overlay when it starts and hides it when it ends, and some report
 * back to the caller through setResult with a "LogIn", "LogOut" or "Backup" extra set to true.
 */
package com.teldanix.qhabits.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.teldanix.qhabits.BaseActivity;
import com.teldanix.qhabits.BuildConfig;
import com.teldanix.qhabits.R;
import com.teldanix.qhabits.data.AppDatabase;
import com.teldanix.qhabits.databinding.ActivitySettingsBinding;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.Habit;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySettings extends BaseActivity {

    private ActivitySettingsBinding viewBinding;

    private AppDatabase appDatabase;
    /**
     * Kept so that a finished upload can refresh the backup summary. It is replaced by a new
     * instance after sign-in.
     */
    private FragmentSettings fragmentSettings;
    private FirebaseFirestore firebaseFirestore;
    /**
     * Its uid names the Firestore document. It stays null when onCreate runs in offline mode and
     * is set again after a successful sign-in.
     */
    private FirebaseUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        viewBinding.imageViewBackArrow.setOnClickListener(view -> finish());

        fragmentSettings = new FragmentSettings();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.containerSettingsFragment, fragmentSettings)
                .commit();

        // Fills the version label from the app name and the build's version name.
        viewBinding.textViewAppVersion.setText(getString(R.string.app_ver_label, getString(R.string.app_name), BuildConfig.VERSION_NAME));

        appDatabase = AppDatabase.getAppDatabase(this);
        firebaseFirestore = FirebaseFirestore.getInstance();

        // The current user is looked up only when inOfflineMode() returns false.
        if(!inOfflineMode()) {
            user = FirebaseAuth.getInstance().getCurrentUser();
        }
    }

    public void showProgress(boolean show) {
        if(show) {
            viewBinding.overlayProgress.getRoot().setVisibility(View.VISIBLE);
        } else {
            viewBinding.overlayProgress.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * The DAO's Single runs its query on the io scheduler and delivers the result on the main
     * thread, so the upload callback can touch the views. A query error only hides the overlay and
     * shows no message.
     */
    public void backupDataToServer() {
        showProgress(true);
        appDatabase.habitsDao().getAllHabitsCheckMarks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<HabitCheckMarks>>() {
                    @Override
                    public void onSuccess(@NonNull List<HabitCheckMarks> data) {
                        // With no local habits, no upload happens. Because set() replaces the
                        // whole document, this keeps an existing remote backup from being
                        // overwritten with an empty list.
                        if(data.size() > 0) {
                            saveBackupToFirestore(data);
                        } else {
                            showProgress(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        showProgress(false);
                    }
                });
    }

    /**
     * Has only a positive button, which starts Google sign-in. It is shown when a backup or
     * restore is tapped while signed out.
     */
    public void showLoginAlert() {
        new AlertDialog.Builder(ActivitySettings.this)
                .setTitle(R.string.login)
                .setMessage(R.string.log_in_alert_message)
                .setPositiveButton(R.string.log_in, (dialogInterface, i) -> googleAuth())
                .create().show();
    }

    /**
     * Asks for confirmation first, because a restore replaces all local habits and check marks.
     */
    public void showRestoreAlert() {
        new AlertDialog.Builder(ActivitySettings.this)
                .setTitle(R.string.restore_backup)
                .setMessage(R.string.restore_backup_alert_message)
                .setPositiveButton(R.string.restore, (dialogInterface, i) -> restoreDataFromFirestore())
                .create().show();

    }

    public void showLogOutAlert() {
        new AlertDialog.Builder(ActivitySettings.this)
                .setTitle(R.string.log_out)
                .setMessage(R.string.log_out_alert_message)
                .setPositiveButton(R.string.log_out, (dialogInterface, i) -> cleanUserData())
                .create().show();
    }

    /**
     * Requests an ID token for the web client id, because firebaseAuthWithGoogle needs that token
     * to build the Firebase credential. activityLauncher comes from the base activity; it starts
     * the sign-in intent and passes the result to the callback.
     */
    public void googleAuth() {

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(ActivitySettings.this, gso);

        Intent signInIntent =  googleSignInClient.getSignInIntent();
        activityLauncher.launch(signInIntent, result -> {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());

            try {

                // getResult throws ApiException when the sign-in fails or is cancelled, so both
                // failure branches show the same message.
                GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
                if (googleSignInAccount != null) {
                    firebaseAuthWithGoogle(googleSignInAccount);
                } else {
                    showError(getString(R.string.google_sign_in_failed), viewBinding.getRoot());
                }

            } catch (ApiException e) {
                showError(getString(R.string.google_sign_in_failed), viewBinding.getRoot());
            }

        });

    }

    // Firebase authorization
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Signs in to Firebase with the Google ID token, then records the account and the
        // signed-in state in preferences before rebuilding the settings fragment.
        viewBinding.overlayProgress.getRoot().setVisibility(View.VISIBLE);

        String idToken = acct.getIdToken();
        String email = acct.getEmail();

        // Only the ID token is passed; the access token is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        // Passing the activity scopes the listener to it, so the listener is removed when the
        // activity stops.
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {

                    viewBinding.overlayProgress.getRoot().setVisibility(View.GONE);
                    if (task.isSuccessful()) {
                        user = FirebaseAuth.getInstance().getCurrentUser();

                        // Save data to prefs
                        PreferencesUtil.saveStringPreference(ActivitySettings.this, "firebase_token", idToken);
                        PreferencesUtil.saveStringPreference(ActivitySettings.this, "user_email", email);
                        // Clearing "without_auth" makes the fragment show log-out and enables the
                        // auto-backup switch.
                        PreferencesUtil.saveBooleanPreference(ActivitySettings.this, "without_auth", false);

                        // A new fragment instance is used so that onCreatePreferences reads the
                        // updated preferences again.
                        fragmentSettings = new FragmentSettings();
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.containerSettingsFragment, fragmentSettings)
                                .commit();

                        Intent intent = new Intent();
                        intent.putExtra("LogIn", true);
                        // The result is set but the screen stays open, so the user can go on to
                        // back up or restore.
                        setResult(RESULT_OK, intent);

                    } else {
                        showError(getString(R.string.google_sign_in_failed), viewBinding.getRoot());
                    }

                });
    }

    /**
     * Signs out, clears every preference, then empties all tables on a new thread, because Room
     * does not allow clearAllTables on the main thread. The activity finishes with "LogOut" only
     * after the tables are cleared.
     */
    private void cleanUserData() {
        showProgress(true);

        FirebaseAuth.getInstance().signOut();
        PreferencesUtil.clearPrefs(this);

        new Thread(() -> {
            try {
                appDatabase.clearAllTables();
                runOnUiThread(() -> {
                    showProgress(false);

                    Intent intent = new Intent();
                    intent.putExtra("LogOut", true);
                    setResult(RESULT_OK, intent);
                    finish();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();

    }

    /**
     * Returns without any message when there is no user or the app is offline.
     */
    private void restoreDataFromFirestore() {
        if(user == null || inOfflineMode()) {
            return;
        }

        showProgress(true);
        firebaseFirestore.collection("data")
                .document(user.getUid())
                .get()
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful() && task.getResult() != null) {
                        // Firestore gives nested objects back as maps, so the stored "habits" list
                        // arrives as a list of maps. The value is null if the document or the
                        // field is missing.
                        processDataFromFirebase((ArrayList<HashMap<String, Object>>) task.getResult().get("habits"));
                    } else {
                        showProgress(false);
                        showError(getString(R.string.error_receiving_data), viewBinding.getRoot());
                    }
                });
    }

    /**
     * Each map is turned into a JSON tree and bound to HabitCheckMarks, then the results are
     * flattened into one habit per entry plus a single list of check marks. For example, entries
     * with 3 and 5 marks give 2 habits and 8 check marks. A null or empty list ends with the
     * "Backup is empty" message instead.
     */
    private void processDataFromFirebase(ArrayList<HashMap<String, Object>> habitCheckMarksMap) {
        if(habitCheckMarksMap != null) {
            if (habitCheckMarksMap.size() > 0) {
                Gson gson = new Gson();
                ArrayList<Habit> habits = new ArrayList<>();
                ArrayList<CheckMark> checkMarks = new ArrayList<>();
                for (HashMap<String, Object> hcm : habitCheckMarksMap) {
                    HabitCheckMarks habitCheckMarks = gson.fromJson(gson.toJsonTree(hcm), HabitCheckMarks.class);
                    habits.add(habitCheckMarks.getHabit());
                    checkMarks.addAll(habitCheckMarks.getCheckMarks());
                }

                replaceLocalWithBackup(habits, checkMarks);
            } else {
                showProgress(false);
                showError("Backup is empty", viewBinding.getRoot());
            }
        } else {
            showProgress(false);
            showError("Backup is empty", viewBinding.getRoot());
        }
    }

    /**
     * Runs replaceData off the main thread. Then it hides the overlay and finishes with the
     * "Backup" result on the UI thread.
     */
    private void replaceLocalWithBackup(ArrayList<Habit> habits, ArrayList<CheckMark> checkMarks) {
        new Thread(() -> {
            appDatabase.habitsDao().replaceData(habits, checkMarks);
            runOnUiThread(() -> {
                showProgress(false);

                Intent intent = new Intent();
                intent.putExtra("Backup", true);
                setResult(RESULT_OK, intent);
                finish();
            });
        }).start();
    }

    /**
     * Writes the fields "habits" and "unixTime" (milliseconds since the epoch) to "data/{uid}",
     * replacing the whole document. The timestamp is taken once, so the "backup_time" preference
     * matches the value uploaded.
     */
    private void saveBackupToFirestore(List<HabitCheckMarks> data) {
        Map<String, Object> firestoreData = new HashMap<>();

        long unixTime = new Date().getTime();
        firestoreData.put("habits", data);
        firestoreData.put("unixTime", unixTime);

        firebaseFirestore.collection("data")
                .document(user.getUid())
                .set(firestoreData)
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()) {
                        // Save backup time
                        PreferencesUtil.saveLongPreference(this, "backup_time", unixTime);
                        // The refresh reads the "backup_time" value just saved and puts it in the
                        // backup summary.
                        if(fragmentSettings != null) {
                            fragmentSettings.updateBackupPreference();
                        }
                    } else {
                        showError(getString(R.string.error), viewBinding.getRoot());
                    }

                    // Runs on both success and failure; a failed write leaves "backup_time"
                    // unchanged.
                    showProgress(false);
                });
    }

}
