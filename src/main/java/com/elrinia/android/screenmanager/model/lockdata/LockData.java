/*
 * Immutable record of how and why the screen is kept on: a wake lock type, a reason, and whether
 * to stay on once keeping the screen on ends. Subclasses fix the reason and add one detail field
 * each.
 */
package com.elrinia.android.screenmanager.model.lockdata;

import com.elrinia.android.screenmanager.system.PowerManager.WakeLockType;

public class LockData {
    private final WakeLockType lockMode;
    private final LockReason lockReason;
    private final boolean stayOnAfterKeepingScreenOnFinished;

    public LockData(WakeLockType lockMode, LockReason lockReason, boolean stayOnAfterKeepingScreenOnFinished) {
        this.lockMode = lockMode;
        this.lockReason = lockReason;
        this.stayOnAfterKeepingScreenOnFinished = stayOnAfterKeepingScreenOnFinished;
    }

    /**
     * NotificationBuilder switches on this value and casts to the subclass that belongs to it.
     */
    public LockReason getLockReason() {
        return lockReason;
    }

    public WakeLockType getLockMode() {
        return lockMode;
    }

    public boolean isStayOnAfterKeepingScreenOnFinished() {
        return stayOnAfterKeepingScreenOnFinished;
    }
}
