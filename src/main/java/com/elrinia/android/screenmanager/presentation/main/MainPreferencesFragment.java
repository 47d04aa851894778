/*
 * Main settings screen whose only behaviour is passing dialog answers to the upgrade handler and
 * copying the usage-statistics choice into the analytics opt-out flag while the fragment is
 * resumed.
 */
package com.elrinia.android.screenmanager.presentation.main;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.billing.UpgradeRequestHandler;
import com.elrinia.android.screenmanager.preference.PreferenceManager;

public class MainPreferencesFragment extends PreferenceFragment implements DialogFragment.DialogFragmentListener {

    private static final String LOG_TAG = "MainPreferencesFragment";

    private Preference reportUsageStatsPreference;

    public static MainPreferencesFragment newInstance() {
        return new MainPreferencesFragment();
    }

    @Override
    public void onButtonClicked(DialogFragment fragment, int requestCode, int which) {
        // Every button answer goes to the upgrade handler, and its result is ignored because no
        // other dialog is handled here.
        UpgradeRequestHandler.handle(getActivity(), requestCode, which);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main_preferences);

        reportUsageStatsPreference = findPreference(PreferenceManager.REPORT_USAGE_STATS_PREFERENCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the listener gone while paused, the opt-out flag is only updated by changes made
        // while resumed.
        reportUsageStatsPreference.setOnPreferenceChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        reportUsageStatsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The preference asks whether to report stats, so opt-out is its inverse: checking
                // the box (true) sets opt-out to false.
                Boolean appOptOutValue = !((Boolean) newValue);
                LogUtils.logd(LOG_TAG, "Setting app opt out to " + appOptOutValue);
                GoogleAnalytics.getInstance(getActivity().getApplicationContext()).setAppOptOut(appOptOutValue);
                // Returning true lets the preference store the new value as well.
                return true;
            }
        });
    }
}
