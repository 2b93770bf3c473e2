/*
 * Room entity storing one habit's mark for one day; habit ID plus day forms the primary key of
 * tbl_checkmarks. Equality uses that same key and ignores the mark value, and ordering is by day
 * alone.
 */
package com.teldanix.qhabits.habits.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import java.io.Serializable;

/**
 * CheckMarks of a habit.
 * 
 */

@Entity(tableName = "tbl_checkmarks", primaryKeys = {"habit_id", "day"})
public class CheckMark implements Serializable, Comparable<CheckMark> {

    // The three YES values count as done in scores and progress, and the two NO values as not
    // done; NO_AUTO is given to days that have no stored mark.
    public enum CheckMarkVal {
        NO_MANUAL,
        NO_AUTO,
        YES_AUTO,
        YES_MANUAL,
        YES_AUTO_MANUAL
    }

    @ColumnInfo(name = "habit_id")
    private long habitID;
    // Boxed because it is part of the key; equals and compareTo unbox it, so a mark made with the
    // no-arg constructor needs its day set before it is compared.
    @ColumnInfo(name = "day")
    @NonNull
    private Long unixTime;
    private CheckMarkVal checkMarkValue;

    public CheckMark() {
    }

    public CheckMark(long habitID, long unixTime, CheckMarkVal checkMarkValue) {
        this.habitID = habitID;
        this.unixTime = unixTime;
        this.checkMarkValue = checkMarkValue;
    }

    public long getHabitID() {
        return habitID;
    }

    public void setHabitID(long habitID) {
        this.habitID = habitID;
    }

    public Long getUnixTime() {
        return unixTime;
    }

    public void setUnixTime(long unixTime) {
        this.unixTime = unixTime;
    }

    public CheckMarkVal getCheckMarkValue() {
        return checkMarkValue;
    }

    public void setCheckMarkValue(CheckMarkVal checkMarkValue) {
        this.checkMarkValue = checkMarkValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CheckMark) {
            CheckMark cm = (CheckMark) obj;
            // Because the value is ignored, a NO_AUTO placeholder for a day equals the stored mark
            // for that habit and day.
            return cm.habitID == this.habitID && cm.unixTime.equals(this.unixTime);
        }
        return false;
    }

    // newest first
    @Override
    public int compareTo(CheckMark o) {
        // Reversed operands give descending order, e.g. day 200 sorts before day 100.
        return o.getUnixTime().compareTo(this.getUnixTime());
    }
}
