/*
 * Keeps the screen-on settings screen in step with the stored preferences. Dependencies are
 * injected in onCreate before anything uses them, then a shared-preference listener, alive until
 * onDestroy, mirrors stored changes onto the notification checkbox and the strategy summary. The
 * per-preference change listeners exist only between onResume and onPause: choosing the
 * timeout-disabling strategy may open the write-settings screen, and turning the notification off
 * goes through a restricted-action check and a confirmation dialog whose answer arrives in
 * onButtonClicked.
 */
package com.elrinia.android.screenmanager.presentation.kso;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;

import com.elrinia.android.commons.billing.NoOpRestrictedAction;
import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.commons.dialogs.AlertDialogFragment;
import com.elrinia.android.commons.dialogs.DialogFragment;
import com.elrinia.android.commons.ui.component.ComponentProvider;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.billing.RestrictedExecutorFactory;
import com.elrinia.android.screenmanager.billing.UpgradeRequestHandler;
import com.elrinia.android.screenmanager.di.component.DaggerKeepingScreenOnPreferencesFragmentComponent;
import com.elrinia.android.screenmanager.di.component.KeepingScreenOnPreferencesFragmentComponent;
import com.elrinia.android.screenmanager.licensing.LicenseManager;
import com.elrinia.android.screenmanager.model.KeepingScreenOnStrategyType;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.utils.StringUtils;

import javax.inject.Inject;

/**
 * Settings the service reads while it keeps the screen on: the strategy, the timeout, staying on after
 * keeping the screen on, and the notification.
 */
public class KeepingScreenOnPreferencesFragment extends PreferenceFragment implements DialogFragment.DialogFragmentListener {

    /**
     * Request code that ties the notification warning dialog to its answer in onButtonClicked.
     */
    private static final int SWITCH_SHOW_NOTIFICATION_RQ = 100;

    @Inject
    LicenseManager licenseManager;

    @Inject
    PreferenceManager preferenceManager;

    private RestrictedExecutor restrictedExecutor;

    private CheckBoxPreference showNotificationPreference;
    private ListPreference ksoStrategyPreference;
    private Preference stayOnPreference;

    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    public static KeepingScreenOnPreferencesFragment newInstance() {
        return new KeepingScreenOnPreferencesFragment();
    }

    @Override
    public void onButtonClicked(DialogFragment dialogFragment, int rq, int button) {
        // Requests the upgrade handler takes are finished here; only other codes go on.
        if (UpgradeRequestHandler.handle(getActivity(), rq, button))
            return;

        if (SWITCH_SHOW_NOTIFICATION_RQ == rq && DialogFragment.isPositiveButton(button)) {
            // Confirming flips the stored flag; the shared-preference listener then updates the
            // checkbox, since the change listener had refused the direct change.
            preferenceManager.setShowNotificationWhileKeepingScreenOn(!preferenceManager.isShowNotificationWhileKeepingScreenOn());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.keeping_screen_on_preferences);
        // The host activity must be a ComponentProvider whose component is this fragment's
        // dependencies type, or the casts throw; injection must come before the executor below,
        // which needs licenseManager.
        DaggerKeepingScreenOnPreferencesFragmentComponent.builder()
                .keepingScreenOnPreferencesFragmentDependencies(
                        (KeepingScreenOnPreferencesFragmentComponent.KeepingScreenOnPreferencesFragmentDependencies)
                                ((ComponentProvider<?>) getActivity()).getComponent())
                .build().inject(this);

        restrictedExecutor = RestrictedExecutorFactory.defaultIfPossible(licenseManager, getActivity(), this);

        showNotificationPreference = (CheckBoxPreference) findPreference(PreferenceManager.SHOW_NOTIFICATION_WHILE_KSO_PREFERENCE);
        ksoStrategyPreference = (ListPreference) findPreference(PreferenceManager.KSO_STRATEGY_PREFERENCE);
        stayOnPreference = findPreference(PreferenceManager.STAY_ON_AFTER_KSO_PREFERENCE);

        // Registered for the whole span from create to destroy, so changes made while paused are
        // still shown; the field keeps a strong reference because SharedPreferences holds its
        // listeners weakly.
        preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                if (PreferenceManager.SHOW_NOTIFICATION_WHILE_KSO_PREFERENCE.equals(key)) {
                    showNotificationPreference.setChecked(preferenceManager.isShowNotificationWhileKeepingScreenOn());
                } else if (PreferenceManager.KSO_STRATEGY_PREFERENCE.equals(key)) {
                    updateKsoStrategyPreference();
                }
            }
        };
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared here and set again in onResume, so neither listener acts while the fragment is
        // not resumed.
        showNotificationPreference.setOnPreferenceChangeListener(null);
        ksoStrategyPreference.setOnPreferenceChangeListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        ksoStrategyPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The timeout strategy writes the system settings, which needs the user's grant
                // from API 23 on.
                if (KeepingScreenOnStrategyType.DISABLING_SCREEN_TIMEOUT.name().equals(newValue)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(getActivity())) {
                    // Only opens the grant screen; nothing here checks the grant again on return.
                    startActivity(Intents.manageWriteSettings(getActivity()));
                }
                // Always accepts the strategy, even while the grant is missing; the summary then
                // updates through the shared-preference listener once the value is stored.
                return true;
            }
        });

        showNotificationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean newValueBoolean = (Boolean) newValue;
                // Three outcomes: a refused restricted action rejects the change; an allowed
                // action with the box being checked accepts it; an allowed action with the box
                // being unchecked falls through to the warning dialog.
                if (restrictedExecutor.execute(new NoOpRestrictedAction())) {
                    if (newValueBoolean)
                        return true;
                } else
                    return false;

                AlertDialogFragment.builder(getActivity(), getFragmentManager())
                                   .setTitle(R.string.app_name)
                                   .setMessage(R.string.disable_show_notification_preference_warning)
                                   .setPositiveButtonText(R.string._continue)
                                   .setNegativeButtonText(android.R.string.cancel)
                                   .setTargetFragment(KeepingScreenOnPreferencesFragment.this, SWITCH_SHOW_NOTIFICATION_RQ)
                                   .show();
                // The uncheck is refused here and takes effect only if the user confirms the
                // dialog.
                return false;
            }
        });

        // Refreshes after returning from other screens, such as the write-settings screen opened
        // above.
        updateKsoStrategyPreference();
    }

    /**
     * Reads the stored strategy rather than a pending value, so it must run after the value is
     * saved; the stay-on setting is enabled only when that strategy allows changing it.
     */
    private void updateKsoStrategyPreference() {
        KeepingScreenOnStrategyType strategy = preferenceManager.getKSOStrategy();
        ksoStrategyPreference.setSummary(StringUtils.getKsoStrategyDescription(getActivity(), strategy));
        stayOnPreference.setEnabled(strategy.isCanChangeStayOnAfterKsoIsFinishedFlag());
    }
}
