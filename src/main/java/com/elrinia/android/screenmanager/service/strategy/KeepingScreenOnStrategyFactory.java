/*
 * Builds a keeping-screen-on strategy from the type stored in preferences and creates a fresh
 * instance on each call. The wake-lock strategy gets the shared PowerManager wrapper, and the
 * timeout strategy gets the context.
 */
package com.elrinia.android.screenmanager.service.strategy;

import android.content.Context;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.screenmanager.model.KeepingScreenOnStrategyType;
import com.elrinia.android.screenmanager.preference.PreferenceManager;
import com.elrinia.android.screenmanager.system.PowerManager;

public class KeepingScreenOnStrategyFactory {
    private static final String LOG_TAG = "KSOStrategyFactory";

    private final Context context;
    private final PowerManager powerManager;
    private final PreferenceManager preferenceManager;

    public KeepingScreenOnStrategyFactory(final Context context, final PreferenceManager preferenceManager, final PowerManager powerManager) {
        this.context = context;
        this.powerManager = powerManager;
        this.preferenceManager = preferenceManager;
    }

    public KeepingScreenOnStrategy getStrategy() {
        final KeepingScreenOnStrategyType ksoStrategy = preferenceManager.getKSOStrategy();

        LogUtils.logd(LOG_TAG, "KSO strategy: " + ksoStrategy);

        final AbstractKeepingScreenOnStrategy strategy;
        // A type with no branch here falls to the default, which throws the exception built by the
        // strategy type enum. A null preference value would fail with NullPointerException at the
        // switch.
        switch (ksoStrategy) {
            case BASED_ON_WAKE_LOCKS:
                strategy = new BasedOnWakeLocksStrategy(powerManager);
                break;
            case DISABLING_SCREEN_TIMEOUT:
                // Constructing this strategy reads the current screen timeout at once, so that
                // value becomes the one restored on stop.
                strategy = new DisablingScreenTimeoutStrategy(context);
                break;
            default:
                throw KeepingScreenOnStrategyType.unsupportedKSOStrategy(ksoStrategy);
        }

        return strategy;
    }
}
