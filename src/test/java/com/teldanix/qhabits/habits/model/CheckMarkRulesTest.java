/*
 * Tests, run under Robolectric for the view and its context, of the check mark rules the habit
 * list rests on: HabitDataUtil.populateCheckMark filling a 30-day window, done counts and
 * progress, the int converters, and the long-press cycle of CheckMarkView. Every habit comes from
 * the habit helper, which gives id 5 and stores marks newest first at today minus i days. Results
 * are read newest first through first.
 */
package com.teldanix.qhabits.habits.model;

import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.NO_AUTO;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.NO_MANUAL;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.YES_AUTO;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.YES_AUTO_MANUAL;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.YES_MANUAL;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.teldanix.qhabits.data.DataTypeConverter;
import com.teldanix.qhabits.util.DateUtils;
import com.teldanix.qhabits.views.checkmarks.CheckMarkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rules the habit list rests on: filling, counting, storing and toggling marks. */
@RunWith(RobolectricTestRunner.class)
public class CheckMarkRulesTest {

    /**
     * Taken once per test instance, so stored marks and expected times share the same midnight.
     */
    private final long today = DateUtils.getTodayTimestamp().getUnixTime();

    @Test
    public void populateFillsMissingDaysAndTheOpenPeriod() {
        HabitCheckMarks daily = habit(1, null, YES_MANUAL, null, NO_MANUAL);
        Collections.reverse(daily.getCheckMarks()); // oldest first, as the database returns them
        HabitDataUtil.populateCheckMark(daily);
        // Missing days, today included, are filled, and the list grows to a full 30 days, newest
        // first: index 29 is 29 days ago, and filled marks carry the habit's id 5.
        assertEquals(30, daily.getCheckMarks().size());
        assertEquals(today - 29 * DateUtils.DAY_LENGTH, (long) daily.getCheckMarks().get(29).getUnixTime());
        assertEquals(5, daily.getCheckMarks().get(0).getHabitID());
        // The stored YES_MANUAL on day 1 and NO_MANUAL on day 3 keep their values; days 0, 2 and 4
        // are filled with NO_AUTO.
        assertEquals(Arrays.asList(NO_AUTO, YES_MANUAL, NO_AUTO, NO_MANUAL, NO_AUTO), first(daily, 5));

        // Once in 4 days, done 2 days ago with nothing stored since: yesterday and today are covered.
        HabitCheckMarks open = habit(4, null, null, YES_MANUAL, NO_AUTO, NO_AUTO, NO_AUTO);
        // A yes 2 days ago in a 4-day period covers days 2, 1 and 0 and one day past today, so
        // both empty days become YES_AUTO while day 2 keeps YES_MANUAL.
        HabitDataUtil.populateCheckMark(open);
        assertEquals(Arrays.asList(YES_AUTO, YES_AUTO, YES_MANUAL, NO_AUTO), first(open, 4));

        // The period is over, or a newer NO stands before the yes: nothing is filled.
        HabitCheckMarks over = habit(3, null, YES_AUTO, YES_AUTO, YES_MANUAL, NO_AUTO);
        // A yes 3 days ago in a 3-day period covers only days 3, 2 and 1, so today falls outside
        // the period.
        HabitDataUtil.populateCheckMark(over);
        assertEquals(NO_AUTO, over.getCheckMarks().get(0).getCheckMarkValue());
        HabitCheckMarks no = habit(3, null, NO_MANUAL, YES_MANUAL, NO_AUTO);
        // The yes 2 days ago would reach today, but yesterday's NO_MANUAL is newer and stops it.
        HabitDataUtil.populateCheckMark(no);
        assertEquals(NO_AUTO, no.getCheckMarks().get(0).getCheckMarkValue());

        // Once in 4 days, done 31 days ago and not opened since: only the period's last two days are shown.
        CheckMark.CheckMarkVal[] away = new CheckMark.CheckMarkVal[35];
        // The yes 31 days ago covers days 31 to 28; days 31 and 30 fall outside the 30-day window,
        // so only indexes 28 and 29 become YES_AUTO and index 27 stays NO_AUTO.
        away[31] = YES_MANUAL;
        Arrays.fill(away, 32, 35, NO_AUTO);
        HabitCheckMarks back = habit(4, away);
        HabitDataUtil.populateCheckMark(back);
        assertEquals(Arrays.asList(NO_AUTO, YES_AUTO, YES_AUTO), first(back, 30).subList(27, 30));
        assertEquals(NO_AUTO, back.getCheckMarks().get(0).getCheckMarkValue());
    }

