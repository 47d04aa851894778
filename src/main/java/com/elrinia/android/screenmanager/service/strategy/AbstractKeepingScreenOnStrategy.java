/*
 * Base for screen-on strategies that keeps a log tag and runs each subclass's stop step inside a
 * catch, so stopping never throws to callers.
 */
package com.elrinia.android.screenmanager.service.strategy;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.commons.lang.Preconditions;

public abstract class AbstractKeepingScreenOnStrategy implements KeepingScreenOnStrategy {
    private final String logTag;

    AbstractKeepingScreenOnStrategy(final String logTag) {
        this.logTag = Preconditions.checkNotNull(logTag);
    }

    @Override
    public void stopKeepingScreenOn() {
        try {
            // Any exception from the subclass stop step ends here and is only logged as a warning.
            doStopKeepingScreenOn();
        } catch (final Exception e) {
            LogUtils.logw(logTag, "Failed to stop keeping screen on.", e);
        }
    }

    abstract void doStopKeepingScreenOn();
}
