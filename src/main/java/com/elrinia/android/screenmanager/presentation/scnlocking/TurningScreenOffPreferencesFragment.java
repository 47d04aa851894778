/*
 * Settings screen for turning the screen off with the proximity sensor, which needs device admin
 * status and the READ_PHONE_STATE permission. onCreate inflates the preference XML, injects
 * notificationManager through a component taken from the host activity, looks up each preference
 * by key and attaches the click and appearance listeners. Each onResume refreshes state from the
 * system and attaches change listeners, and onPause detaches them. Enabling flows through the
 * admin prompt (onActivityResult), then the permission request (onRequestPermissionsResult). The
 * delay and orientation options are enabled only while the sensor option is both enabled and shown
 * as enabled.
 */
package com.elrinia.android.screenmanager.presentation.scnlocking;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.annotation.NonNull;

import com.elrinia.android.commons.lang.collections.CollectionUtils;
import com.elrinia.android.commons.droid.utils.SystemUtils;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.preference.DisabledAppearanceCheckboxPreference;
import com.elrinia.android.screenmanager.system.ScreenFacingDeterminer;
import com.elrinia.android.screenmanager.system.ScreenManagerDeviceAdminReceiver;
import com.elrinia.android.screenmanager.utils.Permissions;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

import com.elrinia.android.commons.ui.component.ComponentProvider;
import com.elrinia.android.screenmanager.di.component.DaggerTurningScreenOffPreferencesFragmentComponent;
import com.elrinia.android.screenmanager.di.component.TurningScreenOffPreferencesFragmentComponent;

import javax.inject.Inject;

public class TurningScreenOffPreferencesFragment extends PreferenceFragment {

    /**
     * Matched in onActivityResult to recognise the answer to the device-admin prompt started from
     * the admin checkbox.
     */
    private static final int REQUEST_CODE_ENABLE_ADMIN = 1;

    /**
     * Kept in a field so that onDestroy unregisters the very instance registered in onCreate.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    /**
     * Null until the Dagger inject call in onCreate, so callbacks that use it must not run before
     * onCreate.
     */
    @Inject
    NotificationManager notificationManager;

    /**
     * Names the admin receiver, used to check, request and remove admin status.
     */
    private ComponentName deviceAdmin;
    private CheckBoxPreference deviceAdminPreference;
    private ListPreference screenOffDelayPreference;
    private DisabledAppearanceCheckboxPreference turnScreenOffUsingProximitySensorPreference;
    private CheckBoxPreference disableScreenTurningOffInPortraitOrientationPreference;
    private CheckBoxPreference disableScreenTurningOffInLandscapeOrientationPreference;
    private CheckBoxPreference disableScreenTurningOffWhenFacingDownPreference;

