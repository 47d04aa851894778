/*
 * Shows power-saving preferences: a switch that pauses KSO on low battery and a seek bar that sets
 * the battery threshold. The switch's changes pass through the injected RestrictedExecutor, and
 * turning it off also cancels the notification that says KSO was stopped for low battery. The seek
 * bar holds an index into the low_battery_levels array, and its summary shows the level at that
 * index. Both change listeners are attached in onResume and removed in onPause.
 */
package com.elrinia.android.screenmanager.presentation.powersaving;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.elrinia.android.commons.billing.NoOpRestrictedAction;
import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.droid.preference.SeekBarPreference;
import com.elrinia.android.commons.ui.component.ComponentProvider;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.di.component.PowerSavingPreferencesFragmentComponent;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.billing.UpgradeRequestHandler;
import com.elrinia.android.screenmanager.notification.NotificationManager;

import javax.inject.Inject;

public class PowerSavingPreferencesFragment extends PreferenceFragment implements
		DialogFragment.DialogFragmentListener {

	@Inject
	NotificationManager notificationManager;

	@Inject
	PreferenceManager preferenceManager;

	@Inject
	RestrictedExecutor restrictedExecutor;

	private Preference pauseKsoOnLowBattery;

	private SeekBarPreference lowBatteryLevelPreference;

	/**
	 * Loaded in onCreate; the seek bar value is used as an index into this array, so it must stay
	 * within the array's bounds.
	 */
	private int[] batteryLevels;

	public static PowerSavingPreferencesFragment newInstance() {
		return new PowerSavingPreferencesFragment();
	}

	/**
	 * Example: with a selected index of 2, the summary is formatted with batteryLevels[2]; an
	 * index past the end throws ArrayIndexOutOfBoundsException.
	 */
	private void updateLowLevelPreference(Preference preference, int selectedValueIndex) {
		preference.setSummary(getString(R.string.low_battery_level_preference_summary,
				batteryLevels[selectedValueIndex]));
	}

	@Override
	public void onButtonClicked(DialogFragment dialog, int which, int index) {
		UpgradeRequestHandler.handle(getActivity(), which, index);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.power_saving_preferences);

		// The activity must be a ComponentProvider whose component implements the dependencies
		// interface. Injection has to happen before onResume, which uses restrictedExecutor and
		// notificationManager.
		ScreenManagerApplication.getAppComponent(getActivity()).getComponentFactory()
				.createPowerSavingPreferencesFragmentComponent(this,
						(PowerSavingPreferencesFragmentComponent.PowerSavingPreferencesFragmentDependencies)
								((ComponentProvider<?>) getActivity()).getComponent())
				.inject(this);

		batteryLevels = getResources().getIntArray(R.array.low_battery_levels);

		pauseKsoOnLowBattery = findPreference(PreferenceManager.STOP_KSO_ON_LOW_BATTERY_PREFERENCE);
		lowBatteryLevelPreference = (SeekBarPreference) findPreference("low_battery_level_preference");
	}

	@Override
	public void onPause() {
		super.onPause();

		pauseKsoOnLowBattery.setOnPreferenceChangeListener(null);
		lowBatteryLevelPreference.setOnPreferenceChangeListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();

		pauseKsoOnLowBattery.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				final Boolean pauseOnLowBatteryLevel = (Boolean) newValue;

				// The executor runs for both turning the switch on and turning it off; a false
				// result rejects the change in either direction.
				final boolean result = restrictedExecutor.execute(new NoOpRestrictedAction());
				// The notification is cancelled only after the change is accepted and the feature
				// is being turned off.
				if (result && !pauseOnLowBatteryLevel) {
					// if the feature is disabled remove corresponding
					// notification
					notificationManager.cancelKsoIsStoppedBecauseOfLowBatteryNotification();
				}

				return result;
			}
		});

		lowBatteryLevelPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// The summary is updated from the new index before the value is stored, and
				// returning true lets it be saved.
				updateLowLevelPreference(preference, (Integer) newValue);
				return true;
			}
		});

		// Sets the summary from the stored index, because the listener only fires on later
		// changes.
		updateLowLevelPreference(lowBatteryLevelPreference, lowBatteryLevelPreference.getValue());
	}
}
