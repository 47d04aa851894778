/*
 * Fixed per-strategy settings table: a static EnumMap is filled at class initialisation with one
 * entry for each KeepingScreenOnStrategyType, each built through the private Builder. Callers look
 * an entry up with of() and read whether the lock level and the stay-on-after-finish flag may be
 * changed, the default for that flag, and the default lock level per KSO condition. Setters are
 * private, so entries cannot be altered from outside once built.
 */
package com.elrinia.android.screenmanager.model;

import com.elrinia.android.screenmanager.CommonConstants;

import java.util.EnumMap;
import java.util.Map;

/**
 * Class that contains information about supported parameters for {@link KeepingScreenOnStrategyType} values
 */
public class KeepingScreenOnStrategyMetaData {

    /**
     * Declared before the static block so it is already initialised when the block runs; placed
     * after it, the puts would hit a null map.
     */
    private static final Map<KeepingScreenOnStrategyType, KeepingScreenOnStrategyMetaData> CACHE = new EnumMap<KeepingScreenOnStrategyType, KeepingScreenOnStrategyMetaData>(KeepingScreenOnStrategyType.class);

    static {
        // Wake-lock strategy: lock level and post-finish flag are adjustable, the flag defaults to
        // false, and only CHARGING gets an explicit level, SCREEN_DIM_LOCK.
        CACHE.put(KeepingScreenOnStrategyType.BASED_ON_WAKE_LOCKS, new Builder()
                .setCanChangeLockLevel(true)
                .setCanChangeStayOnAfterKsoIsFinishedFlag(true)
                .setStayOnAfterKsoIsFinished(false)
                .setLockLevel(CommonConstants.KSOCondition.CHARGING, LockLevel.SCREEN_DIM_LOCK)
                .build());
        // Timeout strategy: nothing is adjustable, the screen stays on after KSO finishes, and no
        // lock levels are set, so every condition falls back to SCREEN_BRIGHT_LOCK.
        CACHE.put(KeepingScreenOnStrategyType.DISABLING_SCREEN_TIMEOUT, new Builder()
                .setCanChangeLockLevel(false)
                .setCanChangeStayOnAfterKsoIsFinishedFlag(false)
                .setStayOnAfterKsoIsFinished(true)
                .build());
    }

    private boolean canChangeStayOnAfterKsoIsFinishedFlag;
    private boolean stayOnAfterKsoIsFinished;
    private boolean canChangeLockLevel;
    /**
     * Only conditions listed here have an explicit default; missing ones are resolved in
     * getDefaultLockLevel().
     */
    private final Map<CommonConstants.KSOCondition, LockLevel> defaultLockLevels =
            new EnumMap<CommonConstants.KSOCondition, LockLevel>(CommonConstants.KSOCondition.class);

    /**
     * Returns null for a null strategy, since EnumMap.get finds no mapping for a null key.
     */
    public static KeepingScreenOnStrategyMetaData of(KeepingScreenOnStrategyType ksoStrategy) {
        return CACHE.get(ksoStrategy);
    }

    public boolean isCanChangeStayOnAfterKsoIsFinishedFlag() {
        return canChangeStayOnAfterKsoIsFinishedFlag;
    }

    private void setCanChangeStayOnAfterKsoIsFinishedFlag(boolean canChangeStayOnAfterKsoIsFinishedFlag) {
        this.canChangeStayOnAfterKsoIsFinishedFlag = canChangeStayOnAfterKsoIsFinishedFlag;
    }

    public boolean isStayOnAfterKsoIsFinished() {
        return stayOnAfterKsoIsFinished;
    }

    private void setStayOnAfterKsoIsFinished(boolean stayOnAfterKsoIsFinished) {
        this.stayOnAfterKsoIsFinished = stayOnAfterKsoIsFinished;
    }

    public boolean isCanChangeLockLevel() {
        return canChangeLockLevel;
    }

    private void setCanChangeLockLevel(boolean canChangeLockLevel) {
        this.canChangeLockLevel = canChangeLockLevel;
    }

    /**
     * Example: BASED_ON_WAKE_LOCKS with CHARGING finds SCREEN_DIM_LOCK; any other condition, or
     * any condition under DISABLING_SCREEN_TIMEOUT, looks up null and gets SCREEN_BRIGHT_LOCK.
     */
    public LockLevel getDefaultLockLevel(CommonConstants.KSOCondition ksoCondition) {
        LockLevel lockLevel = defaultLockLevels.get(ksoCondition);
        return lockLevel != null ? lockLevel : LockLevel.SCREEN_BRIGHT_LOCK;
    }

    private void setDefaultLockLevels(Map<CommonConstants.KSOCondition, LockLevel> lockLevels) {
        // Copies the entries instead of keeping the caller's map, so later changes to a builder
        // cannot reach a built instance.
        defaultLockLevels.clear();
        defaultLockLevels.putAll(lockLevels);
    }

    /**
     * Collects settings through chained calls and copies them into a fresh instance in build();
     * unset fields keep Java's defaults, false and an empty map.
     */
    private static class Builder {
        private boolean canChangeStayOnAfterKsoIsFinishedFlag;
        private boolean stayOnAfterKsoIsFinished;
        private boolean canChangeLockLevel;
        private final Map<CommonConstants.KSOCondition, LockLevel> lockLevels = new EnumMap<CommonConstants.KSOCondition, LockLevel>(CommonConstants.KSOCondition.class);

        public Builder setCanChangeStayOnAfterKsoIsFinishedFlag(boolean canChangeStayOnAfterKsoIsFinishedFlag) {
            this.canChangeStayOnAfterKsoIsFinishedFlag = canChangeStayOnAfterKsoIsFinishedFlag;
            return this;
        }

        private Builder setStayOnAfterKsoIsFinished(boolean stayOnAfterKsoIsFinished) {
            this.stayOnAfterKsoIsFinished = stayOnAfterKsoIsFinished;
            return this;
        }

        private Builder setCanChangeLockLevel(boolean canChangeLockLevel) {
            this.canChangeLockLevel = canChangeLockLevel;
            return this;
        }

        private Builder setLockLevel(CommonConstants.KSOCondition ksoCondition, LockLevel lockLevel) {
            lockLevels.put(ksoCondition, lockLevel);
            return this;
        }

        private KeepingScreenOnStrategyMetaData build() {
            KeepingScreenOnStrategyMetaData metaData = new KeepingScreenOnStrategyMetaData();
            metaData.setCanChangeStayOnAfterKsoIsFinishedFlag(canChangeStayOnAfterKsoIsFinishedFlag);
            metaData.setStayOnAfterKsoIsFinished(stayOnAfterKsoIsFinished);
            metaData.setDefaultLockLevels(lockLevels);
            metaData.setCanChangeLockLevel(canChangeLockLevel);
            return metaData;
        }
    }

}
