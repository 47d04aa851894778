/*
 * Shows the lock level settings, each summary being the level's name followed by its lowercased
 * description. Summaries are filled in on every resume and refreshed by one shared change
 * listener, which is attached in onResume and removed in onPause. The face-detection and
 * activity-recognition preferences appear only when their plugin is available.
 */
package com.elrinia.android.screenmanager.fragments;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.elrinia.android.commons.collections.CollectionUtils;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.utils.PluginUtils;

public class LockLevelPreferencesFragment extends PreferenceFragment {

    /**
     * Found once in onCreate; the references stay valid while a preference is off the screen, so
     * the conditional ones can be added back later.
     */
    private ListPreference lockLevelPreference;
    private ListPreference whileChargingLockLevelPreference;
    private ListPreference whenUserIsPresentLockLevelPreference;
    private ListPreference whenActivityIsDetectedLockLevelPreference;

    public static LockLevelPreferencesFragment newInstance() {
        return new LockLevelPreferencesFragment();
    }

    /**
     * The three arrays are matched by position, so they must keep the same order and length; if
     * value equals codes[2], the summary is names[2] + ": " + the lowercased descriptions[2].
     */
    private void updateLockLevelPreference(Preference listPreference, String value) {
        String[] names = getResources().getStringArray(R.array.lock_level_names);
        String[] codes = getResources().getStringArray(R.array.lock_level_codes);
        String[] descriptions = getResources().getStringArray(R.array.lock_level_descriptions);
        int index = CollectionUtils.find(codes, value);

        listPreference.setSummary(names[index] + ": " + descriptions[index].toLowerCase());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.lock_level_preferences);

        // Keys must match the XML resource; a missing key gives null and fails at its first use in
        // onPause or onResume.
        lockLevelPreference = (ListPreference) findPreference("lock_level_preference");
        whileChargingLockLevelPreference = (ListPreference) findPreference("while_charging_lock_level_preference");
        whenUserIsPresentLockLevelPreference = (ListPreference) findPreference("when_user_is_present_lock_level_preference");
        whenActivityIsDetectedLockLevelPreference = (ListPreference) findPreference("when_activity_is_detected_lock_level_preference");
    }

    @Override
    public void onPause() {
        super.onPause();
        lockLevelPreference.setOnPreferenceChangeListener(null);
        whileChargingLockLevelPreference.setOnPreferenceChangeListener(null);
        whenUserIsPresentLockLevelPreference.setOnPreferenceChangeListener(null);
        whenActivityIsDetectedLockLevelPreference.setOnPreferenceChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removing first means repeated resumes never add a preference twice, and a plugin that
        // went away since the last resume hides its entry.
        getPreferenceScreen().removePreference(whenUserIsPresentLockLevelPreference);
        if (PluginUtils.isFaceDetectionPluginAvailable(getActivity()))
            getPreferenceScreen().addPreference(whenUserIsPresentLockLevelPreference);

        getPreferenceScreen().removePreference(whenActivityIsDetectedLockLevelPreference);
        if (PluginUtils.isActivityRecognitionPluginAvailable(getActivity()))
            getPreferenceScreen().addPreference(whenActivityIsDetectedLockLevelPreference);

        UpdatingLockLevelPreferenceChangeListener updatingLockLevelPreferenceChangeListener = new UpdatingLockLevelPreferenceChangeListener();
        lockLevelPreference.setOnPreferenceChangeListener(updatingLockLevelPreferenceChangeListener);
        whileChargingLockLevelPreference.setOnPreferenceChangeListener(updatingLockLevelPreferenceChangeListener);
        whenUserIsPresentLockLevelPreference.setOnPreferenceChangeListener(updatingLockLevelPreferenceChangeListener);
        whenActivityIsDetectedLockLevelPreference.setOnPreferenceChangeListener(updatingLockLevelPreferenceChangeListener);

        // Hidden preferences get summaries too, so they are ready if their plugin appears later.
        updateLockLevelPreference(lockLevelPreference, lockLevelPreference.getValue());
        updateLockLevelPreference(whileChargingLockLevelPreference, whileChargingLockLevelPreference.getValue());
        updateLockLevelPreference(whenUserIsPresentLockLevelPreference, whenUserIsPresentLockLevelPreference.getValue());
        updateLockLevelPreference(whenActivityIsDetectedLockLevelPreference, whenActivityIsDetectedLockLevelPreference.getValue());
    }

    private class UpdatingLockLevelPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Uses newValue because the listener runs before the preference stores it; returning
            // true lets the change be saved.
            updateLockLevelPreference(preference, (String) newValue);
            return true;
        }
    }

}
