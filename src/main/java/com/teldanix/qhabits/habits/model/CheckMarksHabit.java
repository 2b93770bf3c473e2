package com.teldanix.qhabits.habits.model;

/**
 * POJO pairing a {@link CheckMark} with its {@link Habit}
 *
 */

public class CheckMarksHabit {

    private CheckMark checkMark;
    private Habit habit;

    /**
     * Both references are fixed here, since there are no setters.
     */
    public CheckMarksHabit(CheckMark checkMark, Habit habit){
        this.checkMark = checkMark;
        this.habit = habit;
    }

    public CheckMark getCheckMark() {
        return checkMark;
    }

    public Habit getHabit() {
        return habit;
    }
}