    /**
     * a gives YES_AUTO today and YES_AUTO_MANUAL two days ago, and b gives YES_MANUAL today, so
     * day 0 counts 2 and day 2 counts 1; NO kinds add nothing.
     */
    @Test
    public void countsAndProgressTakeOnlyYes() {
        HabitCheckMarks a = habit(1, YES_AUTO, NO_MANUAL, YES_AUTO_MANUAL);
        HabitCheckMarks b = habit(1, YES_MANUAL, NO_AUTO);
        HabitCheckMarks none = habit(1);
        // A null mark list must count as nothing rather than throw, and its progress is 0.
        none.setCheckMarks(null);
        int[] expected = new int[30];
        expected[0] = 2;
        expected[2] = 1;
        assertArrayEquals(expected, HabitDataUtil.getDoneCheckMarksCounts(Arrays.asList(a, b, none)));
        // 2 yes marks among a's 3 stored marks.
        assertEquals(2f / 3, HabitDataUtil.getHabitProgressPercent(a), 1e-6);
        assertEquals(0f, HabitDataUtil.getHabitProgressPercent(none), 0);
    }

    @Test
    public void convertersKeepValues() {
        // Every enum value must survive the trip to its int and back.
        for (CheckMark.CheckMarkVal value : CheckMark.CheckMarkVal.values()) {
            assertEquals(value, DataTypeConverter.checkMarkValFromInt(DataTypeConverter.checkMarkValToInt(value)));
        }
        // Null and the int 7 have fixed results that the test pins.
        assertEquals(-2, DataTypeConverter.checkMarkValToInt(null));
        assertEquals(NO_MANUAL, DataTypeConverter.checkMarkValFromInt(7));
    }

    /**
     * Each long press reports the next value to the listener and keeps it as the current one:
     * YES_AUTO goes to YES_AUTO_MANUAL, then NO_MANUAL, YES_MANUAL and NO_MANUAL, while NO_AUTO
     * goes straight to YES_MANUAL.
     */
    @Test
    public void longPressCyclesTheValue() {
        CheckMarkView view = new CheckMarkView(RuntimeEnvironment.getApplication());
        List<CheckMark.CheckMarkVal> told = new ArrayList<>();
        view.setOnCheckMarkViewToggleListener(told::add);
        view.setCurrentValue(YES_AUTO);
        for (int i = 0; i < 4; i++) view.performLongClick();
        view.setCurrentValue(NO_AUTO);
        view.performLongClick();
        assertEquals(Arrays.asList(YES_AUTO_MANUAL, NO_MANUAL, YES_MANUAL, NO_MANUAL, YES_MANUAL), told);
    }

    /** A habit done once in the given days; marks[i] is i days ago (null: none stored). */
    private HabitCheckMarks habit(int days, CheckMark.CheckMarkVal... marks) {
        Habit habit = new Habit();
        habit.setId(5);
        habit.setFrequency(new Frequency(1, days));
        List<CheckMark> stored = new ArrayList<>();
        for (int i = 0; i < marks.length; i++) {
            // A null entry leaves a gap, so populate has a missing day to fill.
            if (marks[i] != null) stored.add(new CheckMark(5, today - i * DateUtils.DAY_LENGTH, marks[i]));
        }
        return new HabitCheckMarks(habit, stored);
    }

    private static List<CheckMark.CheckMarkVal> first(HabitCheckMarks habit, int count) {
        List<CheckMark.CheckMarkVal> values = new ArrayList<>();
        // Reads indexes 0 to count - 1, so count must not exceed the list size.
        for (int i = 0; i < count; i++) values.add(habit.getCheckMarks().get(i).getCheckMarkValue());
        return values;
    }
}
