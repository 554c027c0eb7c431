/*
 * Shows the app's preference screen and forwards every preference change to SettingsManager. The
 * change listener is active only between onStart and onStop, so edits made while the screen is
 * stopped are not forwarded from here. Changing the user language key also shows a notice and
 * restarts the app.
 */
package ru.pelnovia.gbixahue.callorytablesplus.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.annotation.Nullable;

import ru.pelnovia.gbixahue.callorytablesplus.R;
import ru.pelnovia.gbixahue.callorytablesplus.managers.SettingsManager;
import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.ApplicationHelper;

public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SharedPreferences sharedPreferences;
    private SettingsManager settingsManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prererence_main);
        // Uses the same SharedPreferences object that the preference screen writes to, so the
        // listener sees the screen's own edits.
        sharedPreferences = getPreferenceManager().getSharedPreferences();
        settingsManager = SettingsManager.getInstance();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applies the stored locale on each start, before the listener is registered.
        ApplicationHelper.updateLocale(getResources(), SettingsManager.getInstance());
        // Registered on every start, since onStop removes it.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Refreshes every changed key first, so the manager is already updated when a language
        // change triggers the restart.
        settingsManager.refresh(key);
        if (key.equals(ApplicationHelper.getPrefUserLangKey())) {
            ApplicationHelper.showToast(R.string.i_changes_after_restart);
            // The restart is requested after the toast so the toast can be shown first; 2000 is
            // passed to the helper unchanged.
            ApplicationHelper.restartApplication(this, 2000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the listener registered in onStart.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }
}
