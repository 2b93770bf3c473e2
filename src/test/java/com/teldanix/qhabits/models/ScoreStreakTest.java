/*
 * Plain JUnit checks of ScoreDefault and Streak, with no Robolectric runner. score builds a
 * ScoreDefault from one mark, the previous score and 4. The expected values show a step of one
 * quarter clamped between 0 and 1, with today not done scoring -1.
 */
package com.teldanix.qhabits.models;

import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.NO_AUTO;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.NO_MANUAL;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.YES_AUTO;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.YES_AUTO_MANUAL;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.YES_MANUAL;
import static org.junit.Assert.assertEquals;

import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.util.DateUtils;

import org.junit.Test;

public class ScoreStreakTest {

    private static final long TODAY = DateUtils.getTodayTimestamp().getUnixTime();
    private static final long YESTERDAY = TODAY - DateUtils.DAY_LENGTH;

    private static double score(CheckMark.CheckMarkVal value, long day, double previous) {
        return new ScoreDefault(new CheckMark(1, day, value), previous, 4).getValue();
    }

    @Test
    public void scoreStepsAQuarterWithinBoundsAndMarksTodayNotDone() {
        for (CheckMark.CheckMarkVal yes : new CheckMark.CheckMarkVal[]{YES_MANUAL, YES_AUTO, YES_AUTO_MANUAL}) {
            assertEquals(0.75, score(yes, YESTERDAY, 0.5), 1e-9);
            // 0.9 plus 0.25 would pass 1, so the score is capped at 1.
            assertEquals(1, score(yes, YESTERDAY, 0.9), 1e-9);
            assertEquals(0.75, score(yes, TODAY, 0.5), 1e-9);
        }
        for (CheckMark.CheckMarkVal no : new CheckMark.CheckMarkVal[]{NO_MANUAL, NO_AUTO}) {
            assertEquals(0.25, score(no, YESTERDAY, 0.5), 1e-9);
            // 0.1 minus 0.25 is floored at 0.
            assertEquals(0, score(no, YESTERDAY, 0.1), 1e-9);
            // A NO today gives -1 whatever the previous score, while a yes today still steps up as
            // on any other day.
            assertEquals(-1, score(no, TODAY, 0.5), 1e-9);
        }
    }

    @Test
    public void streakLengthCountsBothEnds() {
        // Both the start day and the end day count: a start equal to the end is 1 day, and two
        // days before today to today is 3.
        Streak one = new Streak(new Timestamp(TODAY));
        one.setEnd(new Timestamp(TODAY));
        Streak three = new Streak(new Timestamp(TODAY - 2 * DateUtils.DAY_LENGTH));
        three.setEnd(new Timestamp(TODAY));
        assertEquals(1, (int) one.getLength());
        assertEquals(3, (int) three.getLength());
    }
}
