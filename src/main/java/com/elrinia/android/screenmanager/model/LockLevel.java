/*
 * Lock levels the app offers, each paired with a PowerManager.WakeLockType that is fixed at
 * construction and read back through getWakeLockType().
 */
package com.elrinia.android.screenmanager.model;

import com.elrinia.android.screenmanager.system.PowerManager;

public enum LockLevel {

    SCREEN_DIM_LOCK(PowerManager.WakeLockType.SCREEN_DIM_WAKE_LOCK),
    SCREEN_BRIGHT_LOCK(PowerManager.WakeLockType.SCREEN_BRIGHT_WAKE_LOCK),
    FULL_LOCK(PowerManager.WakeLockType.FULL_WAKE_LOCK);

    private PowerManager.WakeLockType wakeLockType;

    LockLevel(PowerManager.WakeLockType wakeLockType) {
        this.wakeLockType = wakeLockType;
    }

    public PowerManager.WakeLockType getWakeLockType() {
        return wakeLockType;
    }

    /**
     * Returns the exception rather than throwing it, leaving the throw statement to the caller.
     */
    public static RuntimeException unsupportedLockLevel(LockLevel lockLevel) {
        return new RuntimeException("Unsupported lock level: " + lockLevel);
    }
}
