package com.elrinia.android.screenmanager.presentation.kso;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.elrinia.android.commons.collections.CollectionUtils;
import com.elrinia.android.screenmanager.R;

public class ActivityRecognitionPreferencesFragment extends PreferenceFragment {

    private ListPreference timeToContinueKsoPreference;

    public static ActivityRecognitionPreferencesFragment newInstance() {
        return new ActivityRecognitionPreferencesFragment();
    }

    /**
     * Shows the display name for the stored value by matching its position in the values array
     * against the names array. If the value is not in the values array, the summary is left as it
     * was.
     */
    private void updateTimeToContinueKspPreferenceSummary(Preference preference, String timeToContinueKspString) {
        int index = CollectionUtils.find(getResources().getStringArray(R.array.time_to_continue_kso_values), timeToContinueKspString);
        if (index >= 0) {
            preference.setSummary(getString(R.string.time_to_continue_kso_preference_summary,
                    getResources().getStringArray(R.array.time_to_continue_kso_names)[index].toLowerCase()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.activity_recognition_preferences);

        timeToContinueKsoPreference = (ListPreference) findPreference("time_to_continue_kso_preference");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is cleared while paused and installed again in onResume, so summary updates
        // only run while the fragment is in the foreground.
        timeToContinueKsoPreference.setOnPreferenceChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        timeToContinueKsoPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                updateTimeToContinueKspPreferenceSummary(preference, (String) newValue);
                return true;
            }
        });
        // Refreshes the summary from the current value on every resume, because a change made
        // while the listener was off was not shown.
        updateTimeToContinueKspPreferenceSummary(timeToContinueKsoPreference, timeToContinueKsoPreference.getValue());

    }
}