    public static TurningScreenOffPreferencesFragment newInstance() {
        return new TurningScreenOffPreferencesFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findPreference lookups below; without it every lookup returns null
        // and later calls throw NullPointerException.
        addPreferencesFromResource(R.xml.turning_screen_off_preferences);

        // The host activity must implement ComponentProvider and its component must implement the
        // dependencies interface, or these casts throw ClassCastException.
        DaggerTurningScreenOffPreferencesFragmentComponent.builder()
                .turningScreenOffPreferencesFragmentDependencies(
                        (TurningScreenOffPreferencesFragmentComponent.TurningScreenOffPreferencesFragmentDependencies)
                                ((ComponentProvider<?>) getActivity()).getComponent())
                .build().inject(this);

        deviceAdmin = new ComponentName(getActivity(), ScreenManagerDeviceAdminReceiver.class);
        // Each key must match the XML; a missing key leaves the field null and the first call on
        // it throws.
        deviceAdminPreference = (CheckBoxPreference) findPreference("device_admin_preference");
        screenOffDelayPreference = (ListPreference) findPreference("screen_off_delay_preference");
        turnScreenOffUsingProximitySensorPreference = (DisabledAppearanceCheckboxPreference) findPreference("turn_screen_off_using_proximity_sensor_preference");
        disableScreenTurningOffInPortraitOrientationPreference = (CheckBoxPreference) findPreference("disable_screen_turning_off_in_portrait_orientation_preference");
        disableScreenTurningOffInLandscapeOrientationPreference = (CheckBoxPreference) findPreference("disable_screen_turning_off_in_landscape_orientation_preference");
        disableScreenTurningOffWhenFacingDownPreference = (CheckBoxPreference) findPreference("disable_screen_turning_off_when_facing_down_preference");

        // These listeners are set once per creation and cleared in onDestroy, unlike the change
        // listeners, which follow onResume and onPause.
        initTurnScreenOffUsingProximitySensorPreference();

        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener =
                new SharedPreferences.OnSharedPreferenceChangeListener() {
                    @Override
                    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                        // Only the sensor key is handled, so when that stored value changes
                        // without a click on the box, for example after onActivityResult, the
                        // checkbox is reset to match it.
                        if ("turn_screen_off_using_proximity_sensor_preference".equals(key)) {
                            turnScreenOffUsingProximitySensorPreference.setChecked(PreferenceUtils.isTurnScreenOffUsingProximitySensor(getActivity()));
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (preferenceChangeListener != null)
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);

        if (turnScreenOffUsingProximitySensorPreference != null) {
            turnScreenOffUsingProximitySensorPreference.setOnAppearanceEnabledChangeListener(null);
            turnScreenOffUsingProximitySensorPreference.setWhenAppearanceIsDisabledClickListener(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled prompt ends here; the box stays unchecked because its change listener
        // returned false. After a grant, the sensor option is switched on at once if the
        // permission is held; otherwise switching it on waits for onRequestPermissionsResult.
        if (requestCode == REQUEST_CODE_ENABLE_ADMIN && resultCode == Activity.RESULT_OK) {
            if (Permissions.hasReadPhoneStatePermission(getActivity())) {
                PreferenceUtils.setTurnScreenOffUsingProximitySensor(getActivity(), true);
            } else {
                Permissions.requestReadPhoneStatePermission(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Detaching here and reattaching in onResume means no change callback runs while paused.
        // The facing-down preference is given no change listener in this class.
        deviceAdminPreference.setOnPreferenceChangeListener(null);
        screenOffDelayPreference.setOnPreferenceChangeListener(null);
        disableScreenTurningOffInPortraitOrientationPreference.setOnPreferenceChangeListener(null);
        disableScreenTurningOffInLandscapeOrientationPreference.setOnPreferenceChangeListener(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // READ_PHONE_STATE_RQ equals REQUEST_CODE_ENABLE_ADMIN only by value; the two results
            // arrive through different callbacks.
            case Permissions.READ_PHONE_STATE_RQ:
                // An empty result array, as from an interrupted request, counts as a denial and
                // leaves everything unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PreferenceUtils.setTurnScreenOffUsingProximitySensor(getActivity(), true);
                    notificationManager.cancelMissingPermissionsNotification();
                    // The permission is now held, so the summary resolves back to the normal text.
                    turnScreenOffUsingProximitySensorPreference.setSummary(getTurnScreenOffUsingProximitySensorPreferenceSummaryResId());
                }
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onResume() {
        super.onResume();

        // Read again on every resume, because admin status can be removed outside this screen.
        deviceAdminPreference.setChecked(isDeviceAdminActive());
        deviceAdminPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean result = true;
                // Returning false keeps the box unchecked while the system prompt is shown; after
                // a grant the next onResume checks it from isDeviceAdminActive.
                if ((boolean) newValue) {
                    startActivityForResult(
                            Intents.addDeviceAdmin(deviceAdmin, getString(R.string.device_admin_explanation)),
                            REQUEST_CODE_ENABLE_ADMIN
                    );
                    result = false;
                } else {
                    // Unchecking removes the admin immediately and lets the box clear; the sensor
                    // option, which needs the admin, is turned off and disabled with its settings.
                    SystemUtils.getDevicePolicyManager(getActivity()).removeActiveAdmin(deviceAdmin);
                    PreferenceUtils.setTurnScreenOffUsingProximitySensor(getActivity(), false);
                    turnScreenOffUsingProximitySensorPreference.setEnabled(false);
                    updateTurnScreenOffUsingProximitySensorPreferenceDependencies();
                }

                return result;
            }
        });

        screenOffDelayPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // newValue is used because the stored value is written only after this listener
                // returns true.
                updateScreenOffDelayPreferenceSummary(preference, (String) newValue);
                return true;
            }
        });

        disableScreenTurningOffInPortraitOrientationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Portrait and landscape exclude each other: checking one clears the other, and
                // unchecking leaves the other alone. setChecked does not call the other box's
                // listener, so nothing loops.
                if ((boolean) newValue)
                    disableScreenTurningOffInLandscapeOrientationPreference.setChecked(false);

                return true;
            }
        });

        disableScreenTurningOffInLandscapeOrientationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if ((boolean) newValue)
                    disableScreenTurningOffInPortraitOrientationPreference.setChecked(false);

                return true;
            }
        });

        // Sets the summary from the stored value, since the change listener covers only later
        // edits.
        updateScreenOffDelayPreferenceSummary(screenOffDelayPreference, screenOffDelayPreference.getValue());

        // Enabled needs both a sensor and active admin. Appearance tracks only READ_PHONE_STATE,
        // so the option can be enabled yet look disabled, and clicks then go to the permission
        // request.
        turnScreenOffUsingProximitySensorPreference.setEnabled(isProximitySensorAvailable() && isDeviceAdminActive());
        turnScreenOffUsingProximitySensorPreference.setTitle(getTurnScreenOffUsingProximitySensorPreferenceTitleResId());
        turnScreenOffUsingProximitySensorPreference.setSummary(getTurnScreenOffUsingProximitySensorPreferenceSummaryResId());
        turnScreenOffUsingProximitySensorPreference.setAppearanceEnabled(Permissions.hasReadPhoneStatePermission(getActivity()));

        // Called after both states are set because it reads them, and dependents refresh even if
        // the appearance listener did not fire.
        updateTurnScreenOffUsingProximitySensorPreferenceDependencies();
    }

    /**
     * The missing-permission text shows only when a sensor exists; without one the title already
     * says the feature is unavailable.
     */
    private int getTurnScreenOffUsingProximitySensorPreferenceSummaryResId() {
        return isProximitySensorAvailable() && !Permissions.hasReadPhoneStatePermission(getActivity())
                ? R.string.turn_screen_off_using_proximity_sensor_preference_no_permissions_summary
                : R.string.turn_screen_off_using_proximity_sensor_preference_summary;
    }

    private int getTurnScreenOffUsingProximitySensorPreferenceTitleResId() {
        return isProximitySensorAvailable()
                ? R.string.turn_screen_off_using_proximity_sensor_preference
                : R.string.turn_screen_off_using_proximity_sensor_preference_not_available;
    }

    @SuppressWarnings("deprecation")
    private void initTurnScreenOffUsingProximitySensorPreference() {
        turnScreenOffUsingProximitySensorPreference.setWhenAppearanceIsDisabledClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Rechecks the permission, because it may have been granted since the appearance
                // was last set.
                if (!Permissions.hasReadPhoneStatePermission(getActivity())) {
                    Permissions.requestReadPhoneStatePermission(TurningScreenOffPreferencesFragment.this);
                }

                return true;
            }
        });

        turnScreenOffUsingProximitySensorPreference.setOnAppearanceEnabledChangeListener(new DisabledAppearanceCheckboxPreference.OnAppearanceEnabledChangeListener() {
            @Override
            public void onChanged(boolean enabled) {
                updateTurnScreenOffUsingProximitySensorPreferenceDependencies();
            }
        });
    }

    private void updateTurnScreenOffUsingProximitySensorPreferenceDependencies() {
        // Example: sensor present, admin active, permission missing gives enabled true and
        // appearance false, so dependenciesEnabled is false and all dependents are disabled.
        boolean dependenciesEnabled = turnScreenOffUsingProximitySensorPreference.isEnabled() && turnScreenOffUsingProximitySensorPreference.isAppearanceEnabled();
        screenOffDelayPreference.setEnabled(dependenciesEnabled);
        disableScreenTurningOffInPortraitOrientationPreference.setEnabled(dependenciesEnabled);
        disableScreenTurningOffInLandscapeOrientationPreference.setEnabled(dependenciesEnabled);
        // Facing-down also needs ScreenFacingDeterminer support on the device, on top of the
        // shared condition.
        disableScreenTurningOffWhenFacingDownPreference.setEnabled(ScreenFacingDeterminer.isDeterminationSupported(getActivity()) && dependenciesEnabled);
    }

    private boolean isProximitySensorAvailable() {
        return SystemUtils.isSensorAvailable(getActivity(), Sensor.TYPE_PROXIMITY);
    }

    private boolean isDeviceAdminActive() {
        return SystemUtils.getDevicePolicyManager(getActivity()).isAdminActive(deviceAdmin);
    }

    /**
     * The names and codes arrays are parallel: if value equals codes[2], the summary becomes
     * names[2]. Both arrays must keep the same order and length.
     */
    private void updateScreenOffDelayPreferenceSummary(Preference preference, String value) {
        preference.setSummary(getResources().getStringArray(R.array.screen_off_delay_names)[
                CollectionUtils.find(getResources().getStringArray(R.array.screen_off_delay_codes), value)]);
    }

}
