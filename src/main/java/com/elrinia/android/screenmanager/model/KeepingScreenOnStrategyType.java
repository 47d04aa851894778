/*
 * Strategy enum whose capability queries all delegate to the matching
 * KeepingScreenOnStrategyMetaData entry, looked up on each call.
 */
package com.elrinia.android.screenmanager.model;

import com.elrinia.android.screenmanager.CommonConstants;

/**
 * Types of strategies how app can keep the screen on.
 */
public enum KeepingScreenOnStrategyType {
    BASED_ON_WAKE_LOCKS, DISABLING_SCREEN_TIMEOUT;

    public boolean isCanChangeStayOnAfterKsoIsFinishedFlag() {
        return getMetaData().isCanChangeStayOnAfterKsoIsFinishedFlag();
    }

    public boolean isStayOnAfterKsoIsFinished() {
        return getMetaData().isStayOnAfterKsoIsFinished();
    }

    public boolean isCanChangeLockLevel() {
        return getMetaData().isCanChangeLockLevel();
    }

    public LockLevel getDefaultLockLevel(CommonConstants.KSOCondition ksoCondition) {
        return getMetaData().getDefaultLockLevel(ksoCondition);
    }

    /**
     * A new constant needs its own entry in KeepingScreenOnStrategyMetaData's table, or the public
     * getters here fail with a NullPointerException.
     */
    private KeepingScreenOnStrategyMetaData getMetaData() {
        return KeepingScreenOnStrategyMetaData.of(this);
    }

    /**
     * Builds but does not throw the exception, so callers write throw unsupportedKSOStrategy(x)
     * themselves.
     */
    public static RuntimeException unsupportedKSOStrategy(KeepingScreenOnStrategyType strategy) {
        return new RuntimeException("Unsupported KSO strategy: " + strategy);
    }
}
