/*
 * Defines the Room database that holds habits and their check marks, with field conversion done by
 * DataTypeConverter. It returns one shared instance, built on the first request. Two migrations
 * upgrade older stores: version 1 to 2 adds a position column, and version 2 to 3 rebuilds the
 * habits table through a backup copy.
 */
package com.teldanix.qhabits.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.teldanix.qhabits.data.dao.HabitsDao;
import com.teldanix.qhabits.habits.model.CheckMark;
import com.teldanix.qhabits.habits.model.Habit;
import com.teldanix.qhabits.util.Constants;

@Database(entities = {Habit.class, CheckMark.class}, version = Constants.DB_VER, exportSchema = false)
@TypeConverters(DataTypeConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase instance;

    // This is a lazy singleton with no locking. Building from the application context avoids
    // keeping an activity alive. No destructive fallback is set, so an old version without a
    // migration path fails on open.
    public static AppDatabase getAppDatabase(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "habits_db")
                    .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                    .build();
        }
        return instance;
    }

    public abstract HabitsDao habitsDao();

    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // NOT NULL on existing rows requires a default, so every upgraded habit starts at
            // position 0.
            database.execSQL("ALTER TABLE tbl_habits ADD COLUMN position INTEGER NOT NULL DEFAULT 0");
        }
    };

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite cannot change column constraints in place. The table is copied out, recreated
            // with id as an autoincrement primary key and position as NOT NULL, then refilled; any
            // column not listed is dropped.
            database.execSQL("CREATE TABLE tbl_habits_backup (" +
                    "id INTEGER, " +
                    "position INTEGER, " +
                    "name TEXT, " +
                    "hexColorStr TEXT, " +
                    "frequency TEXT)");
            database.execSQL("INSERT INTO tbl_habits_backup SELECT id, position, name, hexColorStr, frequency" +
                    " FROM tbl_habits");
            database.execSQL("DROP TABLE tbl_habits");
            database.execSQL("CREATE TABLE tbl_habits (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "position INTEGER NOT NULL, " +
                    "name TEXT, " +
                    "hexColorStr TEXT," +
                    "frequency TEXT)");
            database.execSQL("INSERT INTO tbl_habits SELECT id, position, name, hexColorStr, frequency" +
                    " FROM tbl_habits_backup");
            database.execSQL("DROP TABLE tbl_habits_backup");
        }
    };
}
