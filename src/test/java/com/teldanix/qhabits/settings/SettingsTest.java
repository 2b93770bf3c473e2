/*
 * Robolectric tests of the settings screen, the account flow and the cloud backup, driven from the
 * main screen as a user would drive them. startApp passes the auth screen, either answering a
 * Google sign-in through TestSupport or going on offline, and leaves the main controller in main;
 * openSettings starts settings from it, and pref looks up preferences on its current fragment. A
 * backup lives in the Firestore document data/UID as a habits list plus unixTime, and the app
 * keeps the same time in the backup_time preference. restart builds a fresh main screen, which
 * decides on an automatic backup once its list loads.
 */
package com.teldanix.qhabits.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.teldanix.qhabits.R;
import com.teldanix.qhabits.TestSupport;
import com.teldanix.qhabits.auth.ActivityAuth;
import com.teldanix.qhabits.data.AppDatabase;
import com.teldanix.qhabits.data.dao.HabitsDao;
import com.teldanix.qhabits.habits.ActivityHabits;
import com.teldanix.qhabits.habits.list.AdapterHabits;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.Frequency;
import com.teldanix.qhabits.habits.model.Habit;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;
import com.teldanix.qhabits.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Identity given in the sign-in answer, also used as the backup document's id.
     */
    private static final String UID = "uid-ann";
    private static final String EMAIL = "ann@example.com";

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferencesUtil.getDefaultSharedPrefs(app);
    /**
     * Saved at construction so tearDown can undo the zone change one test makes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<ActivityHabits> main;
    private ActivitySettings settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void settingsShowOfflineAccountAndToggles() throws Exception {
        startApp(false);
        openSettings();

        assertEquals("Habits version 1.0.00",
                ((TextView) settings.findViewById(R.id.textViewAppVersion)).getText().toString());
        assertEquals("log in", pref("user_email").getTitle().toString());
        assertEquals("sign in with Google to back up your habits", pref("user_email").getSummary().toString());
        // Offline, auto backup can't be switched on and there is no backup time to show.
        assertFalse(pref("backup_auto").isEnabled());
        assertEquals("no backup", pref("backup").getSummary().toString());

        // The main screen's check marks read this switch on every short press.
        assertTrue(PreferencesHelper.isShortPressToggle());
        // One click flips the stored switch that PreferencesHelper reads.
        pref("pref_short_toggle").performClick();
        assertFalse(PreferencesHelper.isShortPressToggle());
    }

    @Test
    public void offlineBackupAndRestoreAskToLogIn() throws Exception {
        startApp(false);
        openSettings();
        // Offline, both actions open a dialog that offers log in instead of acting.
        for (String key : new String[] {"backup", "restore"}) {
            pref(key).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("log in", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        }
        // Confirming the last dialog starts Google's sign-in activity for a result.
        confirm();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                shadowOf(settings).peekNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backupUploadsHabitsAndCheckMarks() throws Exception {
        // Each habit gets one stored mark, for today.
        addHabits("read", "run");
        startApp(true);
        openSettings();
        assertEquals("log out", pref("user_email").getTitle().toString());
        assertEquals(EMAIL, pref("user_email").getSummary().toString());
        assertTrue(pref("backup_auto").isEnabled());

        pref("backup").performClick();
        // The progress overlay shows while the upload runs and is hidden again once it ends.
        assertTrue(settings.findViewById(R.id.overlayProgress).isShown());
        // The document gains unixTime only when the upload is done, so the wait polls for that
        // key.
        TestSupport.waitFor(() -> backup().contains("unixTime"));
        TestSupport.settle();

        List<Map<String, Object>> habits = habitsOf(backup());
        Set<Object> names = new HashSet<>();
        habits.forEach(h -> names.add(((Map<?, ?>) h.get("habit")).get("name")));
        assertEquals(Set.of("read", "run"), names);
        // Each habit has one stored mark but 30 in the backup, so the upload carries the full 30
        // days, stored or filled.
        assertEquals(30, ((List<?>) habits.get(0).get("checkMarks")).size());
        // The local backup_time preference holds the same time as the document.
        assertEquals(backup().get("unixTime"), prefs.getLong("backup_time", -1));
        assertTrue(pref("backup").getSummary().toString().startsWith("last backup: "));
        assertFalse(settings.findViewById(R.id.overlayProgress).isShown());
    }

    @Test
    public void restoreReplacesLocalHabits() throws Exception {
        addHabits("read", "run");
        startApp(true);
        openSettings();
        pref("backup").performClick();
        TestSupport.waitFor(() -> backup().contains("unixTime"));
        long today = DateUtils.getTodayTimestamp().getUnixTime();
        // After the backup, each habit gets a NO_MANUAL mark for today and a third habit is added,
        // giving the restore local changes to undo.
        onWorker(dao -> dao.getAllHabitsCheckMarks().blockingGet().forEach(h -> dao.insertCheckMark(
                new CheckMark(h.getHabit().getId(), today, CheckMark.CheckMarkVal.NO_MANUAL))));
        addHabits("swim");

        pref("restore").performClick();
        confirm();
        // Restore finishes settings with the Backup extra set, and that result then goes to the
        // main screen.
        TestSupport.waitFor(settings::isFinishing);
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("Backup", false));
        TestSupport.returnResult(main.get(), settings);

        List<HabitCheckMarks> local = localHabits();
        // swim, added after the backup, is gone.
        assertEquals(Set.of("read", "run"), habitNames(local));
        // 60 marks: 30 for each of the two restored habits.
        assertEquals(60, local.stream().mapToInt(h -> h.getCheckMarks().size()).sum());
        assertTrue(local.stream().allMatch(h -> h.getCheckMarks().stream().anyMatch(
                m -> m.getCheckMarkValue() == CheckMark.CheckMarkVal.YES_MANUAL)));
        // The list screen's adapter shows the restored habits as well, not only the database.
        assertEquals(Set.of("read", "run"), habitNames(
                ((AdapterHabits) main.get().<RecyclerView>findViewById(R.id.listHabits).getAdapter()).getHabits()));
    }

    @Test
    public void logInFromSettingsThenLogOut() throws Exception {
        addHabits("read");
        startApp(false);
        openSettings();
        pref("user_email").performClick();
        // Signing in from settings updates the account entry in place.
        TestSupport.answerGoogleSignIn(settings, UID, EMAIL);
        assertEquals("log out", pref("user_email").getTitle().toString());
        assertEquals(EMAIL, pref("user_email").getSummary().toString());
        settings.findViewById(R.id.imageViewBackArrow).performClick();
        backToMain();
        // Going back after logging in starts no other screen from the main screen.
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        openSettings();
        pref("user_email").performClick();
        // Confirming log out clears the user, every preference, all habits and all marks, then
        // finishes settings with the LogOut extra.
        confirm();
        TestSupport.waitFor(settings::isFinishing);
        assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("LogOut", false));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(prefs.getAll().isEmpty());
        assertTrue(localHabits().isEmpty());
        onWorker(dao -> assertTrue(dao.getCheckmarksByHabit(0, Long.MAX_VALUE).blockingGet().isEmpty()));
        backToMain();

        // Back on the main screen the empty view shows, and the auth screen is started again.
        assertTrue(main.get().findViewById(R.id.containerEmpty).isShown());
        assertEquals(ActivityAuth.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoBackupOncePerDay() throws Exception {
        addHabits("read");
        startApp(true);
        // The first restart after sign-in writes a backup holding the single habit.
        restart();
        long first = (Long) backup().get("unixTime");
        assertEquals(1, habitsOf(backup()).size());

        // The pause means a second write would carry a different millisecond time; an unchanged
        // unixTime shows that none happened on the same day.
        Thread.sleep(5);
        restart();
        assertEquals(first, backup().get("unixTime"));
    }

    /**
     * Runs in a zone whose date differs from UTC's now, so that days must be local ones: UTC-12 is
     * a day behind before 12:00 UTC, UTC+14 a day ahead from 10:00; 11:00 keeps both an hour away
     * from local midnight.
     */
    @Test
    public void autoBackupNeedsYesterdaysBackupAutoOnAndUser() throws Exception {
        long now = System.currentTimeMillis();
        // Epoch milliseconds count from UTC midnight, so the remainder is the UTC time of day,
        // compared here in milliseconds.
        boolean beforeEleven = now % DateUtils.DAY_LENGTH < 11 * DateUtils.HOUR_LENGTH;
        // Etc zone names invert the sign: Etc/GMT+12 is UTC-12 and Etc/GMT-14 is UTC+14.
        TimeZone.setDefault(TimeZone.getTimeZone(beforeEleven ? "Etc/GMT+12" : "Etc/GMT-14"));
        addHabits("read");
        startApp(true);

        // A backup made now counts as today's, so restart writes no new one.
        assertEquals(now, writtenOnRestart(now));
        // A backup exactly one day old falls on yesterday in the local zone, so restart replaces
        // it with a new time.
        assertNotEquals(now - DateUtils.DAY_LENGTH, writtenOnRestart(now - DateUtils.DAY_LENGTH));

        PreferencesUtil.saveBooleanPreference(app, "backup_auto", false);
        // With auto backup off, even a backup from time 1 is left alone.
        assertEquals(1L, writtenOnRestart(1L));

        PreferencesUtil.saveBooleanPreference(app, "backup_auto", true);
        PreferencesUtil.saveBooleanPreference(app, "without_auth", true);
        // Setting without_auth blocks the automatic backup as well, with auto backup on and the
        // user still signed in.
        assertEquals(1L, writtenOnRestart(1L));
    }

    @Test
    public void backupSummaryAndEmptyBackups() throws Exception {
        startApp(true);
        // GregorianCalendar counts months from zero, and the time is built in the default zone.
        prefs.edit().putLong("backup_time", new GregorianCalendar(2024, 2, 3, 14, 5).getTimeInMillis()).apply();
        openSettings();
        // The summary gives the stored time as day, short month name and 24-hour time.
        assertEquals("last backup: 3 Mar at 14:05", pref("backup").getSummary().toString());

        // No habits: nothing is written.
        pref("backup").performClick();
        TestSupport.settle();
        // Without habits the document never gains unixTime, and the overlay stays hidden.
        assertFalse(backup().contains("unixTime"));
        assertFalse(settings.findViewById(R.id.overlayProgress).isShown());

        // No document at all, then a document without habits.
        pref("restore").performClick();
        confirm();
        assertEquals("Backup is empty", TestSupport.snackbarText(settings));
        // Ten seconds of main-looper time outlast the snackbar, so it is gone afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(TestSupport.snackbarText(settings));
        // A document with an empty habits list counts as empty too, and settings stays open.
        FirebaseFirestore.getInstance().collection("data").document(UID)
                .set(Map.of("habits", new ArrayList<>(), "unixTime", 1L));
        pref("restore").performClick();
        confirm();
        assertEquals("Backup is empty", TestSupport.snackbarText(settings));
        assertFalse(settings.isFinishing());
    }

    /** Starts the app as a new user does and either signs in with Google or goes on offline. */
    private void startApp(boolean signIn) throws Exception {
        // For a new user the main screen starts the auth screen, which startNext picks up.
        main = Robolectric.buildActivity(ActivityHabits.class).setup();
        ActivityAuth auth = TestSupport.startNext(main.get(), ActivityAuth.class);
        if (signIn) {
            auth.findViewById(R.id.containerContinueGoogle).performClick();
            TestSupport.answerGoogleSignIn(auth, UID, EMAIL);
        } else {
            auth.findViewById(R.id.textViewWithoutAuth).performClick();
        }
        TestSupport.returnResult(main.get(), auth);
        // Clears queued activity starts so that later peeks see only what the test itself
        // triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Starts the main screen again; the backup is decided when its list has loaded. */
    private void restart() throws Exception {
        main = Robolectric.buildActivity(ActivityHabits.class).setup();
        RecyclerView list = main.get().findViewById(R.id.listHabits);
        // The wait needs a non-empty list, so every caller has at least one habit stored.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        TestSupport.settle();
    }

    /**
     * Stores a backup made at the given time, as the document and the preference that the last load
     * read from it, starts the app again and returns the stored time.
     */
    private Object writtenOnRestart(long unixTime) throws Exception {
        FirebaseFirestore.getInstance().collection("data").document(UID)
                .set(Map.of("habits", new ArrayList<>(), "unixTime", unixTime));
        PreferencesUtil.saveLongPreference(app, "backup_time", unixTime);
        restart();
        // The document's time after restart: the value passed in means no backup was made.
        return backup().get("unixTime");
    }

    private void openSettings() {
        main.get().findViewById(R.id.imageViewSettings).performClick();
        // settings is reassigned on every open, so the helpers always act on the latest screen.
        settings = TestSupport.startNext(main.get(), ActivitySettings.class);
    }

    /** Hands settings' result to the main screen, which then comes to the front again. */
    private void backToMain() throws Exception {
        TestSupport.returnResult(main.get(), settings);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.pause().resume();
    }

    private Preference pref(String key) throws Exception {
        // settle runs first so that earlier clicks have taken effect before a preference is read.
        TestSupport.settle();
        // Signing in replaces the fragment, so it is looked up each time.
        return ((FragmentSettings) settings.getSupportFragmentManager()
                .findFragmentById(R.id.containerSettingsFragment)).findPreference(key);
    }

    private void confirm() throws Exception {
        // Always the positive button of the latest dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
    }

    private static DocumentSnapshot backup() {
        return FirebaseFirestore.getInstance().collection("data").document(UID).get().getResult();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> habitsOf(DocumentSnapshot backup) {
        // Unchecked cast of the habits list Firestore gives back for the document.
        return (List<Map<String, Object>>) backup.get("habits");
    }

    private void addHabits(String... names) throws Exception {
        // Each habit is daily and gets one YES_MANUAL mark for today.
        long today = DateUtils.getTodayTimestamp().getUnixTime();
        onWorker(dao -> {
            for (String name : names) {
                Habit habit = new Habit();
                habit.setName(name);
                habit.setHexColorStr("#FF0000");
                habit.setFrequency(new Frequency(1, 1));
                long id = dao.insertHabit(habit);
                dao.insertCheckMarks(Collections.singletonList(
                        new CheckMark(id, today, CheckMark.CheckMarkVal.YES_MANUAL)));
            }
        });
    }

    private List<HabitCheckMarks> localHabits() throws Exception {
        List<HabitCheckMarks> result = new ArrayList<>();
        onWorker(dao -> result.addAll(dao.getAllHabitsCheckMarks().blockingGet()));
        return result;
    }

    private static Set<String> habitNames(List<HabitCheckMarks> habits) {
        Set<String> names = new HashSet<>();
        habits.forEach(h -> names.add(h.getHabit().getName()));
        return names;
    }

    private void onWorker(java.util.function.Consumer<HabitsDao> work) {
        TestSupport.onWorker(() -> {
            // Returns null because TestSupport.onWorker takes a task that yields a value.
            work.accept(AppDatabase.getAppDatabase(app).habitsDao());
            return null;
        });
    }
}
