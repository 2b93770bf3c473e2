/*
 * Static helpers over the app's default SharedPreferences, keyed by plain strings. Each setter
 * commits with apply(), which updates the in-memory values at once and writes to disk in the
 * background, so a read right after a save sees the new value. Each getter returns the supplied
 * default when the key is absent.
 */
package com.teldanix.qhabits.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class PreferencesUtil {

    public static SharedPreferences getDefaultSharedPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void saveStringPreference(Context context, String key, String value) {
        getDefaultSharedPrefs(context).edit().putString(key, value).apply();
    }

    public static void saveLongPreference(Context context, String key, long value) {
        getDefaultSharedPrefs(context).edit().putLong(key, value).apply();
    }

    public static void saveBooleanPreference(Context context, String key, boolean value) {
        getDefaultSharedPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getStringPreferenceValue(Context context, String key, String defaultValue) {
        return getDefaultSharedPrefs(context).getString(key, defaultValue);
    }

    public static long getLongPreferenceValue(Context context, String key, long defaultValue) {
        return getDefaultSharedPrefs(context).getLong(key, defaultValue);
    }

    public static boolean getBooleanPreferenceValue(Context context, String key, boolean defaultValue) {
        return getDefaultSharedPrefs(context).getBoolean(key, defaultValue);
    }

    /**
     * Removes every key, including the login state, the email, "without_auth" and "backup_time".
     */
    public static void clearPrefs(Context context) {
        getDefaultSharedPrefs(context).edit().clear().apply();
    }

}
