/*
 * Drives each settings screen through its preference fragment as a user would, and checks that
 * choices reach the app's PreferenceManager and PreferenceUtils readers, Robolectric's shadows of
 * system services, and the activities the screens start. setUp fetches the application component's
 * PreferenceManager before each test, and tearDown resets Parse client state. List choices go
 * through choose, and toggles through clickPreference. The plugins list and the notification cases
 * depend on the full version, so those tests unlock it first. Conditions that only hold once a
 * screen has loaded are handed to waitUntil instead of being asserted at once.
 */
package com.elrinia.android.screenmanager.presentation;

import static com.elrinia.android.screenmanager.Devices.application;
import static com.elrinia.android.screenmanager.Devices.notificationManager;
import static com.elrinia.android.screenmanager.Devices.waitUntil;
import static com.elrinia.android.screenmanager.Screens.clickDialogButton;
import static com.elrinia.android.screenmanager.Screens.clickPreference;
import static com.elrinia.android.screenmanager.Screens.dialog;
import static com.elrinia.android.screenmanager.Screens.fragment;
import static com.elrinia.android.screenmanager.Screens.nextStarted;
import static com.elrinia.android.screenmanager.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.elrinia.android.commons.droid.preference.SeekBarPreference;
import com.elrinia.android.screenmanager.Devices;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.Screens;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.common.activityrecognition.ActivityType;
import com.elrinia.android.screenmanager.model.KeepingScreenOnStrategyType;
import com.elrinia.android.screenmanager.preference.DisabledAppearanceCheckboxPreference;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.presentation.kso.ActivityRecognitionPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.kso.FaceDetectionPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnConditionsActivity;
import com.elrinia.android.screenmanager.presentation.kso.KeepingScreenOnPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.main.MainPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.plugins.PluginsListActivity;
import com.elrinia.android.screenmanager.presentation.powersaving.PowerSavingPreferencesActivity;
import com.elrinia.android.screenmanager.presentation.scnlocking.TurningScreenOffPreferencesActivity;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;
import com.elrinia.android.screenmanager.utils.StringUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.concurrent.Callable;

