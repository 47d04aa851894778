package com.elrinia.android.screenmanager.presentation.profile;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.parse.ParseUserHelper;
import com.parse.ParseUser;

/**
 * Shows the signed-in user's email and trial-period state, and offers upgrade, trial start and
 * sign-out; the trial widgets are refreshed on every resume and on each license manager broadcast.
 */
public class ProfileFragment extends Fragment {

	/**
	 * Non-null once the fragment has resumed; onPause unregisters it, and the next onResume
	 * replaces it with a new receiver.
	 */
	private BroadcastReceiver licenseManagerEventsListener;

	private TextView trialPeriodState;
	private Button upgradeButton;
	private View trialPeriodStateDataContainer;
	private Button startTrialButton;
	
	/**
	 * A broadcast has to carry the LICENSE_MANAGER category as well as one of these actions to be
	 * delivered, because the filter checks both.
	 */
	private IntentFilter createLicenseManagerEventsIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addCategory("com.elrinia.android.screenmanager.intent.category.LICENSE_MANAGER");

		intentFilter.addAction("com.elrinia.android.screenmanager.intent.action.TRIAL_PERIOD_STARTED");
		intentFilter.addAction("com.elrinia.android.screenmanager.intent.action.TRIAL_PERIOD_FINISHED");

		return intentFilter;
	}

	/**
	 * Any state outside the three handled cases throws instead of leaving the text blank, so
	 * adding a new state means adding a case here.
	 */
	private String getTrialPeriodStateSummary(LicenseManager.TrialPeriodStateData data) {
		final String result;

		switch (data.getState()) {
			case NOT_STARTED:
				result = getString(R.string.trial_period_state_not_started);
				break;
			case IN_TRIAL:
				// The date is formatted with the device's locale date format, and the day count
				// comes from LicenseManager rather than being worked out here.
				result = getString(R.string.trial_period_state_in_trial, DateFormat.getDateFormat(getActivity()).format(data.getStateChangedDate()), LicenseManager.getTrialDaysLeft(data));
				break;
			case FINISHED:
				result = getString(R.string.trial_period_state_finished, DateFormat.getDateFormat(getActivity()).format(data.getStateChangedDate()));
				break;
			default:
				throw new IllegalStateException("Unsupported trial period state: " + data.getState());
		}

		return result;
	}

	public static ProfileFragment newInstance() {
		return new ProfileFragment();
	}

	/**
	 * Starting a trial is only offered while no trial has begun; the upgrade button shows exactly
	 * when this one is hidden.
	 */
	private void updateStartTrialButton(LicenseManager.TrialPeriodStateData data) {
		startTrialButton.setVisibility(ParseUserHelper.TrialPeriodState.NOT_STARTED == data.getState() ? View.VISIBLE : View.GONE);
	}

	private void updateTrialPeriodStateDataContainer() {
		// Full-version users never see any trial information.
		trialPeriodStateDataContainer.setVisibility(LicenseManager.isFullVersion(getActivity()) ? View.GONE : View.VISIBLE);
	}

	private void updateTrialPeriodStateSummary(LicenseManager.TrialPeriodStateData data) {
		trialPeriodState.setText(getTrialPeriodStateSummary(data));
	}

	private void updateUpgradeButton(LicenseManager.TrialPeriodStateData data) {
		upgradeButton.setVisibility(ParseUserHelper.TrialPeriodState.NOT_STARTED != data.getState() ? View.VISIBLE : View.GONE);
	}

	@Nullable
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
				LicenseManager.startTrialPeriod(getActivity());
			}
		});

		((Button) view.findViewById(R.id.signOutButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				ParseUser.logOut();
				getActivity().sendBroadcast(Intents.userSignedOut());
				startActivity(Intents.mainPreferences(getActivity()));
			}
		});

		return view;
	}

	/**
	 * Unregistering before super.onPause keeps broadcasts from reaching this fragment while it is
	 * not in the foreground.
	 */
	@Override public void onPause() {
		if (licenseManagerEventsListener != null) {
			getActivity().unregisterReceiver(licenseManagerEventsListener);
		}

		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();

		final Context activity = getActivity();

		// The receiver is registered before the first refresh, so a trial change that happens
		// during the refresh still reaches the screen.
		activity.registerReceiver(licenseManagerEventsListener = new LicenseManagerEventsListener(), createLicenseManagerEventsIntentFilter());

		// The state is read once and passed to every updater, so all widgets in one pass show the
		// same snapshot.
		final LicenseManager.TrialPeriodStateData trialPeriodState = LicenseManager.getTrialPeriodState();
		updateUpgradeButton(trialPeriodState);
		updateStartTrialButton(trialPeriodState);
		updateTrialPeriodStateSummary(trialPeriodState);
		updateTrialPeriodStateDataContainer();
	}

	private class LicenseManagerEventsListener extends BroadcastReceiver {

		/**
		 * Runs the same refresh as onResume so the screen matches the new trial state.
		 */
		@Override public void onReceive(Context context, Intent intent) {
			final LicenseManager.TrialPeriodStateData trialPeriodState = LicenseManager.getTrialPeriodState();
			updateUpgradeButton(trialPeriodState);
			updateStartTrialButton(trialPeriodState);
			updateTrialPeriodStateSummary(trialPeriodState);
			updateTrialPeriodStateDataContainer();
		}
	}
}
