package com.elrinia.android.screenmanager.service.strategy;

import com.elrinia.android.screenmanager.model.lockdata.LockData;

/**
 * Interface of strategy to keep screen on.
 */
public interface KeepingScreenOnStrategy {

    /**
     * Starts to keep the screen on.
     *
     * @param lockData Data used to start locking
     * @throws KeepingScreenOnException Thrown, when an error occurs during starting keeping screen on
     */
    void startKeepingScreenOn(final LockData lockData) throws KeepingScreenOnException;

    /**
     * Stops to keep the screen on.
     */
    void stopKeepingScreenOn();
}
