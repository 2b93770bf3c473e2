/*
 * Gives the app's screens shared behaviour: a result launcher created in a field initializer (so
 * it exists before onCreate), a context wrapped by ViewPump, a long error snackbar, and a check of
 * the stored offline flag.
 */
package com.teldanix.qhabits;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.teldanix.qhabits.settings.PreferencesUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    public final InternalActivityResult<Intent, ActivityResult> activityLauncher =
            InternalActivityResult.registerActivityForResult(this);

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * A null errorMessage falls back to the generic error string, so callers can pass a missing
     * message straight through.
     */
    public void showError(String errorMessage, View container) {
        Snackbar errorSnackbar = Snackbar.make(container, errorMessage == null ? getString(R.string.error) : errorMessage,
                Snackbar.LENGTH_LONG);
        errorSnackbar.setTextColor(Color.parseColor("#FF0000"));
        errorSnackbar.show();
    }
    public boolean inOfflineMode() {
        // Reads the flag ActivityAuth sets when sign-in is skipped; it defaults to false, so a
        // fresh install is not treated as offline.
        return PreferencesUtil.getBooleanPreferenceValue(this, "without_auth", false);
    }

}
