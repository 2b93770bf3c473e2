/*
 * Declares Room access to the habits and check-marks tables. It offers single and bulk writes,
 * position-ordered reads returned as RxJava Singles, a date-range check-mark query and a
 * whole-store replace. replaceData combines the package-private bulk insert and delete-all methods
 * into one transaction.
 */
package com.teldanix.qhabits.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.Habit;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

@Dao
public abstract class HabitsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insertHabits(List<Habit> habits);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCheckMarks(List<CheckMark> checkMarks);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    public abstract void updateHabits(ArrayList<Habit> habits);

    @Transaction
    @Query("SELECT * FROM tbl_habits ORDER BY position")
    public abstract Single<List<Habit>> getAllHabits();

    @Transaction
    @Query("SELECT * FROM tbl_habits ORDER BY position")
    public abstract Single<List<HabitCheckMarks>> getAllHabitsCheckMarks();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertCheckMark(CheckMark checkMark);

    /**
     * Returns the new row id. With no conflict strategy, inserting an id that already exists fails
     * instead of replacing the row.
     */
    @Insert
    public abstract long insertHabit(Habit habit);

    @Update
    public abstract void updateHabit(Habit habit);

    @Delete
    public abstract void deleteHabit(Habit habit);

    @Query("DELETE FROM tbl_checkmarks WHERE habit_id= :id")
    public abstract void deleteCheckMarksByHabitID(long id);

    /**
     * Both bounds are inclusive against the stored day value, and the rows come back grouped by
     * habit_id.
     */
    @Query("SELECT * FROM tbl_checkmarks where day >= :startDate and day <= :endDate order by habit_id")
    public abstract Single<List<CheckMark>> getCheckmarksByHabit(long startDate, long endDate);

    @Query("DELETE FROM tbl_habits")
    abstract void deleteAllFromHabits();

    @Query("DELETE FROM tbl_checkmarks")
    abstract void deleteAllFromCheckMarks();

    /**
     * Both tables are cleared, then refilled with habits before check marks. If any step throws,
     * the transaction rolls back and the old data remains.
     */
    @Transaction
    public void replaceData(ArrayList<Habit> habits, ArrayList<CheckMark> checkMarks) {
        deleteAllFromHabits();
        deleteAllFromCheckMarks();
        insertHabits(habits);
        insertCheckMarks(checkMarks);
    }
}
