package com.teldanix.qhabits.habits.model;

import com.teldanix.qhabits.models.Timestamp;
import com.teldanix.qhabits.util.Constants;
import com.teldanix.qhabits.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.NO_AUTO;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.NO_MANUAL;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.YES_AUTO;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.YES_AUTO_MANUAL;
import static com.teldanix.qhabits.habits.model.CheckMark.CheckMarkVal.YES_MANUAL;

/**
 * Utility class for {@link HabitCheckMarks}
 */
public class HabitDataUtil {

    public static void populateCheckMarksList(List<HabitCheckMarks> habits) {
        for (HabitCheckMarks habit : habits) {
            populateCheckMark(habit);
        }
    }

    /*
     * Fills the last 30 days with the habit's CheckMarks, adding NO_AUTO ones where they're missing,
     * and fills the current period backwards with YES_AUTO after a manual yes.
     */
    public static void populateCheckMark(HabitCheckMarks hcms) {
        // The result always has 30 entries; index i is the day i days before today.
        List<CheckMark> populatedCheckMarks = new ArrayList<>(Constants.DEFAULT_DAYS_CNT);
        List<CheckMark> checkMarks = hcms.getCheckMarks();
        // Sorts the caller's list in place, newest first, so index 0 is the latest stored mark.
        Collections.sort(checkMarks);
        Timestamp today = DateUtils.getTodayTimestamp();
        for (int i = 0; Constants.DEFAULT_DAYS_CNT > i; i++) {
            long unixTime = today.minus(i).getUnixTime();
            CheckMark cm = new CheckMark(hcms.getHabit().getId(), unixTime, NO_AUTO);
            // Matches on habit and day only, so a stored mark keeps its own value.
            if (checkMarks != null && checkMarks.contains(cm)) {
                CheckMark storedCheckMark = checkMarks.get(checkMarks.indexOf(cm));
                populatedCheckMarks.add(storedCheckMark);
            } else {
                populatedCheckMarks.add(cm);
            }
        }

        // The product of the frequency's parts, e.g. 2 and 3 give 6; only values above 1 trigger
        // the backfill.
        int periodLength = hcms.getHabit().getFrequency().getDenominator() * hcms.getHabit().getFrequency().getNumerator();
        if (periodLength > 1 && checkMarks!=null && checkMarks.size() >= periodLength) {
            //find the last yes
            int lastYes = -1;
            // Scans the newest marks and stops at the first NO. A YES_MANUAL at index k leaves
            // periodLength-1-k days to fill, e.g. 6-1-1 = 4.
            for (int index = 0; index < periodLength; index++) {
                if (checkMarks.get(index).getCheckMarkValue() == YES_MANUAL) {
                    lastYes = periodLength - 1 - index;
                    break;
                } else if (checkMarks.get(index).getCheckMarkValue() == NO_AUTO || checkMarks.get(index).getCheckMarkValue() == NO_MANUAL)
                    break;
            }
            //if a yes has been found..
            if (lastYes > 0) {
                // Negative when the latest mark is before today; its size is how many days
                // separate them.
                int daysAgo = today.daysUntil(checkMarks.get(0).getUnixTime());
                if (daysAgo < 0) {
                    daysAgo = Math.abs(daysAgo);

                    //and fill with YES backwards; days older than the 30 shown still use up the period
                    while (daysAgo > 0) {
                        daysAgo--;
                        if (daysAgo < populatedCheckMarks.size()) populatedCheckMarks.get(daysAgo).setCheckMarkValue(YES_AUTO);
                        lastYes--;
                        if (lastYes == 0) break;
                    }
                }

            }
        }
        hcms.setCheckMarks(populatedCheckMarks);
    }

    /**
     * Gets how many habits were done at each day
     */
    public static int[] getDoneCheckMarksCounts(List<HabitCheckMarks> habits) {
        // Index i counts habits done i days ago; lists shorter than i+1 are skipped.
        int[] results = new int[Constants.DEFAULT_DAYS_CNT];
        if (habits != null) {
            int count;
            for (int i = 0; Constants.DEFAULT_DAYS_CNT > i; i++) {
                count = 0;
                for (HabitCheckMarks habitCheckMarks : habits) {
                    if (habitCheckMarks.getCheckMarks() != null && habitCheckMarks.getCheckMarks().size() > i) {
                        CheckMark.CheckMarkVal cmv = habitCheckMarks.getCheckMarks().get(i).getCheckMarkValue();
                        if (cmv == YES_AUTO || cmv == YES_MANUAL || cmv == YES_AUTO_MANUAL) count++;
                    }
                }
                results[i] = count;
            }
        }
        return results;
    }

    /**
     * @return Progress (number of done / total) for this habit
     */
    public static float getHabitProgressPercent(HabitCheckMarks habit) {
        float count;
        if (habit.getCheckMarks() != null) {
            count = 0;
            for (int i = 0; habit.getCheckMarks().size() > i; i++) {
                CheckMark.CheckMarkVal cmv = habit.getCheckMarks().get(i).getCheckMarkValue();
                if (cmv == YES_AUTO || cmv == YES_MANUAL || cmv == YES_AUTO_MANUAL) count++;
            }
            // An empty list gives 0/0, which is NaN for float.
            count = count / habit.getCheckMarks().size();
        } else {
            count = 0f;
        }
        return count;
    }
}
