/*
 * Starts ScreenManagerService under Robolectric with a preset battery and stored conditions, then
 * changes the foreground app, the battery, settings and per-app preferences and checks the wake
 * lock, the screen timeout setting and the notifications that follow. Most tests write every
 * preference before startService; one sets a per-app duration while the service runs to check that
 * it reaches the live state. Results are polled through waitUntil because the service does its
 * monitoring on its own thread, and tearDown destroys the service so each test ends with it
 * stopped.
 */
package com.elrinia.android.screenmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.elrinia.android.screenmanager.Devices.battery;
import static com.elrinia.android.screenmanager.Devices.foreground;
import static com.elrinia.android.screenmanager.Devices.notificationManager;
import static com.elrinia.android.screenmanager.Devices.notificationShown;
import static com.elrinia.android.screenmanager.Devices.waitUntil;
import static com.elrinia.android.screenmanager.Devices.wakeLockHeld;
import static com.elrinia.android.screenmanager.Devices.wakeLockReleased;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.elrinia.android.screenmanager.CommonConstants.KSOCondition;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.model.LockLevel;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.utils.AppPreferenceUtils;
import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

/**
 * The service's monitoring thread, driven as the device would drive it: usage events, the battery broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepingScreenOnTest {

    /**
     * The package that the tests select for keep-screen-on; any other package in front stands for
     * another app.
     */
    private static final String APP = "com.example.game";

    private final Application application = RuntimeEnvironment.getApplication();
    private PreferenceManager preferences;
    private ServiceController<ScreenManagerService> service;

    @Before
    public void setUp() {
        preferences = ScreenManagerApplication.getAppComponent(application).getPreferenceManager();
        // Every test starts discharging at 80 %, so charging holds only where a test sends a
        // charging battery state itself.
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    @After
    public void tearDown() {
        // The controller is still null when a test fails before startService, and destroy is
        // skipped then.
        if (service != null) {
            service.destroy();
        }
        ParseTestSupport.reset();
    }

    @Test
    public void selectedAppKeepsTheScreenOnAtItsLockLevelWhileInFront() throws Exception {
        preferences.setKSOFor(KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND, true);
        AppPreferenceUtils.setKeepScreenOn(true, APP);
        AppPreferenceUtils.setLockLevel(LockLevel.FULL_LOCK, APP);
        foreground(APP);
        startService();

        // FULL_LOCK stored for the app shows up as FULL_WAKE_LOCK; moving another app to the front
        // must release it.
        waitUntil(wakeLockHeld(PowerManager.FULL_WAKE_LOCK));
        foreground("com.example.other");
        waitUntil(wakeLockReleased());
    }

    @Test
    public void timeoutStrategyTurnsTheScreenTimeoutOffAndRestoresIt() throws Exception {
        // A known timeout of 30000 ms lets the test check that the value is put back after the app
        // leaves the front.
        Settings.System.putInt(application.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        // The strategy is written straight into the default shared preferences under its key, as
        // the name string the service reads.
        android.preference.PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString(PreferenceManager.KSO_STRATEGY_PREFERENCE, "DISABLING_SCREEN_TIMEOUT").commit();
        preferences.setKSOFor(KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND, true);
        AppPreferenceUtils.setKeepScreenOn(true, APP);
        foreground(APP);
        startService();

        // While the app is in front this strategy writes Integer.MAX_VALUE as the screen-off
        // timeout.
        waitUntil(screenTimeout(Integer.MAX_VALUE));
        foreground("com.example.other");
        waitUntil(screenTimeout(30000));
    }

    @Test
    public void perAppDurationSetWhileRunningEndsWithTheTimeoutNotificationWhoseActionsRestartOrDismiss() throws Exception {
        com.elrinia.android.screenmanager.Devices.unlockFullVersion();
        preferences.setKSOFor(KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND, true);
        AppPreferenceUtils.setKeepScreenOn(true, APP);
        foreground(APP);
        startService();
        // With no lock level stored for the app, the held lock is SCREEN_BRIGHT_WAKE_LOCK.
        waitUntil(wakeLockHeld(PowerManager.SCREEN_BRIGHT_WAKE_LOCK));

        // A duration set on the apps screen reaches the running state.
        AppPreferenceUtils.setKsoDuration(application, 1000L, APP);
        // A 1000 ms duration is set after start; once the notification with id 100 appears, the
        // wake lock must already be released.
        waitUntil(notificationShown(100));
        assertTrue(wakeLockReleased().call());
        Notification timeout = shadowOf(notificationManager()).getNotification(100);
        // The timeout notification must offer exactly two actions.
        assertEquals(2, timeout.actions.length);

        timeout.actions[1].actionIntent.send();  // "yes": the timer starts again
        waitUntil(wakeLockHeld(PowerManager.SCREEN_BRIGHT_WAKE_LOCK));
        waitUntil(notificationShown(100));
        shadowOf(notificationManager()).getNotification(100).actions[0].actionIntent.send();  // "no"
        shadowOf(Looper.getMainLooper()).idle();
        // After the dismissing action and a looper idle, no notification with that id remains.
        assertEquals(null, shadowOf(notificationManager()).getNotification(100));
    }

    @Test
    public void chargingKeepsTheScreenOnAtTheChargingLockLevel() throws Exception {
        preferences.setKSOFor(KSOCondition.CHARGING, true);
        startService();
        // The battery turns to charging only after the service has started, so the service must
        // follow the broadcast; with no charging lock level set, a dim wake lock is expected.
        battery(80, BatteryManager.BATTERY_STATUS_CHARGING);

        waitUntil(wakeLockHeld(PowerManager.SCREEN_DIM_WAKE_LOCK));
    }

    @Test
    public void lowBatteryStopsKeepingTheScreenOnWithItsNotification() throws Exception {
        preferences.setKSOFor(KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND, true);
        AppPreferenceUtils.setKeepScreenOn(true, APP);
        android.preference.PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean("pause_kso_on_low_battery_preference", true)
                .putInt("low_battery_level_preference", 1)  // 10 %
                .commit();
        // The level of 5 % is below the threshold set above, so the service starts already in low
        // battery and must show notification 400 instead of holding the lock.
        battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING);
        foreground(APP);
        startService();

        waitUntil(notificationShown(400));
        assertTrue(wakeLockReleased().call());
    }

    @Test
    public void globalTimeoutStopsKeepingTheScreenOnWithItsNotification() throws Exception {
        preferences.setKSOFor(KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND, true);
        AppPreferenceUtils.setKeepScreenOn(true, APP);
        // A global timeout of 3000 ms, after which notification 600 must be shown and the lock
        // released.
        android.preference.PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean(PreferenceManager.USE_KSO_TIMEOUT_PREFERENCE, true)
                .putString("kso_timeout_preference", "3000")
                .commit();
        foreground(APP);
        startService();

        waitUntil(wakeLockHeld(PowerManager.SCREEN_BRIGHT_WAKE_LOCK));
        waitUntil(notificationShown(600));
        assertTrue(wakeLockReleased().call());
    }

    /**
     * Reads SCREEN_OFF_TIMEOUT with -1 as the default, so an unset value never matches the
     * expected one.
     */
    private Callable<Boolean> screenTimeout(final int value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Settings.System.getInt(application.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1) == value;
            }
        };
    }

    /**
     * create and then startCommand with flags 0 and start id 1; the controller is kept so tearDown
     * can destroy the service.
     */
    private void startService() {
        service = Robolectric.buildService(ScreenManagerService.class, Intents.startScreenManagerService(application))
                .create().startCommand(0, 1);
    }
}
