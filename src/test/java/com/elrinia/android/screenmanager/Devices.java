/*
 * Static test helpers that change device state through Robolectric shadows and wait for the app to
 * react. The setters send a sticky battery broadcast, add a foreground usage event, install a
 * package, or record a purchase and run the unlock. The Callable factories test notifications, the
 * stored trial state and the latest wake lock. waitUntil polls such a condition and drains the
 * main looper until it holds or 20 seconds pass.
 */
package com.elrinia.android.screenmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;

import com.android.vending.billing.util.IabHelper;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.parse.ParseUserHelper.TrialPeriodState;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import parseserver.ParseServer;

/**
 * Test helper: drives the device the way the system would (battery, usage events, installed packages) and
 * waits for the service's monitoring thread, which looks every 6 seconds.
 */
public final class Devices {

    private Devices() {
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    public static void battery(int level, int status) {
        // Sticky, so a receiver registered later still gets the latest battery state when it
        // registers.
        application().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    public static void foreground(String packageName) {
        UsageStatsManager usageStats = (UsageStatsManager) application().getSystemService(Context.USAGE_STATS_SERVICE);
        // Stamped with the current time, so it is the newest foreground event added so far.
        shadowOf(usageStats).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    /**
     * Installs a package whose permission is granted, with the given application meta-data.
     */
    public static void install(String packageName, String permission, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.metaData = metaData;
        // A null permission installs the package with no requested permissions.
        if (permission != null) {
            info.requestedPermissions = new String[]{permission};
            // This flags array runs parallel to requestedPermissions and marks its single entry as
            // granted.
            info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        }
        shadowOf(application().getPackageManager()).installPackage(info);
    }

    /**
     * A purchase recorded in the billing stand-in, unlocked the way the app does it.
     */
    public static void unlockFullVersion() {
        IabHelper.recordPurchase("full.version.key");
        try {
            ScreenManagerApplication.getAppComponent(application()).getBillingHelper().unlockAppFeaturesAsync();
        } finally {
            // The recorded purchase is cleared in finally, so it does not reach later tests even
            // when the unlock throws.
            IabHelper.clearPurchases();
        }
        assertTrue(ScreenManagerApplication.getAppComponent(application()).getLicenseManager().isFullVersion());
    }

    /**
     * The next service started with this class, skipping the others; null when there is none.
     */
    public static Intent nextStartedService(String serviceClass) {
        Intent intent;
        // Each getNextStartedService call removes the intent it returns, so skipped intents are
        // gone for later calls.
        while ((intent = shadowOf(application()).getNextStartedService()) != null) {
            // An intent without an explicit component never matches.
            if (intent.getComponent() != null && serviceClass.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    public static NotificationManager notificationManager() {
        return (NotificationManager) application().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static Callable<Boolean> notificationShown(final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-null result means a notification with this id is posted and not cancelled.
                return shadowOf(notificationManager()).getNotification(id) != null;
            }
        };
    }

    /**
     * The Parse stand-in holds this trial period state for the user.
     */
    public static Callable<Boolean> trialStateStored(final ParseServer server, final String username, final TrialPeriodState state) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares against the enum's name, the form in which the state is stored on the
                // user.
                return state.name().equals(server.findUser(username).optString("TrialPeriodState"));
            }
        };
    }

    public static Callable<Boolean> wakeLockHeld(final int level) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
                // Only the most recent wake lock is checked. Its level is read from the private
                // mFlags field by reflection, and the mask drops extra bits such as
                // ACQUIRE_CAUSES_WAKEUP before the comparison.
                return wakeLock != null && wakeLock.isHeld()
                        && ((Integer) ReflectionHelpers.getField(wakeLock, "mFlags") & PowerManager.WAKE_LOCK_LEVEL_MASK) == level;
            }
        };
    }

    public static Callable<Boolean> wakeLockReleased() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
                // No wake lock at all also counts as released.
                return wakeLock == null || !wakeLock.isHeld();
            }
        };
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // Fails the test with "timed out" once the deadline passes, instead of looping
            // forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Draining the main looper lets posted work and broadcasts run, and the sleep gives
            // background threads time to act.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // A final drain runs work posted as the condition became true, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
