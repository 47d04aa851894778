/*
 * Lock data for keeping the screen on while an app runs: the reason is fixed to APP_IS_RUNNING,
 * and the app name is kept for the notification text.
 */
package com.elrinia.android.screenmanager.model.lockdata;

import com.elrinia.android.screenmanager.system.PowerManager.WakeLockType;

public class AppRunningLockData extends LockData {
    private final String appName;

    public AppRunningLockData(WakeLockType lockMode, boolean stayOnAfterKeepingScreenOnFinished, String appName) {
        super(lockMode, LockReason.APP_IS_RUNNING, stayOnAfterKeepingScreenOnFinished);
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
