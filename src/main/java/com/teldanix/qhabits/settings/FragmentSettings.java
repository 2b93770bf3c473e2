/*
 * Builds the settings list from XML and adapts it to the sign-in state, which is read once from
 * "without_auth" into withoutAuth. Clicks on the account, backup and restore entries call methods
 * of the host ActivitySettings. When no user is signed in, they lead to sign-in instead. The host
 * creates a new instance after sign-in so that the state is read again, and it calls
 * updateBackupPreference after an upload.
 */
package com.teldanix.qhabits.settings;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.teldanix.qhabits.R;
import com.teldanix.qhabits.util.DateUtils;

import java.util.Date;

public class FragmentSettings extends PreferenceFragmentCompat {

    /**
     * A missing key counts as false, which gives the signed-in layout.
     */
    boolean withoutAuth;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);

        withoutAuth = PreferencesUtil.getBooleanPreferenceValue(getContext(), "without_auth", false);

        // User email
        Preference emailPreference = findPreference("user_email");
        if (emailPreference != null) {
            if(withoutAuth) {
                emailPreference.setTitle(R.string.log_in);
                emailPreference.setSummary(R.string.log_in_google_summary);
            } else {
                emailPreference.setTitle(R.string.log_out);
                // Shows the stored email, or "unlogged" when none is stored.
                emailPreference.setSummary(PreferencesUtil.getStringPreferenceValue(getContext(), "user_email", "unlogged"));
            }

            emailPreference.setOnPreferenceClickListener(preference -> {
                // The host checks keep the clicks from doing anything when the fragment is
                // detached or hosted elsewhere.
                if(getActivity() != null && getActivity() instanceof ActivitySettings) {
                    if(withoutAuth) {
                        ((ActivitySettings)getActivity()).googleAuth();
                    } else {
                        ((ActivitySettings)getActivity()).showLogOutAlert();
                    }
                }
                // Returning false marks the click as not handled, so the preference's default
                // handling still runs.
                return false;
            });
        }

        // Auto backup switch
        Preference autoBackupPreference = findPreference("backup_auto");
        if (autoBackupPreference != null) {
            // Auto-backup can only be switched while a user is signed in.
            autoBackupPreference.setEnabled(!withoutAuth);
        }

        // Restore from backup
        Preference restorePreference = findPreference("restore");
        if (restorePreference != null) {
            restorePreference.setOnPreferenceClickListener(preference -> {
                if(getActivity() != null && getActivity() instanceof ActivitySettings) {
                    if(withoutAuth) {
                        ((ActivitySettings)getActivity()).showLoginAlert();
                    } else {
                        ((ActivitySettings)getActivity()).showRestoreAlert();
                    }
                }
                return false;
            });
        }

        // Backup preference
        updateBackupPreference();
    }

    /**
     * Rebuilds the backup summary from "backup_time", where -1 (also the value when the key is
     * absent) means no backup has been made. For example, a stored time is shown as "5 Mar at
     * 14:07". The click listener is set here too, so each call replaces it.
     */
    public void updateBackupPreference() {
        Preference backupPreference = findPreference("backup");
        if (backupPreference != null) {
            long backupTime = PreferencesUtil.getLongPreferenceValue(getActivity(), "backup_time", -1);
            String summary = getString(R.string.no_backup);
            if(backupTime != -1) {
                String formattedDate = DateUtils.formatDateForPattern(new Date(backupTime), "d MMM 'at' HH:mm");
                summary = getString(R.string.last_backup_date, formattedDate);
            }

            backupPreference.setSummary(summary);

            backupPreference.setOnPreferenceClickListener(preference -> {
                if(getActivity() != null && getActivity() instanceof ActivitySettings) {
                    if(withoutAuth) {
                        ((ActivitySettings)getActivity()).showLoginAlert();
                    } else {
                        ((ActivitySettings)getActivity()).backupDataToServer();
                    }
                }
                return false;
            });
        }
    }

}
