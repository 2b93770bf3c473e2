/*
 * Exercises the habit list end to end under Robolectric with native graphics. Each test resets the
 * shared state, stores habits through the real DAO off the main thread where needed, and then
 * starts the launcher with the offline flag set so that it stays on the list. Assertions read what
 * views actually draw through a recording Canvas, read private fields by reflection, and read the
 * database back to check what the app stored. The tests cover creating a habit with a colour and a
 * frequency, the drawn rows, header, footer and chart, toggling marks, the adapter's insert and
 * remove notices, and horizontal scrolling and drag reordering that survive a restart.
 */
package com.teldanix.qhabits.habits;

import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.NO_AUTO;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.NO_MANUAL;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.YES_MANUAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.android.colorpicker.ColorPanelView;
import com.teldanix.qhabits.R;
import com.teldanix.qhabits.TestSupport;
import com.teldanix.qhabits.data.AppDatabase;
import com.teldanix.qhabits.habits.list.AdapterHabits;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.Frequency;
import com.teldanix.qhabits.habits.model.Habit;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;
import com.teldanix.qhabits.habits.model.HabitDataUtil;
import com.teldanix.qhabits.models.Score;
import com.teldanix.qhabits.settings.PreferencesUtil;
import com.teldanix.qhabits.util.DateUtils;
import com.teldanix.qhabits.views.ProgressChart;
import com.teldanix.qhabits.views.bubbleseekbar.BubbleSeekBar;
import com.teldanix.qhabits.views.scrollable.FooterScrollable;
import com.teldanix.qhabits.views.scrollable.ScrollableChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/** Creating, listing, toggling, scrolling and reordering habits from the launcher, offline, with the real database. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HabitsTest {

    /**
     * The check and cross characters that a check-mark button draws for a done and a not-done day;
     * drawn() collects them as text.
     */
    private static final String YES = "\u2713";
    private static final String NO = "\u2717";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Today's timestamp in milliseconds; seeded marks sit at whole DAY_LENGTH steps back from it.
     */
    private final long today = DateUtils.getTodayTimestamp().getUnixTime();
    /**
     * The controller is kept so that a test can pause and stop the activity, not just read it.
     */
    private ActivityController<ActivityHabits> controller;
    private ActivityHabits habits;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void createHabit() throws Exception {
        startApp();
        // With nothing stored, the empty-state view is visible.
        assertEquals(View.VISIBLE, habits.findViewById(R.id.containerEmpty).getVisibility());
        habits.findViewById(R.id.imageViewNewHabit).performClick();
        ActivityCreateHabit create = TestSupport.startNext(habits, ActivityCreateHabit.class);
        assertEquals("create habit", text(create.findViewById(R.id.textViewTitle)));
        TextView name = create.findViewById(R.id.editTextName);
        // Saving with an empty name sets an error on the field and keeps the screen open.
        create.findViewById(R.id.textViewSave).performClick();
        assertEquals("cannot be blank", name.getError());
        assertFalse(create.isFinishing());

        name.setText("Read");
        // The colour picker opens as a dialog fragment tagged ColorPicker; settle lets it show
        // before its window is searched.
        create.findViewById(R.id.colorButton).performClick();
        TestSupport.settle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("ColorPicker")).getDialog();
        // Takes the swatch inside the fourth child of the preset grid and reads its colour before
        // clicking, so the later checks compare against that exact value.
        ColorPanelView swatch = find(find(dialog.getWindow().getDecorView(), GridView.class).getChildAt(3), ColorPanelView.class);
        int color = swatch.getColor();
        swatch.performClick();
        // Confirming the choice must repaint the top bar's plain colour background with the picked
        // colour.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals(color, background(create.findViewById(R.id.containerTopBar)));
        View save = create.findViewById(R.id.containerSave);
        // The save area is drawn into a bitmap, and the pixel a quarter of the way across and
        // halfway down must be the picked colour.
        Bitmap pixels = Bitmap.createBitmap(save.getWidth(), save.getHeight(), Bitmap.Config.ARGB_8888);
        save.draw(new Canvas(pixels));
        assertEquals(color, pixels.getPixel(save.getWidth() / 4, save.getHeight() / 2));
        ((BubbleSeekBar) create.findViewById(R.id.seekBarFrequency)).setProgress(3);
        // Progress 3 on the frequency bar reads as once in 3 days and is stored below as the
        // fraction 1/3.
        assertEquals("once in 3 days", text(create.findViewById(R.id.textViewFrequencyValue)));
        create.findViewById(R.id.textViewSave).performClick();
        // Handing the result back lets the launcher add the new habit, which hides the empty view.
        TestSupport.returnResult(habits, create);
        assertEquals(View.GONE, habits.findViewById(R.id.containerEmpty).getVisibility());

        // The new row's name is drawn in the habit's colour.
        assertEquals(color, ((TextView) row(0).findViewById(R.id.textViewHabitsName)).getCurrentTextColor());
        // waitFor polls because the save happens in the background; the habit is expected with 30
        // marks.
        TestSupport.waitFor(() -> stored().size() == 1 && stored().get(0).getCheckMarks().size() == 30);
        HabitCheckMarks saved = stored().get(0);
        assertEquals("Read", saved.getHabit().getName());
        // Only the RGB part is stored, as six upper-case hex digits after '#': a colour of
        // 0xFFE91E63 is stored as "#E91E63".
        assertEquals(String.format("#%06X", color & 0xFFFFFF), saved.getHabit().getHexColorStr());
        assertEquals(1, saved.getHabit().getFrequency().getNumerator());
        assertEquals(3, saved.getHabit().getFrequency().getDenominator());
        Collections.sort(saved.getCheckMarks());
        // Sorted newest first, mark i sits exactly i days before today, so the 30 marks cover
        // today and the 29 days before it.
        for (int i = 0; i < 30; i++) {
            assertEquals(today - i * DateUtils.DAY_LENGTH, (long) saved.getCheckMarks().get(i).getUnixTime());
        }
    }

    @Test
    public void listShowsRowsHeaderFooterAndChart() throws Exception {
        // Run is done today and yesterday; Read is not done today but is done on the two days
        // before, and every later day is NO_AUTO.
        seed("Run", 1, YES_MANUAL, YES_MANUAL);
        seed("Read", 1, NO_AUTO, YES_MANUAL, YES_MANUAL);
        startApp();
        // Rows follow seeding order, because seed gives each habit the next position.
        assertEquals("Read", text(row(1).findViewById(R.id.textViewHabitsName)));
        // Robolectric's screen is 320dp wide: (320 - 120) / 48 leaves room for 4 columns.
        assertEquals(List.of(NO, YES, YES, NO), drawn(row(1).findViewById(R.id.checkMarkPanelView)));
        // For each shown day, newest first, the header draws the short English weekday in capitals
        // and then the day of the month; a star follows yesterday, when both habits are done.
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            LocalDate day = LocalDate.now().minusDays(i);
            dates.add(day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH).toUpperCase());
            dates.add(String.valueOf(day.getDayOfMonth()));
            if (i == 1) dates.add("*"); // the only day both are done
        }
        assertEquals(dates, drawn(habits.findViewById(R.id.scrollable_header)));
        // The footer counts the habits done on each shown day: 1 today, 2 yesterday, 1 two days
        // ago and 0 three days ago.
        assertEquals(List.of("1", "2", "1", "0"), drawn(footer()));
        // scores is private, so it is read by reflection; its first four values equal those footer
        // counts divided by the two habits.
        List<Score> scores = field(chart(), "scores");
        assertEquals(List.of(0.5, 1.0, 0.5, 0.0), scores.subList(0, 4).stream().map(Score::getValue).collect(Collectors.toList()));
    }

    @Test
    public void toggleStoresMarksAndRecounts() throws Exception {
        // Run gets no marks, so all 30 of its days are stored as NO_AUTO.
        seed("Run", 1);
        // Once in 3 days, done yesterday, today not stored yet: the load fills today.
        seed("Read", 3, null, YES_MANUAL);
        startApp();
        // Read's button for today draws a single check.
        assertEquals(List.of(YES), drawn(button(1, 0)));
        View header = habits.findViewById(R.id.scrollable_header);

        // A long press stores YES_MANUAL for Run today. With both habits now done today, the
        // header gains a star, Read's button background becomes 0xFF69F0AE, the footer counts 2,
        // and Run's ring draws a 360 degree arc followed by a 12 degree one.
        button(0, 0).performLongClick();
        TestSupport.waitFor(() -> today(0) == YES_MANUAL);
        assertTrue(drawn(header).contains("*"));
        assertEquals(0xFF69F0AE, background(button(1, 0)));
        assertEquals("2", drawn(footer()).get(0));
        assertEquals(List.of("arc 360", "arc 12"), drawn(row(0).findViewById(R.id.ringViewScore)));

        // A second long press turns the manual yes into NO_MANUAL and undoes each of those
        // changes.
        button(0, 0).performLongClick();
        TestSupport.waitFor(() -> today(0) == NO_MANUAL);
        assertFalse(drawn(header).contains("*"));
        assertEquals(Color.TRANSPARENT, background(button(1, 0)));
        assertEquals("1", drawn(footer()).get(0));

        button(0, 0).performClick(); // pref_short_toggle is on by default
        TestSupport.waitFor(() -> today(0) == YES_MANUAL);
        // With pref_short_toggle off, a short click only shows the hint snackbar and leaves
        // today's mark at YES_MANUAL.
        PreferencesUtil.saveBooleanPreference(app, "pref_short_toggle", false);
        button(0, 0).performClick();
        TestSupport.settle();
        assertEquals("long press to toggle", text(habits.findViewById(com.google.android.material.R.id.snackbar_text)));
        assertEquals(YES_MANUAL, today(0));
    }

    @Test
    public void adapterTellsTheListWhereRowsComeAndGo() throws Exception {
        // Making the list visible lets the RecyclerView lay out; the observer records each insert
        // or remove notice as +start,count or -start,count.
        startApp();
        RecyclerView list = habits.findViewById(R.id.listHabits);
        list.setVisibility(View.VISIBLE);
        AdapterHabits adapter = (AdapterHabits) list.getAdapter();
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) { told.add("+" + start + "," + count); }

            @Override
            public void onItemRangeRemoved(int start, int count) { told.add("-" + start + "," + count); }
        });
        // Two habits are built in memory and added one at a time, settling after each, so every
        // notice is recorded before the next change.
        List<HabitCheckMarks> rows = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            Habit habit = new Habit();
            habit.setId(id);
            habit.setName("Habit " + id);
            habit.setHexColorStr("#E91E63");
            habit.setFrequency(new Frequency(1, 1));
            rows.add(new HabitCheckMarks(habit, new ArrayList<>()));
            HabitDataUtil.populateCheckMark(rows.get(id - 1));
            adapter.addHabit(rows.get(id - 1));
            TestSupport.settle();
        }
        // The first row brings the footer and chart, the last takes them away.
        adapter.removeHabit(rows.get(1));
        TestSupport.settle();
        adapter.removeHabit(rows.get(0));
        TestSupport.settle();
        // Traced: the first add inserts 3 items at 0 and the second inserts 1 at position 1;
        // removing habit 2 takes 1 item at 1, and removing the last habit takes 3 items at 0.
        assertEquals(List.of("+0,3", "+1,1", "-1,1", "-0,3"), told);
        // No rows remain laid out once the last habit is gone.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void scrollAndReorderAreKept() throws Exception {
        // Run is done today and two days ago; Read is done only yesterday.
        seed("Run", 1, YES_MANUAL, NO_AUTO, YES_MANUAL);
        seed("Read", 1, NO_AUTO, YES_MANUAL);
        startApp();
        ScrollableChart header = habits.findViewById(R.id.scrollable_header);
        drag(header, -100); // two 48px columns to the left: two days older
        // dx is -100 and the columns are 48px, so (int)(-100 / 48) is -2 buckets; the header's
        // offset rising to 2 for a leftward drag means its direction is -1. The chart follows
        // without being touched.
        assertEquals(2, header.getDataOffset());
        assertEquals(2, chart().getDataOffset());
        // At offset 2, Run's panel starts two days ago: YES, then NO_AUTO for the next three days.
        // Only Run is done on that day, so the footer reads 1, 0, 0, 0.
        assertEquals(List.of(YES, NO, NO, NO), drawn(row(0).findViewById(R.id.checkMarkPanelView)));
        assertEquals(List.of("1", "0", "0", "0"), drawn(footer()));
        // The offset is clamped: 2000px is 41 buckets, so 2 + 41 stops at the maximum of 26, and
        // dragging back gives 26 - 41, which stops at 0.
        drag(header, -2000);
        assertEquals(26, header.getDataOffset());
        drag(header, 2000);
        assertEquals(0, header.getDataOffset());

        // ItemTouchHelper asks its callback for these while a row is dragged.
        RecyclerView list = habits.findViewById(R.id.listHabits);
        // mCallback is a private field of the list's first item decoration, read by reflection.
        ItemTouchHelper.Callback callback = field(list.getItemDecorationAt(0), "mCallback");
        // Position 2 comes after the two habit rows, so it gets no movement flags and no row may
        // be dropped onto it.
        assertEquals(0, callback.getMovementFlags(list, holder(2)));
        assertFalse(callback.canDropOver(list, holder(1), holder(2)));
        // Moving row 1 onto row 0 reorders the adapter's list at once, so Read comes first.
        callback.onMove(list, holder(1), holder(0));
        List<String> shown = shown();
        assertTrue(shown.get(0).startsWith("Read"));
        // The new order is expected in the database only after the activity is paused and stopped,
        // so waitFor polls for it.
        controller.pause().stop();
        TestSupport.waitFor(() -> "Read".equals(stored().get(0).getHabit().getName()));

        TestSupport.reset(); // a new process opens the database again
        startApp();
        // After the restart, the list must show the same names, marks and order as before.
        assertEquals(shown, shown());
    }

    private void startApp() throws InterruptedException {
        // Setting without_auth keeps the launcher on the habit list instead of starting sign-in;
        // settle lets the first database load finish.
        PreferencesUtil.saveBooleanPreference(app, "without_auth", true);
        controller = Robolectric.buildActivity(ActivityHabits.class).setup();
        habits = controller.get();
        TestSupport.settle();
    }

    /** Stores a habit done once in the given days; marks[i] is i days ago (null: none), the rest NO_AUTO. */
    private void seed(String name, int days, CheckMark.CheckMarkVal... marks) {
        TestSupport.onWorker(() -> {
            Habit habit = new Habit();
            habit.setName(name);
            habit.setHexColorStr("#E91E63");
            habit.setFrequency(new Frequency(1, days));
            // The position is the number of habits already stored, so habits list in seeding
            // order.
            habit.setPosition(stored().size());
            long id = AppDatabase.getAppDatabase(app).habitsDao().insertHabit(habit);
            List<CheckMark> list = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                // A null mark stores nothing for that day, and days beyond the given marks get
                // NO_AUTO. For example, seed("Read", 3, null, YES_MANUAL) stores days 1 to 29 and
                // leaves today empty.
                if (i >= marks.length || marks[i] != null) {
                    list.add(new CheckMark(id, today - i * DateUtils.DAY_LENGTH, i < marks.length ? marks[i] : NO_AUTO));
                }
            }
            AppDatabase.getAppDatabase(app).habitsDao().insertCheckMarks(list);
            return id;
        });
    }

    private List<HabitCheckMarks> stored() {
        // Reads run on a worker thread because Room refuses the main thread.
        return TestSupport.onWorker(() -> AppDatabase.getAppDatabase(app).habitsDao().getAllHabitsCheckMarks().blockingGet());
    }

    /** Today's stored mark of the habit at the given position. */
    private CheckMark.CheckMarkVal today(int position) {
        HabitCheckMarks habit = stored().get(position);
        // The key has only the habit id and today's time; indexOf finds the stored mark equal to
        // it, and a missing mark would give index -1 and throw.
        CheckMark key = new CheckMark(habit.getHabit().getId(), today, null);
        return habit.getCheckMarks().get(habit.getCheckMarks().indexOf(key)).getCheckMarkValue();
    }

    private RecyclerView.ViewHolder holder(int position) {
        // Returns null when no view holder is bound at that position.
        return ((RecyclerView) habits.findViewById(R.id.listHabits)).findViewHolderForAdapterPosition(position);
    }

    private View row(int position) {
        return holder(position).itemView;
    }

    private View button(int row, int column) {
        // Column 0 is the newest shown day, which the toggle tests use as today.
        return ((ViewGroup) row(row).findViewById(R.id.checkMarkPanelView)).getChildAt(column);
    }

    private FooterScrollable footer() {
        // Returns the first footer found depth-first under the list, or null.
        return find(habits.findViewById(R.id.listHabits), FooterScrollable.class);
    }

    private ProgressChart chart() {
        return find(habits.findViewById(R.id.listHabits), ProgressChart.class);
    }

    /** Each row's name and its marks, as the list holds them. */
    private List<String> shown() {
        return ((AdapterHabits) ((RecyclerView) habits.findViewById(R.id.listHabits)).getAdapter()).getHabits().stream()
                .map(h -> h.getHabit().getName() + h.getCheckMarks().stream().map(CheckMark::getCheckMarkValue)
                        .collect(Collectors.toList())).collect(Collectors.toList());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static int background(View view) {
        // Throws ClassCastException unless the background is a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search that checks the root itself first and returns null if no view of that
        // type exists.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts and arc sweeps a view draws, in order. */
    private static List<String> drawn(View view) {
        List<String> out = new ArrayList<>();
        // The overrides record text and arc calls instead of painting them; other draw calls still
        // paint into the throwaway bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                out.add(text);
            }

            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
                // Sweeps are rounded, so an arc of 359.6 degrees records as "arc 360".
                out.add("arc " + Math.round(sweep));
            }
        });
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by the object's own class, not those
        // inherited from superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Drags a finger sideways across the view by dx pixels. */
    private static void drag(View view, float dx) {
        float x = view.getWidth() / 2f;
        // A down, one move and an up, all at y 10 from the view's centre; the single move covers
        // the whole dx, which is more than the touch slop and purely horizontal, so the view
        // starts dragging.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, x + dx, 10, 0));
        // Idling runs the work posted during the drag, such as redraws, before the test reads the
        // offsets.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
