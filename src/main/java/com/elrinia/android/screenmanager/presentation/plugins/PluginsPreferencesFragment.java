/*
 * Shows a preference screen whose main item is a switch that turns all plugins on or off.
 * Switching on must pass the RestrictedExecutor built from the license manager, and a refusal
 * rejects the change. Switching off is always accepted. Once the new value is stored, a
 * shared-preference listener posts PluginsEnabledStateChangedEvent on the event bus. The switch
 * title follows the current state, and it is refreshed on resume and after each accepted change.
 */
package com.elrinia.android.screenmanager.presentation.plugins;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.elrinia.android.commons.billing.NoOpRestrictedAction;
import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.ui.component.ComponentProvider;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.billing.RestrictedExecutorFactory;
import com.elrinia.android.screenmanager.billing.UpgradeRequestHandler;
import com.elrinia.android.screenmanager.di.component.DaggerPluginsPreferencesFragmentComponent;
import com.elrinia.android.screenmanager.di.component.PluginsPreferencesFragmentComponent;
import com.elrinia.android.screenmanager.event.PluginsEnabledStateChangedEvent;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class PluginsPreferencesFragment extends PreferenceFragment implements
		DialogFragment.DialogFragmentListener {

	@Inject
	Bus eventBus;

	@Inject
	LicenseManager licenseManager;

	@Inject
	PreferenceManager preferenceManager;

	/**
	 * Built in onCreate after injection, because it needs licenseManager.
	 */
	private RestrictedExecutor restrictedExecutor;

	/**
	 * Tells the other screens once the new state is stored.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener pluginsEnabledListener =
			new SharedPreferences.OnSharedPreferenceChangeListener() {
				@Override
				public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
					if (PreferenceManager.PLUGINS_ENABLED_PREFERENCE.equals(key)) {
						eventBus.post(new PluginsEnabledStateChangedEvent(preferenceManager.arePluginsEnabled()));
					}
				}
			};

	private SwitchPreference pluginsEnabledPreference;

	public static PluginsPreferencesFragment newInstance() {
		return new PluginsPreferencesFragment();
	}

	/**
	 * Only the title changes; the checked state is stored by the SwitchPreference itself once
	 * onPreferenceChange returns true.
	 */
	private void updatePluginsEnabledPreference(Preference preference, boolean enabled) {
		preference.setTitle(enabled ? R.string.plugins_enabled_preference__enabled_title
				: R.string.plugins_enabled_preference__disabled_title);
	}

	@Override
	public void onButtonClicked(DialogFragment dialog, int which, int index) {
		UpgradeRequestHandler.handle(getActivity(), which, index);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.plugins_preferences);

		// The hosting activity must be a ComponentProvider whose component implements the
		// dependencies interface, or the casts throw ClassCastException. Injection must finish
		// before the executor is built and the listener registered, since both use injected
		// fields.
		DaggerPluginsPreferencesFragmentComponent.builder()
				.pluginsPreferencesFragmentDependencies((PluginsPreferencesFragmentComponent.PluginsPreferencesFragmentDependencies)
						((ComponentProvider<?>) getActivity()).getComponent())
				.build().inject(this);

		restrictedExecutor = RestrictedExecutorFactory.defaultIfPossible(licenseManager, getActivity(), this);

		pluginsEnabledPreference = (SwitchPreference) findPreference(PreferenceManager.PLUGINS_ENABLED_PREFERENCE);
		// Stays registered from onCreate to onDestroy, so state changes are posted even while the
		// fragment is paused.
		preferenceManager.registerOnSharedPreferenceChangeListener(pluginsEnabledListener);
	}

	@Override
	public void onDestroy() {
		preferenceManager.unregisterOnSharedPreferenceChangeListener(pluginsEnabledListener);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The change listener is attached only while the fragment is resumed.
		pluginsEnabledPreference.setOnPreferenceChangeListener(null);
	}

	@Override
	public void onResume() {
		super.onResume();

		pluginsEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				// Returning false rejects the change, so the switch stays off and its title is
				// left as it was. Example: if the executor refuses, result is false and neither
				// the title nor the stored value changes.
				final boolean enabled = (Boolean) newValue;

				boolean result = true;
				if (enabled) {
					result = restrictedExecutor.execute(new NoOpRestrictedAction());
				}

				if (result) {
					updatePluginsEnabledPreference(preference, enabled);
				}

				return result;
			}
		});

		// Syncs the title with the stored value, which may have changed while the fragment was
		// paused.
		updatePluginsEnabledPreference(pluginsEnabledPreference, pluginsEnabledPreference.isChecked());
	}
}
