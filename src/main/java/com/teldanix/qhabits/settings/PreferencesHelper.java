/*
 * Returns the "pref_short_toggle" setting from the default shared preferences, or true when it is
 * not set.
 */
package com.teldanix.qhabits.settings;

import androidx.preference.PreferenceManager;

import com.teldanix.qhabits.AppController;

public class PreferencesHelper {

    public static boolean isShortPressToggle() {
        return PreferenceManager.getDefaultSharedPreferences(AppController.getInstance()).getBoolean("pref_short_toggle", true);
    }

}
