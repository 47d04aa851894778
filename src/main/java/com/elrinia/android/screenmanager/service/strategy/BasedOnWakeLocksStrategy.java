/*
 * Keeps the screen on by holding a wake lock from the app's PowerManager wrapper. The lock mode
 * and the on-after-release choice come from the lock data. The held lock stays in a field so a
 * later start or stop can release it.
 */
package com.elrinia.android.screenmanager.service.strategy;

import com.elrinia.android.screenmanager.model.lockdata.LockData;
import com.elrinia.android.screenmanager.system.PowerManager;

class BasedOnWakeLocksStrategy extends AbstractKeepingScreenOnStrategy {
    private static final String LOG_TAG = "BasedOnWakeLocksStrategy";

    private final PowerManager powerManager;
    private PowerManager.WakeLockWrapper wakeLock;

    BasedOnWakeLocksStrategy(final PowerManager powerManager) {
        super(LOG_TAG);
        this.powerManager = powerManager;
    }

    @Override
    public void startKeepingScreenOn(final LockData lockData) throws KeepingScreenOnException {
        try {
            // The new lock is acquired before the old one is released, so the screen is never left
            // without a lock. If acquiring fails, the old lock stays held and the error is
            // rethrown wrapped.
            final PowerManager.WakeLockWrapper newWakeLock = powerManager.acquireWakeLock(lockData.getLockMode(), lockData.isStayOnAfterKeepingScreenOnFinished());
            powerManager.releaseWakeLock(wakeLock);
            wakeLock = newWakeLock;
        } catch (final Exception e) {
            throw KeepingScreenOnException.otherError(e);
        }
    }

    @Override
    void doStopKeepingScreenOn() {
        powerManager.releaseWakeLock(wakeLock);
        wakeLock = null;
    }
}
