package com.elrinia.android.screenmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * The service's monitoring thread, driven as the device would drive it: usage events, the battery broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepingScreenOnTest {

    private static final String APP = "com.example.game";

    private final Application application = RuntimeEnvironment.getApplication();
    private PreferenceManager preferences;
    private ServiceController<ScreenManagerService> service;

    @Before
    public void setUp() {
        preferences = ScreenManagerApplication.getAppComponent(application).getPreferenceManager();
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
    }

    @After
    public void tearDown() {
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

        waitUntil(wakeLockHeld(PowerManager.FULL_WAKE_LOCK));
        foreground("com.example.other");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowPowerManager.getLatestWakeLock().isHeld();
            }
        });
    }

    @Test
    public void timeoutStrategyTurnsTheScreenTimeoutOffAndRestoresIt() throws Exception {
        Settings.System.putInt(application.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        android.preference.PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString(PreferenceManager.KSO_STRATEGY_PREFERENCE, "DISABLING_SCREEN_TIMEOUT").commit();
        preferences.setKSOFor(KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND, true);
        AppPreferenceUtils.setKeepScreenOn(true, APP);
        foreground(APP);
        startService();

        waitUntil(screenTimeout(Integer.MAX_VALUE));
        foreground("com.example.other");
        waitUntil(screenTimeout(30000));
    }

    @Test
    public void perAppDurationEndsWithTheTimeoutNotificationWhoseActionsRestartOrDismiss() throws Exception {
        unlockFullVersion();
        preferences.setKSOFor(KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND, true);
        AppPreferenceUtils.setKeepScreenOn(true, APP);
        AppPreferenceUtils.setKsoDuration(application, 1000L, APP);
        foreground(APP);
        startService();

        waitUntil(notificationShown(100));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Notification timeout = shadowOf(notificationManager()).getNotification(100);
        assertEquals(2, timeout.actions.length);

        timeout.actions[1].actionIntent.send();  // "yes": the timer starts again
        waitUntil(wakeLockHeld(PowerManager.SCREEN_BRIGHT_WAKE_LOCK));
        waitUntil(notificationShown(100));
        shadowOf(notificationManager()).getNotification(100).actions[0].actionIntent.send();  // "no"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(notificationManager()).getNotification(100));
    }

    @Test
    public void chargingKeepsTheScreenOnAtTheChargingLockLevel() throws Exception {
        preferences.setKSOFor(KSOCondition.CHARGING, true);
        startService();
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
        battery(5, BatteryManager.BATTERY_STATUS_DISCHARGING);
        foreground(APP);
        startService();

        waitUntil(notificationShown(400));
        assertFalse(ShadowPowerManager.getLatestWakeLock() != null && ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void globalTimeoutStopsKeepingTheScreenOnWithItsNotification() throws Exception {
        preferences.setKSOFor(KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND, true);
        AppPreferenceUtils.setKeepScreenOn(true, APP);
        android.preference.PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putBoolean(PreferenceManager.USE_KSO_TIMEOUT_PREFERENCE, true)
                .putString("kso_timeout_preference", "3000")
                .commit();
        foreground(APP);
        startService();

        waitUntil(wakeLockHeld(PowerManager.SCREEN_BRIGHT_WAKE_LOCK));
        waitUntil(notificationShown(600));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    private void startService() {
        service = Robolectric.buildService(ScreenManagerService.class, Intents.startScreenManagerService(application))
                .create().startCommand(0, 1);
    }

    private void unlockFullVersion() {
        com.android.vending.billing.util.IabHelper.recordPurchase("full.version.key");
        try {
            ScreenManagerApplication.getAppComponent(application).getBillingHelper().unlockAppFeaturesAsync();
        } finally {
            com.android.vending.billing.util.IabHelper.clearPurchases();
        }
        assertTrue(ScreenManagerApplication.getAppComponent(application).getLicenseManager().isFullVersion());
    }

    private void battery(int level, int status) {
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    private void foreground(String packageName) {
        UsageStatsManager usageStats = (UsageStatsManager) application.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usageStats).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    private android.app.NotificationManager notificationManager() {
        return (android.app.NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Callable<Boolean> notificationShown(final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(notificationManager()).getNotification(id) != null;
            }
        };
    }

    private static Callable<Boolean> wakeLockHeld(final int level) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
                return wakeLock != null && wakeLock.isHeld()
                        && ((Integer) ReflectionHelpers.getField(wakeLock, "mFlags") & PowerManager.WAKE_LOCK_LEVEL_MASK) == level;
            }
        };
    }

    private Callable<Boolean> screenTimeout(final int value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Settings.System.getInt(application.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1) == value;
            }
        };
    }

    /**
     * The monitoring thread looks every 6 seconds.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