/**
 * The settings screens, the plugins screen and the main screen, used as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Read in the assertions to confirm what each screen stored.
     */
    private PreferenceManager preferences;

    @Before
    public void setUp() {
        preferences = ScreenManagerApplication.getAppComponent(application()).getPreferenceManager();
    }

    @After
    public void tearDown() {
        ParseTestSupport.reset();
    }

    @Test
    public void mainScreenSetsTheUsageStatsOptOutAndOpensEachScreen() {
        Activity activity = Robolectric.buildActivity(MainPreferencesActivity.class).setup().get();
        PreferenceFragment main = fragment(activity, R.id.content);
        // A single click must leave Google Analytics opted out at the app level.
        clickPreference(main, "report_usage_stats_preference");
        assertTrue(GoogleAnalytics.getInstance(application()).getAppOptOut());

        PreferenceScreen screen = main.getPreferenceScreen();
        ListView list = (ListView) main.getView().findViewById(android.R.id.list);
        // Matched to list positions in order, starting from position 1: i = 0 clicks position 1
        // and expects KeepingScreenOnConditionsActivity, and i = 4 clicks position 5 and expects
        // PluginsListActivity. Reordering the main screen's rows breaks this.
        Class<?>[] screens = {KeepingScreenOnConditionsActivity.class, KeepingScreenOnPreferencesActivity.class,
                TurningScreenOffPreferencesActivity.class, PowerSavingPreferencesActivity.class, PluginsListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            screen.onItemClick(list, null, i + 1, 0);
            // The screen's simple name is the failure message, so a mismatch shows which row
            // opened the wrong activity.
            assertNotNull(screens[i].getSimpleName(), nextStarted(activity, screens[i]));
        }
    }

    @Test
    public void keepingScreenOnPreferencesStoreWhatTheServiceReads() {
        // The user has not let the app write the system settings.
        shadowOf((android.app.AppOpsManager) application().getSystemService(Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OP_WRITE_SETTINGS, android.os.Process.myUid(), application().getPackageName(),
                android.app.AppOpsManager.MODE_ERRORED);
        // The write-settings permission is denied before the screen is built, so choosing the
        // timeout strategy below has to send the user to the system page.
        Activity activity = Robolectric.buildActivity(KeepingScreenOnPreferencesActivity.class).setup().get();
        PreferenceFragment fragment = fragment(activity, R.id.content);
        ListPreference strategy = (ListPreference) fragment.findPreference("kso_strategy_preference");
        // With nothing stored, the summary describes the wake-lock strategy.
        assertEquals(StringUtils.getKsoStrategyDescription(activity, KeepingScreenOnStrategyType.BASED_ON_WAKE_LOCKS),
                String.valueOf(strategy.getSummary()));

        // This one choice must store the strategy, update the summary, disable the stay-on option,
        // and start Settings.ACTION_MANAGE_WRITE_SETTINGS.
        choose(strategy, KeepingScreenOnStrategyType.DISABLING_SCREEN_TIMEOUT.name());
        assertEquals(KeepingScreenOnStrategyType.DISABLING_SCREEN_TIMEOUT, preferences.getKSOStrategy());
        assertEquals(StringUtils.getKsoStrategyDescription(activity, KeepingScreenOnStrategyType.DISABLING_SCREEN_TIMEOUT),
                String.valueOf(strategy.getSummary()));
        assertFalse(fragment.findPreference("stay_on_after_kso_is_finished_preference").isEnabled());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Hiding the notification is restricted, and asks first.
        clickPreference(fragment, "show_notification_while_keeping_screen_on_preference");
        // Before the full version is unlocked, declining the dialog leaves the stored value true.
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(preferences.isShowNotificationWhileKeepingScreenOn());
        // Once unlocked, the dialog shows the warning text, and accepting turns off both the
        // stored value and the checkbox.
        Devices.unlockFullVersion();
        clickPreference(fragment, "show_notification_while_keeping_screen_on_preference");
        assertEquals(activity.getString(R.string.disable_show_notification_preference_warning),
                String.valueOf(((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText()));
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(preferences.isShowNotificationWhileKeepingScreenOn());
        assertFalse(((CheckBoxPreference) fragment.findPreference("show_notification_while_keeping_screen_on_preference")).isChecked());
    }

    @Test
    public void faceDetectionAndActivityRecognitionPreferencesStoreTheirChoices() {
        Activity face = Robolectric.buildActivity(FaceDetectionPreferencesActivity.class).setup().get();
        PreferenceFragment faceFragment = fragment(face, R.id.content);
        // Choices are passed as the list's string values and read back as numbers; 30000 also
        // gives the summary "30 seconds".
        choose((ListPreference) faceFragment.findPreference("face_detection_period_preference"), "30000");
        choose((ListPreference) faceFragment.findPreference("number_of_failed_scans_preference"), "4");
        assertEquals(30000, PreferenceUtils.getFaceDetectionPeriodMillis(face));
        assertEquals(4, PreferenceUtils.getNumberOfFailedScans(face));
        assertEquals("30 seconds", String.valueOf(faceFragment.findPreference("face_detection_period_preference").getSummary()));

        // With the flag set to true the screen opens its activity selector dialog straight after
        // setup, which is why dialog() is called at once.
        Activity recognition = Robolectric.buildActivity(ActivityRecognitionPreferencesActivity.class,
                Intents.activityRecognitionPreferences(application(), true)).setup().get();
        AlertDialog selector = dialog();
        // Items 0 and 2 are checked, and the stored set must then be exactly ON_FOOT and
        // IN_VEHICLE.
        selector.getListView().performItemClick(null, 0, 0);
        selector.getListView().performItemClick(null, 2, 0);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(EnumSet.of(ActivityType.ON_FOOT, ActivityType.IN_VEHICLE), preferences.getPhysicalActivitiesToKSO());
        PreferenceFragment recognitionFragment = fragment(recognition, R.id.content);
        // 300000 must be stored as that many millis and shown in the summary as "5 minutes".
        choose((ListPreference) recognitionFragment.findPreference("time_to_continue_kso_preference"), "300000");
        assertEquals(300000, PreferenceUtils.getContinueKsoMillis(recognition));
        assertEquals(recognition.getString(R.string.time_to_continue_kso_preference_summary, "5 minutes"),
                String.valueOf(recognitionFragment.findPreference("time_to_continue_kso_preference").getSummary()));
    }

    @Test
    public void powerSavingLevelComesFromTheSeekBarAndTurningItOffClearsItsNotification() {
        Devices.unlockFullVersion();
        Activity activity = Robolectric.buildActivity(PowerSavingPreferencesActivity.class).setup().get();
        PreferenceFragment fragment = fragment(activity, R.id.content);
        clickPreference(fragment, "pause_kso_on_low_battery_preference");
        assertTrue(preferences.isStopKsoOnLowBattery());

        Preference level = fragment.findPreference("low_battery_level_preference");
        // The change listener is called by hand and the value committed afterwards, as the seek
        // bar would do; the stored step 2 must read back as a level of 15 in both the summary and
        // PreferenceUtils.
        level.getOnPreferenceChangeListener().onPreferenceChange(level, 2);
        level.getSharedPreferences().edit().putInt("low_battery_level_preference", 2).commit();
        assertEquals(activity.getString(R.string.low_battery_level_preference_summary, 15), String.valueOf(level.getSummary()));
        assertEquals(15, PreferenceUtils.getLowBatteryLevel(activity));
        // A seek bar's XML default holds while nothing is stored.
        SeekBarPreference withDefault = new SeekBarPreference(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.key, "seek_bar_with_default").addAttribute(android.R.attr.defaultValue, "3").build());
        // Adding the preference to the screen binds it to the shared preferences, where its key
        // has no value.
        fragment.getPreferenceScreen().addPreference(withDefault);
        assertEquals(3, withDefault.getValue());

        // The second click below turns the low-battery pause off, and that must cancel this
        // notification.
        ScreenManagerApplication.getAppComponent(application()).getNotificationManager().showKsoIsStoppedBecauseOfLowBatteryNotification();
        clickPreference(fragment, "pause_kso_on_low_battery_preference");
        assertFalse(preferences.isStopKsoOnLowBattery());
        assertNull(shadowOf(notificationManager()).getNotification(400));

        clickPreference(fragment, "use_kso_timeout_preference");
        // The timeout is switched on first, then the choice of 1800000 millis is stored.
        choose((ListPreference) fragment.findPreference("kso_timeout_preference"), "1800000");
        assertTrue(preferences.isUseKsoTimeout());
        assertEquals(1800000, PreferenceUtils.getKsoTimeoutMillis(activity));
    }

    @Test
    public void proximityNeedsTheDeviceAdminAndThePhonePermission() {
        SensorManager sensors = (SensorManager) application().getSystemService(Context.SENSOR_SERVICE);
        // A proximity sensor is added so the option is offered, yet it stays disabled and greyed
        // until a device admin exists.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        Activity activity = Robolectric.buildActivity(TurningScreenOffPreferencesActivity.class).setup().get();
        PreferenceFragment fragment = fragment(activity, R.id.content);
        DisabledAppearanceCheckboxPreference proximity =
                (DisabledAppearanceCheckboxPreference) fragment.findPreference("turn_screen_off_using_proximity_sensor_preference");
        assertFalse(proximity.isEnabled());
        assertFalse(proximity.isAppearanceEnabled());

        // Clicking the admin option starts ACTION_ADD_DEVICE_ADMIN for a result.
        clickPreference(fragment, "device_admin_preference");
        Intent addAdmin = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, addAdmin.getAction());
        DevicePolicyManager policies = (DevicePolicyManager) application().getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin named in the request is made active before RESULT_OK is delivered, so the
        // screen finds it active and goes on to request READ_PHONE_STATE.
        shadowOf(policies).setActiveAdmin((ComponentName) addAdmin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        shadowOf(activity).receiveResult(addAdmin, Activity.RESULT_OK, null);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(Arrays.asList(android.Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));

        // The grant is made in the shadow before the result callback, so the fragment sees the
        // permission held and turns the proximity option on.
        shadowOf(application()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        fragment.onRequestPermissionsResult(1, new String[]{android.Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(PreferenceUtils.isTurnScreenOffUsingProximitySensor(activity));

        // A fresh screen checks that the stored state is loaded back as enabled, normal in
        // appearance and checked.
        activity = Robolectric.buildActivity(TurningScreenOffPreferencesActivity.class).setup().get();
        fragment = fragment(activity, R.id.content);
        proximity = (DisabledAppearanceCheckboxPreference) fragment.findPreference("turn_screen_off_using_proximity_sensor_preference");
        assertTrue(proximity.isEnabled() && proximity.isAppearanceEnabled() && proximity.isChecked());
        choose((ListPreference) fragment.findPreference("screen_off_delay_preference"), "2000");
        // A plain click on the portrait-orientation option must leave it stored as on.
        clickPreference(fragment, "disable_screen_turning_off_in_portrait_orientation_preference");
        assertEquals(2000, PreferenceUtils.getScreenOffDelay(activity));
        assertTrue(PreferenceUtils.isTurningScreenOffDisabledInPortraitOrientation(activity));

        // Removing the admin turns the sensor option off with its settings.
        clickPreference(fragment, "device_admin_preference");
        // The second click removes the admin that was activated above.
        assertFalse(policies.isAdminActive(addAdmin.<ComponentName>getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN)));
        assertFalse(PreferenceUtils.isTurnScreenOffUsingProximitySensor(activity));
        assertFalse(proximity.isEnabled() || proximity.isChecked());
        // The delay setting depends on the proximity option, so it is disabled along with it.
        assertFalse(fragment.findPreference("screen_off_delay_preference").isEnabled());
    }

    @Test
    public void pluginsScreenOffersWhatEachPluginsStateNeeds() throws Exception {
        Devices.unlockFullVersion();
        // The front-camera feature is declared before the screen loads its plugins.
        shadowOf(application().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        Activity activity = Robolectric.buildActivity(PluginsListActivity.class).setup().get();
        // Plugins are switched on first; the list fills afterwards, so its rows are awaited
        // through visible.
        clickPreference(Screens.<PreferenceFragment>fragment(activity, R.id.preferencesContent), "plugins_enabled_preference");
        assertTrue(preferences.arePluginsEnabled());
        final ListView list = Screens.list(activity);
        waitUntil(visible(list, 0, R.id.installPluginButton));
        // Only the second row of the two is expected to show the not-supported marker.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.notSupportedIndicator).getVisibility());

        row(list, 0).findViewById(R.id.installPluginButton).performClick();
        // The install button must open the store page for the face-detection package.
        assertEquals(Intents.playMarket("com.elrinia.android.screenmanager.plugins.facedetection").getData(),
                shadowOf(activity).getNextStartedActivity().getData());

        // An old version is offered the update.
        installFacePlugin(0, null);
        // The system's package-added broadcast is what makes the screen reload the list here.
        application().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.elrinia.android.screenmanager.plugins.facedetection")));
        waitUntil(visible(list, 0, R.id.updatePluginButton));

        // Missing its permission, it is offered the request; the reload comes with the app's own broadcast.
        installFacePlugin(1, null);
        LocalBroadcastManager.getInstance(application()).sendBroadcast(Intents.reloadPlugins());
        waitUntil(visible(list, 0, R.id.requestPermissionsButton));

        // With CAMERA granted and the same version, the permission request button must disappear.
        installFacePlugin(1, android.Manifest.permission.CAMERA);
        LocalBroadcastManager.getInstance(application()).sendBroadcast(Intents.reloadPlugins());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, 0).findViewById(R.id.requestPermissionsButton).getVisibility() != View.VISIBLE;
            }
        });
        row(list, 0).findViewById(R.id.removePluginButton).performClick();
        // The remove button must start an uninstall, ACTION_DELETE.
        assertEquals(Intent.ACTION_DELETE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Installs the face-detection package with the given permission, where null means none, and
     * then sets its version code; the version is set after install because install supplies the
     * package info being changed.
     */
    private static void installFacePlugin(int versionCode, String permission) {
        Devices.install("com.elrinia.android.screenmanager.plugins.facedetection", permission, new Bundle());
        shadowOf(application().getPackageManager())
                .getInternalMutablePackageInfo("com.elrinia.android.screenmanager.plugins.facedetection").versionCode = versionCode;
    }

    /**
     * A choice in a list preference's dialog, as the preference stores it.
     */
    private static void choose(ListPreference preference, String value) {
        // The listener is asked first, and the value is stored only when there is no listener or
        // it returns true, so a refusing listener leaves the old value.
        if (preference.getOnPreferenceChangeListener() == null
                || preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
            preference.setValue(value);
        }
        // Idling lets summary updates and other posted work from the change finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }



    private static Callable<Boolean> visible(final ListView list, final int position, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // False until the adapter exists and holds exactly two rows; only then is the view
                // with the given id in the given row checked for visibility.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2
                        && row(list, position).findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }
}
