/*
 * Settings screen for how long KSO continues after a recognized activity and which physical
 * activities count. Preferences are inflated from XML, then dependencies are injected from the
 * hosting activity's component. The activity choice is not an XML preference value. A multi-choice
 * dialog is built from PreferenceManager, and its OK result is saved back as an ActivityType set.
 * Both summaries are refreshed on resume, and the time summary also on each change made while
 * resumed.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.dialogs.MultiChoiceListDialogFragment;
import com.elrinia.android.commons.lang.collections.CollectionUtils;
import com.elrinia.android.commons.ui.component.ComponentProvider;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.common.activityrecognition.ActivityType;
import com.elrinia.android.screenmanager.di.component.ActivityRecognitionPreferencesFragmentComponent;
import com.elrinia.android.screenmanager.di.component.DaggerActivityRecognitionPreferencesFragmentComponent;
import com.elrinia.android.screenmanager.preference.PreferenceManager;

import java.util.EnumSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Activity recognition settings: how long to keep the screen on after an activity, and which physical
 * activities keep it on.
 */
public class ActivityRecognitionPreferencesFragment extends PreferenceFragment implements DialogFragment.DialogFragmentListener {

    /**
     * The physical activities to choose from, in the order of R.array.physical_activity_names.
     */
    private static final ActivityType[] PHYSICAL_ACTIVITIES = {ActivityType.ON_FOOT, ActivityType.ON_BICYCLE, ActivityType.IN_VEHICLE};

    /**
     * Matched in onButtonClicked to pick out the activities dialog result.
     */
    private static final int SELECT_ACTIVITIES_RQ = 100;

    @Inject
    PreferenceManager preferenceManager;

    private ListPreference timeToContinueKsoPreference;

    private Preference physicalActivitiesPreference;

    public static ActivityRecognitionPreferencesFragment newInstance() {
        return new ActivityRecognitionPreferencesFragment();
    }

    /**
     * Finds the value's index in time_to_continue_kso_values and shows the name at the same index
     * in time_to_continue_kso_names, lowercased. The two arrays must be parallel. A value that is
     * not found leaves the summary unchanged.
     */
    private void updateTimeToContinueKsoPreferenceSummary(Preference preference, String timeToContinueKsoString) {
        int index = CollectionUtils.find(getResources().getStringArray(R.array.time_to_continue_kso_values), timeToContinueKsoString);
        if (index >= 0) {
            preference.setSummary(getString(R.string.time_to_continue_kso_preference_summary,
                    getResources().getStringArray(R.array.time_to_continue_kso_names)[index].toLowerCase()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.activity_recognition_preferences);
        // The host activity must be a ComponentProvider whose component implements the
        // dependencies interface, or these casts throw. Injection must finish before
        // preferenceManager is used below.
        DaggerActivityRecognitionPreferencesFragmentComponent.builder()
                .activityRecognitionPreferencesFragmentDependencies(
                        (ActivityRecognitionPreferencesFragmentComponent.ActivityRecognitionPreferencesFragmentDependencies)
                                ((ComponentProvider<?>) getActivity()).getComponent())
                .build().inject(this);

        timeToContinueKsoPreference = (ListPreference) findPreference("time_to_continue_kso_preference");
        physicalActivitiesPreference = findPreference("physical_activities_preference");
        physicalActivitiesPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showActivitiesSelector();
                return true;
            }
        });

        // Opens the selector when the launching intent asks for it, but only on first creation, so
        // recreation does not open it again.
        if (savedInstanceState == null && getActivity().getIntent().getBooleanExtra(Intents.EXTRA_OPEN_ACTIVITIES_SELECTOR, false)) {
            showActivitiesSelector();
        }
    }

    private void showActivitiesSelector() {
        // Index i of checkedItems stands for PHYSICAL_ACTIVITIES[i] and the i-th dialog name. An
        // item is pre-checked when its type is in the stored set.
        Set<ActivityType> selected = preferenceManager.getPhysicalActivitiesToKSO();
        boolean[] checkedItems = new boolean[PHYSICAL_ACTIVITIES.length];
        for (int i = 0; i < PHYSICAL_ACTIVITIES.length; i++) {
            checkedItems[i] = selected.contains(PHYSICAL_ACTIVITIES[i]);
        }
        MultiChoiceListDialogFragment.builder(getActivity(), getFragmentManager())
                .setTitle(R.string.physical_activities_preference)
                .setPositiveButtonText(android.R.string.ok)
                .setNegativeButtonText(android.R.string.cancel)
                .setTargetFragment(this, SELECT_ACTIVITIES_RQ)
                .setItems(getResources().getStringArray(R.array.physical_activity_names))
                .setCheckedItems(checkedItems)
                .show();
    }

    @Override
    public void onButtonClicked(DialogFragment dialog, int requestCode, int which) {
        // Cancel discards the choice. A fresh EnumSet is built from the checked items, so
        // unchecking every item stores an empty set. For example, checks true, false, true store
        // ON_FOOT and IN_VEHICLE.
        if (SELECT_ACTIVITIES_RQ == requestCode && DialogFragment.isPositiveButton(which)) {
            boolean[] checkedItems = ((MultiChoiceListDialogFragment) dialog).getCheckedItems();
            Set<ActivityType> selected = EnumSet.noneOf(ActivityType.class);
            for (int i = 0; i < PHYSICAL_ACTIVITIES.length; i++) {
                if (checkedItems[i]) {
                    selected.add(PHYSICAL_ACTIVITIES[i]);
                }
            }
            preferenceManager.setPhysicalActivitiesToKSO(selected);
            updatePhysicalActivitiesPreferenceSummary();
        }
    }

    private void updatePhysicalActivitiesPreferenceSummary() {
        // Zero gets its own message instead of the plural form.
        int number = preferenceManager.getPhysicalActivitiesToKSO().size();
        physicalActivitiesPreference.setSummary(number == 0 ? getString(R.string.no_activities_to_kso_selected)
                : getResources().getQuantityString(R.plurals.number_of_activities_selected, number, number));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener exists only between onResume and onPause.
        timeToContinueKsoPreference.setOnPreferenceChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        timeToContinueKsoPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The summary uses newValue because the preference still holds its old value
                // during this callback. Returning true lets the new value be saved.
                updateTimeToContinueKsoPreferenceSummary(preference, (String) newValue);
                return true;
            }
        });
        // Both summaries are rebuilt from stored values on each resume, since no listener runs
        // while paused.
        updateTimeToContinueKsoPreferenceSummary(timeToContinueKsoPreference, timeToContinueKsoPreference.getValue());
        updatePhysicalActivitiesPreferenceSummary();

    }
}
