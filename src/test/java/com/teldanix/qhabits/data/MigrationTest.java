/*
 * Checks that databases in older schema versions open through the app's AppDatabase with their
 * rows intact. create writes the tables and user_version at the path the app opens; open then
 * opens the database through the app, which runs Room's migrations, and renders each habit with
 * its marks as one string. The test makes two passes, first with a version 1 file and then with a
 * version 2 file.
 */
package com.teldanix.qhabits.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.teldanix.qhabits.TestSupport;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.Habit;
import com.teldanix.qhabits.habits.model.HabitCheckMarks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void oldDatabasesOpenWithTheirRows() throws Exception {
        // Version 1 had no position column; MIGRATION_1_2 adds it, MIGRATION_2_3 adds the key.
        SQLiteDatabase v1 = create(1, "");
        // Habit 7 has no position value, so its expected row shows position 0 after migration.
        v1.execSQL("INSERT INTO tbl_habits VALUES (7, 'Run', '#E91E63', '{\"numerator\":1,\"denominator\":2}')");
        // Days are in milliseconds, 86400000 apart. Newest first, the days 259200000, 172800000
        // and 86400000 hold the stored values 0, -2 and 1, which the expected row reads as
        // YES_AUTO, NO_MANUAL and YES_MANUAL.
        v1.execSQL("INSERT INTO tbl_checkmarks VALUES (7, 172800000, -2), (7, 86400000, 1), (7, 259200000, 0)");
        v1.close();
        assertEquals(List.of("7 0 Run #E91E63 1/2 [YES_AUTO, NO_MANUAL, YES_MANUAL]"), open());

        // The open database is closed, the singleton is forgotten and the file is removed, so the
        // second pass starts from nothing at the same path.
        AppDatabase.getAppDatabase(app).close();
        TestSupport.reset();
        app.deleteDatabase("habits_db");
        // Version 2 already has the position column, so its rows carry their own positions.
        SQLiteDatabase v2 = create(2, ", position INTEGER NOT NULL DEFAULT 0");
        v2.execSQL("INSERT INTO tbl_habits VALUES (1, 'Run', '#E91E63', '{\"numerator\":1,\"denominator\":1}', 1), "
                + "(2, 'Read', '#3F51B5', '{\"numerator\":1,\"denominator\":3}', 0)");
        v2.execSQL("INSERT INTO tbl_checkmarks VALUES (1, 86400000, 2), (2, 86400000, -1)");
        v2.close();
        // Rows come back in position order, so Read (position 0) comes before Run even though its
        // id is higher; the stored values 2 and -1 read as YES_AUTO_MANUAL and NO_AUTO.
        assertEquals(List.of("2 0 Read #3F51B5 1/3 [NO_AUTO]", "1 1 Run #E91E63 1/1 [YES_AUTO_MANUAL]"), open());
    }

    /** Writes the tables as the given version left them, with Room's check-mark table. */
    private SQLiteDatabase create(int version, String position) {
        // This is the same file name the app opens, so the next getAppDatabase call finds this
        // file instead of creating a new one.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("habits_db"), null);
        db.execSQL("CREATE TABLE tbl_habits (id INTEGER, name TEXT, hexColorStr TEXT, frequency TEXT" + position + ")");
        db.execSQL("CREATE TABLE `tbl_checkmarks` (`habit_id` INTEGER NOT NULL, `day` INTEGER NOT NULL, "
                + "`checkMarkValue` INTEGER, PRIMARY KEY(`habit_id`, `day`))");
        // user_version is the SQLite header field that Room compares with its own schema version
        // to choose the migrations to run.
        db.execSQL("PRAGMA user_version = " + version);
        return db;
    }

    /** Opens the database as the app does and lists each habit with its marks, newest first. */
    private List<String> open() {
        List<String> rows = new ArrayList<>();
        // The query runs on a worker because Room refuses main-thread reads; blockingGet waits for
        // the single result.
        for (HabitCheckMarks habitCheckMarks : TestSupport.onWorker(() ->
                AppDatabase.getAppDatabase(app).habitsDao().getAllHabitsCheckMarks().blockingGet())) {
            Habit habit = habitCheckMarks.getHabit();
            // Sorting in place puts the marks newest first, the order the expected strings list
            // them in.
            Collections.sort(habitCheckMarks.getCheckMarks());
            List<CheckMark.CheckMarkVal> values = new ArrayList<>();
            for (CheckMark mark : habitCheckMarks.getCheckMarks()) values.add(mark.getCheckMarkValue());
            rows.add(habit.getId() + " " + habit.getPosition() + " " + habit.getName() + " " + habit.getHexColorStr()
                    + " " + habit.getFrequency().getNumerator() + "/" + habit.getFrequency().getDenominator() + " " + values);
        }
        return rows;
    }
}
