/*
 * Shows the general preferences from R.xml.pref_general in a single fragment and checks the
 * safe-altitude entry before it is stored. isValidFragment limits the activity to that one
 * fragment.
 */
package com.daltator.dji.speed;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

/**
 * The settings screen. MainActivity opens it on GeneralPreferenceFragment without headers.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // PreferenceActivity refuses any other fragment name passed in the launching intent.
        return GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            // GameEngine.updatePreferences reads the safe altitude with Double.valueOf: a value
            // it refuses is not stored.
            findPreference(getString(R.string.pref_key_ar_safe_altitude)).setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            // Parsing is the whole check: "12.5" and "1e3" pass, while "" and
                            // "abc" throw, the change is refused and the old value stays.
                            try {
                                Double.valueOf((String) newValue);
                                return true;
                            } catch (NumberFormatException e) {
                                return false;
                            }
                        }
                    });
        }
    }
}
