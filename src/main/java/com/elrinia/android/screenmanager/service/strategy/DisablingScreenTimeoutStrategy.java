/*
 * Keeps the screen on by writing the largest int into the system screen-off timeout setting. On
 * stop it writes back the timeout read when the strategy was constructed, not the one in place
 * when start was called.
 */
package com.elrinia.android.screenmanager.service.strategy;

import android.content.Context;
import android.provider.Settings;

import com.elrinia.android.screenmanager.model.lockdata.LockData;

class DisablingScreenTimeoutStrategy extends AbstractKeepingScreenOnStrategy {
    private static final String LOG_TAG = "DisablingScreenTimeoutStrategy";

    private final Context context;
    private final int oldTimeout;

    DisablingScreenTimeoutStrategy(final Context context) {
        super(LOG_TAG);
        this.context = context;
        this.oldTimeout = readTimeout();
    }

    @Override
    public void startKeepingScreenOn(final LockData lockData) throws KeepingScreenOnException {
        try {
            setTimeout(Integer.MAX_VALUE);
        } catch (final SecurityException e) {
            // Writing system settings without the needed permission raises SecurityException. That
            // case gets its own error type so callers can tell it apart from other failures.
            throw KeepingScreenOnException.canNotWriteSettings();
        } catch (final Exception e) {
            throw KeepingScreenOnException.otherError(e);
        }
    }

    @Override
    void doStopKeepingScreenOn() {
        setTimeout(oldTimeout);
    }

    private int readTimeout() {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
        } catch (final Settings.SettingNotFoundException e) {
            // Because the constructor calls this method, a missing timeout setting makes
            // construction itself fail.
            throw new RuntimeException(e);
        }
    }

    private void setTimeout(final int timeout) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }
}
