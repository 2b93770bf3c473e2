/*
 * Robolectric tests of the screen that shows one habit's charts, which opens when a row of the
 * habit list is tapped, and of its edit and delete buttons. setUp seeds two habits through store,
 * which turns a letter string into 30 stored daily marks. launch waits for both rows to appear,
 * open taps a row, and loaded waits until the chart data has arrived. Assertions read private
 * chart fields through field, so they check the data handed to each chart rather than anything
 * drawn. Database calls block on the io scheduler, and checks after a save poll with
 * TestSupport.waitFor because the screens load and write asynchronously.
 */
package com.teldanix.qhabits.habits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.TestSupport;
import com.teldanix.qhabits.data.AppDatabase;
import com.teldanix.qhabits.data.dao.HabitsDao;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.Frequency;
import com.teldanix.qhabits.habits.model.Habit;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;
import com.teldanix.qhabits.models.Score;
import com.teldanix.qhabits.models.Streak;
import com.teldanix.qhabits.settings.PreferencesUtil;
import com.teldanix.qhabits.util.DateUtils;
import com.teldanix.qhabits.views.bubbleseekbar.BubbleSeekBar;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ViewHabitTest {

    /**
     * Run's letters, today first: a yes run over days 1 to 3, another over days 5 and 6, then
     * single yes days 8, 10, 12 and 14; today is n.
     */
    private static final String RUN = "nyyynyynynynyny";
    private HabitsDao dao;
    /**
     * Kept so later checks can pick Run out of the stored data by its id after an edit or a
     * delete.
     */
    private Habit run;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // Stored before any activity starts; launch then only waits for list rows and never
        // answers a sign-in screen.
        PreferencesUtil.saveBooleanPreference(RuntimeEnvironment.getApplication(), "without_auth", true);
        dao = AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).habitsDao();
        run = store("Run", "#E91E63", 2, RUN);
        // The empty string makes all 30 of Read's stored marks take letter index 0, the n kind, so
        // Read has no streaks and no done days.
        store("Read", "#3F51B5", 1, "");
    }

    /** Letter i of marks is the mark of i days ago, "noaym" in CheckMarkVal's order; later days are n. */
    private Habit store(String name, String color, int days, String marks) {
        return store(name, color, days, marks, 30);
    }

    private Habit store(String name, String color, int days, String marks, int stored) {
        Habit habit = new Habit();
        habit.setName(name);
        habit.setHexColorStr(color);
        habit.setFrequency(new Frequency(1, days));
        // Runs the inserts on the io scheduler and blocks until they finish, so the rows exist
        // before the caller goes on.
        Completable.fromAction(() -> {
            // The id returned by the insert is set first because every mark built below is keyed
            // by habit.getId().
            habit.setId(dao.insertHabit(habit));
            List<CheckMark> list = new ArrayList<>();
            for (int i = 0; i < stored; i++) {
                // The letter's position in noaym picks the enum constant by ordinal; days past the
                // end of marks get 0, so stored may exceed marks.length().
                int value = i < marks.length() ? "noaym".indexOf(marks.charAt(i)) : 0;
                list.add(new CheckMark(habit.getId(), day(i), CheckMark.CheckMarkVal.values()[value]));
            }
            dao.insertCheckMarks(list);
        }).subscribeOn(Schedulers.io()).blockingAwait();
        return habit;
    }

    private static long day(int daysAgo) {
        // Today's timestamp moved back daysAgo days and given as unix time, the form that marks
        // store and that chart timestamps are compared against.
        return DateUtils.getTodayTimestamp().minus(daysAgo).getUnixTime();
    }

    private List<CheckMark> allMarks() {
        // Called with the range 0 to Long.MAX_VALUE and used in these tests as every stored mark
        // of every habit.
        return dao.getCheckmarksByHabit(0, Long.MAX_VALUE).subscribeOn(Schedulers.io()).blockingGet();
    }

    private List<HabitCheckMarks> stored() {
        return dao.getAllHabitsCheckMarks().subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Reads a field declared on the object's own runtime class; getDeclaredField does not search
     * superclasses, and a missing or renamed field fails the test as an AssertionError.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(ActivityHabits main, String name) {
        RecyclerView list = main.findViewById(R.id.listHabits);
        // Only the children the RecyclerView has attached are scanned, so a row that is not laid
        // out counts as absent; a null result is how tests check that a row is gone.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.textViewHabitsName);
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int color(Activity activity) {
        // Casts the top bar's background to ColorDrawable, so the screen must set a plain color
        // there.
        return ((ColorDrawable) activity.findViewById(R.id.containerTopBar).getBackground()).getColor();
    }

    private ActivityHabits launch() throws InterruptedException {
        // setup() drives the activity to resumed, but the rows come from an async load, hence the
        // wait for both seeded names.
        ActivityHabits main = Robolectric.buildActivity(ActivityHabits.class).setup().get();
        TestSupport.waitFor(() -> row(main, "Run") != null && row(main, "Read") != null);
        return main;
    }

    private ActivityViewHabit open(ActivityHabits main, String name) throws InterruptedException {
        row(main, name).performClick();
        // startNext takes the activity that the click started, and loaded then waits for its chart
        // data.
        return loaded(TestSupport.startNext(main, ActivityViewHabit.class));
    }

    /** Waits for the screen's check marks to reach its charts. */
    private static ActivityViewHabit loaded(ActivityViewHabit view) throws InterruptedException {
        // The score chart's scores field stays null until data arrives, so a non-null value marks
        // the end of loading.
        TestSupport.waitFor(() -> field(view.findViewById(R.id.scoreChart), "scores") != null);
        return view;
    }

    /** Streak lengths the chart got, or null when it shows "no data" instead. */
    private static List<Integer> streaks(ActivityViewHabit view) {
        // The no-data text and the streak chart are shown one at a time; each branch asserts the
        // other view's visibility.
        if (view.findViewById(R.id.textViewNoData).getVisibility() == View.VISIBLE) {
            assertEquals(View.GONE, view.findViewById(R.id.streakChart).getVisibility());
            return null;
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.streakChart).getVisibility());
        List<Streak> shown = field(view.findViewById(R.id.streakChart), "streaks");
        List<Integer> lengths = new ArrayList<>();
        for (Streak streak : shown) lengths.add(streak.getLength());
        return lengths;
    }

    /**
     * Run covers the full path of score, streak and history data, and Read's all-n marks cover the
     * empty path.
     */
    @Test
    public void tappingARowShowsThatHabitsChartsAlone() throws Exception {
        ActivityHabits main = launch();
        ActivityViewHabit view = open(main, "Run");

        assertEquals("Run", text(view, R.id.textViewTitle));
        assertEquals(Color.parseColor("#E91E63"), color(view));
        // Oldest day first, each mark moves the score by 1/30; today not done is -1.
        List<Score> scores = field(view.findViewById(R.id.scoreChart), "scores");
        // 1f / 30 is float arithmetic, and the 1e-6 tolerance absorbs its rounding. Tracing back
        // from the oldest score: days 28 to 15 are n and stay at 0, day 14 gives 1/30, and
        // alternation keeps 1/30 or 0 down to day 8. Days 6 and 5 rise to 2/30, day 4 falls to
        // 1/30, days 3 to 1 climb to 4/30, and today gives -1.
        double step = 1f / 30;
        double[] newest = {-1, 4 * step, 3 * step, 2 * step, step, 2 * step, step, 0, step};
        // 30 marks are stored but the chart holds 29 scores, newest first; index 0 carries today's
        // timestamp.
        assertEquals(29, scores.size());
        for (int i = 0; i < newest.length; i++) assertEquals(newest[i], scores.get(i).getValue(), 1e-6);
        assertEquals(day(0), scores.get(0).getTimestamp().getUnixTime());
        // Streaks 3, 2 and four of 1: the five longest, longest first.
        assertEquals(List.of(3, 2, 1, 1, 1), streaks(view));
        Set<Long> done = new HashSet<>();
        // The done days are exactly the days of the y letters; n days and the 15 later n days
        // never appear.
        for (int i = 0; i < RUN.length(); i++) if (RUN.charAt(i) == 'y') done.add(day(i));
        assertEquals(done, field(view.findViewById(R.id.historyChart), "doneDays"));

        // Opens a second view screen from the same list screen.
        view = open(main, "Read");
        assertEquals("Read", text(view, R.id.textViewTitle));
        assertNull(streaks(view));
        assertTrue(((Set<?>) field(view.findViewById(R.id.historyChart), "doneDays")).isEmpty());
    }

    /**
     * These habits are stored after setUp and are opened directly through viewOf, without the
     * list.
     */
    @Test
    public void streakRuleOfTheViewScreen() throws Exception {
        // Every YES kind extends a streak, and a streak reaching today closes there.
        assertEquals(List.of(30), streaksOf(store("All", "#009688", 1, "amyamyamyamyamyamyamyamyamyamy")));
        // NO_AUTO and NO_MANUAL both end a streak; a YES today after a NO is a streak of 1.
        assertEquals(List.of(2, 1), streaksOf(store("Some", "#009688", 1, "yoyyn")));
        // Fewer stored marks than the score chart's 29 days: each gets its score.
        ActivityViewHabit view = viewOf(store("New", "#009688", 1, "yny", 3));
        // yny stored over 3 days gives one-day streaks today and two days ago, split by
        // yesterday's n, and one score per stored day.
        assertEquals(List.of(1, 1), streaks(view));
        assertEquals(3, ((List<?>) field(view.findViewById(R.id.scoreChart), "scores")).size());
    }

    private List<Integer> streaksOf(Habit habit) throws InterruptedException {
        return streaks(viewOf(habit));
    }

    private static ActivityViewHabit viewOf(Habit habit) throws InterruptedException {
        // Skips the list: the activity is built straight from an intent whose Habit extra is a
        // HabitCheckMarks made from the habit alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityViewHabit.class)
                .putExtra("Habit", new HabitCheckMarks(habit));
        return loaded(Robolectric.buildActivity(ActivityViewHabit.class, intent).setup().get());
    }

    /**
     * Going back from the form leaves the view screen open and unchanged; saving closes it, and
     * both the list and the database then show the new name and once in 3 days.
     */
    @Test
    public void penEditsTheHabitAndTheList() throws Exception {
        ActivityHabits main = launch();
        ActivityViewHabit view = open(main, "Run");

        view.findViewById(R.id.imageViewEdit).performClick();
        ActivityCreateHabit form = TestSupport.startNext(view, ActivityCreateHabit.class);
        assertEquals("edit habit", text(form, R.id.textViewTitle));
        assertEquals("Run", text(form, R.id.editTextName));
        assertEquals(Color.parseColor("#E91E63"), color(form));
        // Frequency(1, 2) from setUp is shown on the form as this phrase.
        assertEquals("once in 2 days", text(form, R.id.textViewFrequencyValue));
        form.findViewById(R.id.imageViewBackArrow).performClick();
        TestSupport.returnResult(view, form);
        assertFalse(view.isFinishing());
        assertEquals("Run", text(view, R.id.textViewTitle));

        view.findViewById(R.id.imageViewEdit).performClick();
        form = TestSupport.startNext(view, ActivityCreateHabit.class);
        ((EditText) form.findViewById(R.id.editTextName)).setText("Jog");
        ((BubbleSeekBar) form.findViewById(R.id.seekBarFrequency)).setProgress(3);
        // The seek bar progress of 3 set above is read back below as frequency denominator 3.
        form.findViewById(R.id.textViewSave).performClick();
        TestSupport.returnResult(view, form);
        // A saved edit finishes the view screen, and its result is then handed to the list screen.
        assertTrue(view.isFinishing());
        TestSupport.returnResult(main, view);

        assertNotNull(row(main, "Jog"));
        assertNull(row(main, "Run"));
        TestSupport.waitFor(() -> {
            List<HabitCheckMarks> habits = stored();
            // The test does not rely on the order in which Read and Run come back, so Run is
            // picked by the id kept from setUp.
            Habit habit = habits.get(habits.get(0).getHabit().getId() == run.getId() ? 0 : 1).getHabit();
            return habits.size() == 2 && habit.getName().equals("Jog") && habit.getFrequency().getDenominator() == 3;
        });
    }

    /**
     * Cancel keeps the screen and the habit; confirm finishes the screen, and only Run and its 30
     * marks stay in the database.
     */
    @Test
    public void binDeletesAfterConfirmation() throws Exception {
        ActivityHabits main = launch();
        ActivityViewHabit view = open(main, "Read");

        view.findViewById(R.id.imageViewDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.settle();
        assertFalse(dialog.isShowing());
        assertFalse(view.isFinishing());

        view.findViewById(R.id.imageViewDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertTrue(view.isFinishing());
        TestSupport.returnResult(main, view);

        assertNull(row(main, "Read"));
        assertNotNull(row(main, "Run"));
        // Read's 30 marks are removed with it: 60 are stored before the delete and 30 after, all
        // of them Run's.
        TestSupport.waitFor(() -> stored().size() == 1 && allMarks().size() == 30);
        assertEquals(run.getId(), stored().get(0).getHabit().getId());
        for (CheckMark mark : allMarks()) assertEquals(run.getId(), mark.getHabitID());
    }
}
