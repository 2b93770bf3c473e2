/*
 * Bundles a habit with its check marks: Room fills it by embedding the habit's columns and loading
 * each mark whose habit_id matches the habit's id, and Firestore takes uID as the document ID.
 * setHabitId keeps the habit and all its marks on one id, and ordering is by habit position,
 * highest first.
 */
package com.teldanix.qhabits.habits.model;

import androidx.room.Embedded;
import androidx.room.Ignore;
import androidx.room.Relation;

import com.google.firebase.firestore.DocumentId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * POJO that contains Habit and a List of CheckMark
 *
 */

public class HabitCheckMarks implements Serializable, Comparable<HabitCheckMarks> {

    @Embedded
    private Habit habit;
    /**
     * Excluded from Room; both Habit constructors set it to the habit id as text, while the no-arg
     * constructor leaves it null.
     */
    @DocumentId
    @Ignore
    private String uID;
    @Relation(parentColumn = "id", entityColumn = "habit_id")
    private List<CheckMark> checkMarks;

    public HabitCheckMarks(){
        checkMarks = new ArrayList<>();
    }

    public HabitCheckMarks(Habit habit) {
        this.habit = habit;
        checkMarks = new ArrayList<>();
        uID = String.valueOf(habit.getId());
    }

    public HabitCheckMarks(Habit habit, List<CheckMark> checkMarks) {
        this.habit = habit;
        this.checkMarks = checkMarks;
        uID = String.valueOf(habit.getId());
    }

    public Habit getHabit() {
        return habit;
    }

    public void setHabit(Habit habit) {
        this.habit = habit;
    }

    public List<CheckMark> getCheckMarks() {
        return checkMarks;
    }

    public void setCheckMarks(List<CheckMark> checkMarks) {
        this.checkMarks = checkMarks;
    }

    /**
     * Needs a non-null habit; it rewrites each mark's foreign key as well, so the marks stay
     * linked under the new id.
     */
    public void setHabitId(long habitId){
        habit.setId(habitId);
        for (CheckMark cm:checkMarks) {
            cm.setHabitID(habitId);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Only habit ids are compared; false whenever this habit is null.
        if (!(obj instanceof HabitCheckMarks)) return false;
        else return habit != null && ((HabitCheckMarks) obj).getHabit().getId() == habit.getId();
    }

    @Override
    public int compareTo(HabitCheckMarks o) {
        Integer thisPosition = this.getHabit().getPosition();
        Integer otherPosition = o.getHabit().getPosition();
        // Reversed operands: positions 3 and 1 put position 3 first.
        return otherPosition.compareTo(thisPosition);
    }
}
