/*
 * Callbacks through which the habit list tells its owner about added, removed or updated habits
 * and toggled check marks.
 */
package com.teldanix.qhabits.habits;

import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;

public interface HabitListActionListener {

    void onNewHabit(HabitCheckMarks habit);

    void onRemoveHabit(HabitCheckMarks habit);

    void onUpdatingHabit(HabitCheckMarks habit);

    void onCheckMarkToggle(CheckMark checkMark);
    
}
