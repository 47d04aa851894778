/*
 * Wraps the platform power manager and related device services for the app. It can lock the device
 * at once, read the battery state from the sticky battery broadcast, tell whether the device is
 * interactive, and acquire or release screen wake locks. Wake locks are handed out as
 * WakeLockWrapper objects that pair the platform lock with its WakeLockType, and callers pass the
 * same wrapper back to releaseWakeLock.
 */
package com.elrinia.android.screenmanager.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.droid.utils.SystemUtils;
import com.elrinia.android.commons.lang.Preconditions;

public class PowerManager {
    private static final String LOG_TAG = "PowerManager";

    private final Context context;
    private final android.os.PowerManager powerManager;

    public PowerManager(final Context context) {
        this.context = context;
        this.powerManager = SystemUtils.getPowerManager(context);
    }

    public void lockNow() {
        // This goes through the device policy manager, which allows locking only when the app is
        // an active device admin.
        SystemUtils.getDevicePolicyManager(context).lockNow();
    }

    /**
     * Gathering batter status of the device
     */
    public BatteryStatus getBatteryStatus() {
        BatteryStatus batteryStatus = null;

        // Registering a null receiver for the battery action returns the last sticky battery
        // intent without subscribing; if there is none, the method returns null.
        final Intent batteryStatusIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatusIntent != null) {
            // Missing extras default to -1, so the level can read -1 and such a status counts as
            // not charging; a full battery also counts as charging.
            final int level = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            final int status = batteryStatusIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            batteryStatus = new BatteryStatus();
            batteryStatus.setBatteryLevel(level);
            batteryStatus.setCharging(status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);
        }

        return batteryStatus;
    }

    @SuppressLint("NewApi")
    public boolean isInteractive() {
        // isInteractive exists from API 20; older releases fall back to isScreenOn, which is why
        // the NewApi lint check is suppressed.
        return SystemUtils.isBuildVersionGreaterOrEquals(Build.VERSION_CODES.KITKAT_WATCH) ? powerManager.isInteractive() : powerManager.isScreenOn();
    }

    public WakeLockWrapper acquireWakeLock(final WakeLockType lockMode, final boolean onAfterRelease) {
        LogUtils.logd(LOG_TAG, "Acquiring wake lock of type '" + lockMode + "'...");

        // The type's level code is OR-ed with ON_AFTER_RELEASE when requested, which keeps the
        // screen on for a short while after the lock is released.
        int levelAndFlags = lockMode.getCode();
        if (onAfterRelease) {
            levelAndFlags |= android.os.PowerManager.ON_AFTER_RELEASE;
        }

        // Each call creates a new platform lock under the same tag, acquires it, and returns it
        // wrapped; that wrapper is what releaseWakeLock needs later.
        final android.os.PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(levelAndFlags, "ScreenManagerWakeLock");

        final WakeLockWrapper wakeLockWrapper = new WakeLockWrapper(lockMode, newWakeLock);
        wakeLockWrapper.acquire();

        LogUtils.logd(LOG_TAG, "Wake lock acquired: '" + wakeLockWrapper + "'.");

        return wakeLockWrapper;
    }

    public void releaseWakeLock(final WakeLockWrapper wakeLock) {
        // A null wrapper is ignored, so callers may release before anything was ever acquired.
        if (wakeLock != null) {
            wakeLock.release();
            LogUtils.logd(LOG_TAG, "Wake lock released: '" + wakeLock + "'.");
        }
    }

    public static enum WakeLockType {
        /**
         * Each type carries the platform level constant that acquireWakeLock passes to
         * newWakeLock.
         */
        FULL_WAKE_LOCK(android.os.PowerManager.FULL_WAKE_LOCK /* 0x0000001a */),
        SCREEN_BRIGHT_WAKE_LOCK(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK /* 0x0000000a */),
        SCREEN_DIM_WAKE_LOCK(android.os.PowerManager.SCREEN_DIM_WAKE_LOCK /* 0x00000006 */);

        private final int code;

        WakeLockType(final int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static class WakeLockWrapper {
        private final WakeLockType lockMode;
        private final android.os.PowerManager.WakeLock wakeLock;

        /**
         * The constructor is private, so only PowerManager creates wrappers, and it requires both
         * the lock mode and the platform lock.
         */
        private WakeLockWrapper(WakeLockType lockMode, final android.os.PowerManager.WakeLock wakeLock) {
            this.lockMode = Preconditions.checkNotNull(lockMode);
            this.wakeLock = Preconditions.checkNotNull(wakeLock);
        }

        public void acquire() {
            wakeLock.acquire();
        }

        public void release() {
            wakeLock.release();
        }

        public WakeLockType getLockMode() {
            return lockMode;
        }

        @Override
        public String toString() {
            // Joins the lock mode with the platform lock's own string, as shown in the acquire and
            // release log lines.
            return lockMode.toString() + "/" + wakeLock;
        }
    }

    public static class BatteryStatus {
        /**
         * Set at construction, so it records when the battery reading was taken.
         */
        private long timestamp;
        private int batteryLevel;
        private boolean charging;

        public BatteryStatus() {
            this.timestamp = System.currentTimeMillis();
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getBatteryLevel() {
            return batteryLevel;
        }

        public void setBatteryLevel(int batteryLevel) {
            this.batteryLevel = batteryLevel;
        }

        public boolean isCharging() {
            return charging;
        }

        public void setCharging(boolean charging) {
            this.charging = charging;
        }
    }
}
