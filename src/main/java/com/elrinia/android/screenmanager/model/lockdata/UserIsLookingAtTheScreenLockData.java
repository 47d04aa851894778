/*
 * Lock data whose reason is fixed to USER_IS_LOOKING_AT_THE_SCREEN and that carries the number of
 * attempts left.
 */
package com.elrinia.android.screenmanager.model.lockdata;

import com.elrinia.android.screenmanager.system.PowerManager.WakeLockType;

public class UserIsLookingAtTheScreenLockData extends LockData {
    /**
     * NotificationBuilder uses this value minus one as an index into five icons, so it must be 1
     * to 5; for example, 3 picks the third icon.
     */
    private final int numberOfAttemptsLeft;

    public UserIsLookingAtTheScreenLockData(WakeLockType lockMode, boolean stayOnAfterKeepingScreenOnFinished, int numberOfAttemptsLeft) {
        super(lockMode, LockReason.USER_IS_LOOKING_AT_THE_SCREEN, stayOnAfterKeepingScreenOnFinished);
        this.numberOfAttemptsLeft = numberOfAttemptsLeft;
    }

    public int getNumberOfAttemptsLeft() {
        return numberOfAttemptsLeft;
    }
}
