/*
 * Drives the sign-in screen the way a user reaches it: each test starts from a clean state, where
 * the launcher starts the sign-in activity, and TestSupport moves between the two activities and
 * hands results back. The tests cover the visible choices, going on without an account, a Google
 * sign-in answered with a built account, a cancelled or refused sign-in, backing out, and the
 * offline flag with its error fallback. What the screen remembers is read from the default shared
 * preferences: the token, the e-mail, the without_auth flag and the backup time.
 */
package com.teldanix.qhabits.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.teldanix.qhabits.R;
import com.teldanix.qhabits.TestSupport;
import com.teldanix.qhabits.habits.ActivityHabits;
import com.teldanix.qhabits.settings.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /**
     * The account that answerGoogleSignIn builds; the uid also names the backup document read
     * later in the sign-in test.
     */
    private static final String UID = "uid-ann";
    private static final String EMAIL = "ann@example.com";

    private ActivityHabits habits;
    private ActivityAuth auth;

    /** Every job here starts as a new user's first start: the launcher opens the sign-in screen. */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // startNext fails unless the launcher's last started activity is the sign-in screen, so
        // every test also checks this first step.
        habits = Robolectric.buildActivity(ActivityHabits.class).setup().get();
        auth = TestSupport.startNext(habits, ActivityAuth.class);
    }

    @Test
    public void firstStartShowsSignInChoices() {
        assertEquals("Habits", ((TextView) auth.findViewById(R.id.textViewAppName)).getText().toString());
        assertTrue(auth.findViewById(R.id.imageViewLogo).isShown());
        assertEquals("continue with Google", ((TextView) auth.findViewById(R.id.textViewGoogle)).getText().toString());
        assertEquals("continue without signing in",
                ((TextView) auth.findViewById(R.id.textViewWithoutAuth)).getText().toString());
    }

    @Test
    public void withoutSigningInShowsEmptyListAndIsNotAskedAgain() throws Exception {
        // Choosing to go on without an account finishes the sign-in screen; returnResult then
        // hands its result to the launcher and settles.
        auth.findViewById(R.id.textViewWithoutAuth).performClick();
        assertTrue(auth.isFinishing());
        TestSupport.returnResult(habits, auth);

        assertFalse(habits.isFinishing());
        assertTrue(habits.findViewById(R.id.containerEmpty).isShown());
        // Earlier started activities are cleared first, so the null below shows that a fresh
        // launcher started nothing, because the choice is remembered.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ActivityHabits again = Robolectric.buildActivity(ActivityHabits.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void googleSignInStoresAccountAndReadsBackupTime() throws Exception {
        // A stale backup time stored before signing in; it is expected to become -1 because the
        // new account has no backup document yet.
        SharedPreferences prefs = PreferencesUtil.getDefaultSharedPrefs(auth);
        prefs.edit().putLong("backup_time", 99L).apply();

        auth.findViewById(R.id.containerContinueGoogle).performClick();
        // The answer carries a token of the form header.payload.signature, which is why the stored
        // token is expected to start with "header.".
        TestSupport.answerGoogleSignIn(auth, UID, EMAIL);

        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertTrue(auth.isFinishing());
        assertEquals(UID, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(prefs.getString("firebase_token", "").startsWith("header."));
        assertEquals(EMAIL, prefs.getString("user_email", null));
        assertFalse(prefs.getBoolean("without_auth", true));

        // No backup document yet: the stale time goes.
        TestSupport.returnResult(habits, auth);
        assertFalse(habits.isFinishing());
        assertEquals(-1L, prefs.getLong("backup_time", 0));

        // The next start has the user, so it does not ask again and reads the backup's time.
        FirebaseFirestore.getInstance().collection("data").document(UID)
                .set(Collections.singletonMap("unixTime", 1234L));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // settle gives the backup read time to finish; 1234 can only come from the unixTime field
        // of the user's document written just above.
        ActivityHabits again = Robolectric.buildActivity(ActivityHabits.class).setup().get();
        TestSupport.settle();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(1234L, prefs.getLong("backup_time", 0));
    }

    @Test
    public void cancelledOrRefusedSignInKeepsTheScreen() throws Exception {
        auth.findViewById(R.id.containerContinueGoogle).performClick();
        // A RESULT_CANCELED answer with an empty intent must keep the screen open and report the
        // failure in a snackbar.
        shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, new Intent());
        TestSupport.settle();
        assertFalse(auth.isFinishing());
        assertEquals("Google sign-in failed", TestSupport.snackbarText(auth));

        // A uid of one quote makes a token whose JSON Firebase cannot read, so Firebase refuses it.
        auth.findViewById(R.id.containerContinueGoogle).performClick();
        TestSupport.answerGoogleSignIn(auth, "\"", EMAIL);
        // The refused token must also leave the progress overlay hidden and store no token.
        assertFalse(auth.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(View.GONE, auth.findViewById(R.id.overlayProgress).getVisibility());
        assertNull(PreferencesUtil.getStringPreferenceValue(auth, "firebase_token", null));
    }

    @Test
    public void backingOutClosesTheApp() throws Exception {
        // The dispatcher handles back as a key press would; once the launcher receives the
        // resulting answer, it is expected to finish too, so backing out of sign-in leaves the
        // app.
        auth.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(auth.isFinishing());
        TestSupport.returnResult(habits, auth);
        assertTrue(habits.isFinishing());
    }

    @Test
    public void offlineFlagAndErrorFallback() throws Exception {
        // inOfflineMode follows the without_auth preference, which is false on a first start.
        assertFalse(auth.inOfflineMode());
        PreferencesUtil.saveBooleanPreference(auth, "without_auth", true);
        assertTrue(auth.inOfflineMode());

        // A null error is expected to fall back to the generic snackbar text rather than fail.
        auth.showError(null, auth.findViewById(R.id.containerLogo));
        TestSupport.settle();
        assertEquals("something went wrong", TestSupport.snackbarText(auth));
    }
}
