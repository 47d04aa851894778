/*
 * Shows the signed-in Parse user's email and the trial or full-version state, with buttons to
 * start a trial, upgrade and sign out. onCreate injects LicenseManager and the Otto bus from the
 * hosting activity's component, and the fragment stays registered on the bus until onDestroy.
 * onResume and each TrialPeriodStateChangedEvent both read one trial-state snapshot and run the
 * same four view updates. Those updates use view fields that onCreateView assigns, so they need
 * onCreateView to have run first.
 */
package com.elrinia.android.screenmanager.presentation.profile;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elrinia.android.commons.ui.component.ComponentProvider;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.di.component.DaggerProfileFragmentComponent;
import com.elrinia.android.screenmanager.di.component.ProfileFragmentComponent;
import com.elrinia.android.screenmanager.event.TrialPeriodStateChangedEvent;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.parse.ParseUserHelper;
import com.parse.ParseUser;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class ProfileFragment extends Fragment {

	@Inject
	Bus eventBus;

	@Inject
	LicenseManager licenseManager;

	private TextView trialPeriodState;
	private Button upgradeButton;
	private View trialPeriodStateDataContainer;
	private Button startTrialButton;
	
	/**
	 * Picks the summary string for the state. IN_TRIAL fills in the state-change date, formatted
	 * with the locale's DateFormat.getDateFormat, and LicenseManager's days-left count. FINISHED
	 * fills in only that date, and NOT_STARTED takes no arguments.
	 */
	private String getTrialPeriodStateSummary(LicenseManager.TrialPeriodStateData data) {
		final String result;

		switch (data.getState()) {
			case NOT_STARTED:
				result = getString(R.string.trial_period_state_not_started);
				break;
			case IN_TRIAL:
				result = getString(R.string.trial_period_state_in_trial, DateFormat.getDateFormat(getActivity()).format(data.getStateChangedDate()), licenseManager.getTrialDaysLeft(data));
				break;
			case FINISHED:
				result = getString(R.string.trial_period_state_finished, DateFormat.getDateFormat(getActivity()).format(data.getStateChangedDate()));
				break;
			default:
				// A state not listed above fails here instead of leaving the summary unset.
				throw new IllegalStateException("Unsupported trial period state: " + data.getState());
		}

		return result;
	}

	public static ProfileFragment newInstance() {
		return new ProfileFragment();
	}

	private void updateStartTrialButton(LicenseManager.TrialPeriodStateData data) {
		// The start-trial button shows only before a trial has begun. updateUpgradeButton uses the
		// opposite test, so exactly one of the two buttons is visible.
		startTrialButton.setVisibility(ParseUserHelper.TrialPeriodState.NOT_STARTED == data.getState() ? View.VISIBLE : View.GONE);
	}

	private void updateTrialPeriodStateDataContainer() {
		// The container is hidden once the full version is owned, whatever the trial state is.
		trialPeriodStateDataContainer.setVisibility(licenseManager.isFullVersion() ? View.GONE : View.VISIBLE);
	}

	private void updateTrialPeriodStateSummary(LicenseManager.TrialPeriodStateData data) {
		trialPeriodState.setText(getTrialPeriodStateSummary(data));
	}

	private void updateUpgradeButton(LicenseManager.TrialPeriodStateData data) {
		upgradeButton.setVisibility(ParseUserHelper.TrialPeriodState.NOT_STARTED != data.getState() ? View.VISIBLE : View.GONE);
	}

	@Nullable
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The email line reads ParseUser.getCurrentUser(), so a user must be signed in when this
		// view is built.
		final View view = inflater.inflate(R.layout.profile_fragment, container, false);
		((TextView) view.findViewById(R.id.email)).setText(ParseUser.getCurrentUser().getUsername());

		trialPeriodStateDataContainer = view.findViewById(R.id.trialPeriodStateDataContainer);
		trialPeriodState = (TextView) view.findViewById(R.id.trialPeriodState);

		upgradeButton = (Button) view.findViewById(R.id.upgradeButton);
		upgradeButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				startActivity(Intents.upgradeActivity(getActivity()));
			}
		});
		startTrialButton = (Button) view.findViewById(R.id.startTrialButton);
		startTrialButton.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// This only requests the start. The views are refreshed by trialPeriodStateChanged
				// or the next onResume, not here.
				licenseManager.startTrialPeriod();
			}
		});

		view.findViewById(R.id.signOutButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// Logging out comes before the broadcast and the preferences screen, so the
				// current Parse user is already cleared when those run.
				ParseUser.logOut();
				getActivity().sendBroadcast(Intents.userSignedOut());
				startActivity(Intents.mainPreferences(getActivity()));
			}
		});

		return view;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hosting activity must be a ComponentProvider whose component implements
		// ProfileFragmentDependencies, or these casts throw ClassCastException.
		DaggerProfileFragmentComponent.builder()
				.profileFragmentDependencies((ProfileFragmentComponent.ProfileFragmentDependencies)
						((ComponentProvider<?>) getActivity()).getComponent())
				.build().inject(this);
		// Registering needs eventBus, so it comes after inject. The matching unregister is in
		// onDestroy.
		eventBus.register(this);

		// Opened to start the trial (the upgrade dialog's "try"): it starts once, if it has not started yet.
		if (savedInstanceState == null && getActivity().getIntent().getBooleanExtra(Intents.EXTRA_START_TRIAL_PERIOD, false)
				&& ParseUserHelper.TrialPeriodState.NOT_STARTED == licenseManager.getTrialPeriodState().getState()) {
			licenseManager.startTrialPeriod();
		}
	}

	@Override public void onDestroy() {
		eventBus.unregister(this);
		super.onDestroy();
	}

	@Override public void onResume() {
		super.onResume();

		// One snapshot feeds all three state-dependent updates, so they agree with each other.
		final LicenseManager.TrialPeriodStateData trialPeriodState = licenseManager.getTrialPeriodState();
		updateUpgradeButton(trialPeriodState);
		updateStartTrialButton(trialPeriodState);
		updateTrialPeriodStateSummary(trialPeriodState);
		updateTrialPeriodStateDataContainer();
	}

	/**
	 * Otto calls this for each TrialPeriodStateChangedEvent posted while the fragment is
	 * registered. The event's contents are ignored and the state is read again from
	 * LicenseManager.
	 */
	@Subscribe public void trialPeriodStateChanged(TrialPeriodStateChangedEvent event) {
		final LicenseManager.TrialPeriodStateData trialPeriodState = licenseManager.getTrialPeriodState();
		updateUpgradeButton(trialPeriodState);
		updateStartTrialButton(trialPeriodState);
		updateTrialPeriodStateSummary(trialPeriodState);
		updateTrialPeriodStateDataContainer();
	}
}
