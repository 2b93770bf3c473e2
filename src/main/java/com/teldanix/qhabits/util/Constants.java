package com.teldanix.qhabits.util;

/**
 * Helper class that holds constants used by many classes.
 */
public class Constants {
    // SQL config
    public static final int DB_VER = 3;
    /**
     * The database and table names are persisted identifiers, so renaming one points at a
     * different database or table than the one already stored.
     */
    public static final String DB_NAME = "habits_db";
    public static final String TBL_HABITS_NAME = "tbl_habits";
    public static final String TBL_CHECK_MARKS_NAME = "tbl_checkmarks";

    public static final int DEFAULT_DAYS_CNT = 30;

    // logged user's email
    public static final String PREFS_USER_EMAIL = "user_email";

    /**
     * Preference keys are stored strings; changing one leaves values saved under the old key
     * unread.
     */
    public static final String PREFS_FIREBASE_TOKEN = "firebase_token";

    // set to true if app opened without authentication
    public static final String PREFS_WITHOUT_AUTH = "without_auth";

    // set to true if auto backup is enabled
    public static final String PREFS_BACKUP_AUTO = "backup_auto";

    public static final String PREFS_BACKUP_TIME = "backup_time";
}
