/*
 * Typed getters and setters over the default SharedPreferences, one key per setting, with defaults
 * applied on read. Enum settings are stored by constant name and read back with valueOf. Lock
 * levels and keep-screen-on flags are keyed per KSOCondition through conditionKey and
 * lockLevelKey, and a missing lock level falls back to the current strategy's default. The
 * applied-update codes used by PreferenceUpdater are kept here too. Most writes use apply(), which
 * returns before the disk write; setKSOFor and markUpdateApplied use commit().
 */
package com.elrinia.android.screenmanager.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrinia.android.screenmanager.common.activityrecognition.ActivityType;
import com.elrinia.android.screenmanager.model.KeepingScreenOnStrategyType;
import com.elrinia.android.screenmanager.model.LockLevel;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import rx.Observable;

import static com.elrinia.android.screenmanager.CommonConstants.KSOCondition;

/**
 * The app's settings, kept in the default shared preferences that the preference screens write.
 */
public class PreferenceManager {

    /**
     * Each key string is what is saved on the device, so changing one leaves values stored under
     * the old string unread.
     */
    public static final String PLUGINS_ENABLED_PREFERENCE = "plugins_enabled_preference";
    public static final String REPORT_USAGE_STATS_PREFERENCE = "report_usage_stats_preference";
    public static final String SHOW_NOTIFICATION_WHILE_KSO_PREFERENCE = "show_notification_while_keeping_screen_on_preference";
    public static final String STOP_KSO_ON_LOW_BATTERY_PREFERENCE = "pause_kso_on_low_battery_preference";
    public static final String USE_KSO_TIMEOUT_PREFERENCE = "use_kso_timeout_preference";
    public static final String KSO_STRATEGY_PREFERENCE = "kso_strategy_preference";
    public static final String STAY_ON_AFTER_KSO_PREFERENCE = "stay_on_after_kso_is_finished_preference";
    public static final String KSO_WHILE_CHARGING_PREFERENCE = "kso_while_charging_preference";
    public static final String KSO_WHILE_SELECTED_APP_PREFERENCE = "kso_while_selected_app_is_in_the_foreground_preference";
    public static final String PHYSICAL_ACTIVITIES_TO_KSO_PREFERENCE = "physical_activities_to_kso_preference";
    public static final String FULL_VERSION_PREFERENCE = "full_version_preference";
    /**
     * Holds the codes of preference updates already run; only getAppliedUpdates and
     * markUpdateApplied touch it.
     */
    private static final String APPLIED_UPDATES_PREFERENCE = "applied_preference_updates";

    private final SharedPreferences preferences;

    public PreferenceManager(final Context context) {
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public boolean arePluginsEnabled() {
        return preferences.getBoolean(PLUGINS_ENABLED_PREFERENCE, false);
    }

    public boolean isReportUsageStats() {
        // Defaults differ per setting: usage reporting and the keep-screen-on notification default
        // to on, and the other boolean flags default to off.
        return preferences.getBoolean(REPORT_USAGE_STATS_PREFERENCE, true);
    }

    public boolean isShowNotificationWhileKeepingScreenOn() {
        return preferences.getBoolean(SHOW_NOTIFICATION_WHILE_KSO_PREFERENCE, true);
    }

    public void setShowNotificationWhileKeepingScreenOn(final boolean value) {
        preferences.edit().putBoolean(SHOW_NOTIFICATION_WHILE_KSO_PREFERENCE, value).apply();
    }

    public boolean isStopKsoOnLowBattery() {
        return preferences.getBoolean(STOP_KSO_ON_LOW_BATTERY_PREFERENCE, false);
    }

    public boolean isUseKsoTimeout() {
        return preferences.getBoolean(USE_KSO_TIMEOUT_PREFERENCE, false);
    }

    public boolean isFullVersion() {
        return preferences.getBoolean(FULL_VERSION_PREFERENCE, false);
    }

    public void setFullVersion(final boolean fullVersion) {
        preferences.edit().putBoolean(FULL_VERSION_PREFERENCE, fullVersion).apply();
    }

    public KeepingScreenOnStrategyType getKSOStrategy() {
        final String name = preferences.getString(KSO_STRATEGY_PREFERENCE, null);
        // A stored name that is not a KeepingScreenOnStrategyType constant makes valueOf throw
        // IllegalArgumentException; no stored name means BASED_ON_WAKE_LOCKS.
        return name == null ? KeepingScreenOnStrategyType.BASED_ON_WAKE_LOCKS : KeepingScreenOnStrategyType.valueOf(name);
    }

    /**
     * Only strategies that let the user choose it read the stored flag.
     */
    public boolean isStayOnAfterKeepingScreenOnFinished() {
        final KeepingScreenOnStrategyType strategy = getKSOStrategy();
        // The strategy's own value is also the default for the stored flag: a strategy that allows
        // changes and whose isStayOnAfterKsoIsFinished() is true returns true until the user
        // stores false.
        return strategy.isCanChangeStayOnAfterKsoIsFinishedFlag()
                ? preferences.getBoolean(STAY_ON_AFTER_KSO_PREFERENCE, strategy.isStayOnAfterKsoIsFinished())
                : strategy.isStayOnAfterKsoIsFinished();
    }

    public LockLevel getLockLevel() {
        // The unqualified lock level belongs to the selected-app condition, whose key is the
        // unprefixed one in lockLevelKey.
        return getLockLevel(KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND);
    }

    public LockLevel getChargingLockLevel() {
        return getLockLevel(KSOCondition.CHARGING);
    }

    public LockLevel getWhenUserIsPresentLockLevel() {
        return getLockLevel(KSOCondition.LOOKING_AT_THE_SCREEN);
    }

    public LockLevel getWhenActivityIsDetectedLockLevel() {
        return getLockLevel(KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED);
    }

    public LockLevel getLockLevel(final KSOCondition ksoCondition) {
        final String name = preferences.getString(lockLevelKey(ksoCondition), null);
        // With nothing stored, the default follows the current strategy, so changing the strategy
        // changes the level of every condition not set explicitly.
        return name == null ? getKSOStrategy().getDefaultLockLevel(ksoCondition) : LockLevel.valueOf(name);
    }

    public void setLockLevel(final KSOCondition ksoCondition, final LockLevel lockLevel) {
        // Stored by constant name, which is the form getLockLevel's valueOf expects.
        preferences.edit().putString(lockLevelKey(ksoCondition), lockLevel.name()).apply();
    }

    /**
     * The stored lock level as it is, without a default (for the start-up updates).
     */
    public String getPlainLockLevel(final KSOCondition ksoCondition) {
        return preferences.getString(lockLevelKey(ksoCondition), null);
    }

    public void setPlainLockLevel(final KSOCondition ksoCondition, final String lockLevel) {
        // Writes the string as given, with no check against LockLevel; passing null removes the
        // key, since SharedPreferences treats a null string that way.
        preferences.edit().putString(lockLevelKey(ksoCondition), lockLevel).apply();
    }

    public boolean isKSOWhileCharging() {
        return isKSOFor(KSOCondition.CHARGING);
    }

    public boolean isKSOWhileLookingAtTheScreen() {
        return isKSOFor(KSOCondition.LOOKING_AT_THE_SCREEN);
    }

    public boolean isKSOWhilePhysicalActivityIsDetected() {
        return isKSOFor(KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED);
    }

    public boolean isKSOWhileSelectedAppIsInTheForeground() {
        return isKSOFor(KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND);
    }

    public void setKSOWhileUserIsLookingAtTheScreen(final boolean value) {
        setKSOFor(KSOCondition.LOOKING_AT_THE_SCREEN, value);
    }

    public void setKSOWhilePhysicalActivityIsDetected(final boolean value) {
        setKSOFor(KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED, value);
    }

    public boolean isKSOFor(final KSOCondition ksoCondition) {
        // Every condition defaults to off when never set.
        return preferences.getBoolean(conditionKey(ksoCondition), false);
    }

    /**
     * @return whether the value was stored.
     */
    public boolean setKSOFor(final KSOCondition ksoCondition, final boolean value) {
        // commit() writes synchronously and reports success, unlike the apply() used by most other
        // setters.
        return preferences.edit().putBoolean(conditionKey(ksoCondition), value).commit();
    }

    public Set<ActivityType> getPhysicalActivitiesToKSO() {
        final Set<ActivityType> result = EnumSet.noneOf(ActivityType.class);
        // Names that are not ActivityType constants make valueOf throw IllegalArgumentException;
        // for example a stored set {'ON_FOOT'} comes back as an EnumSet holding ON_FOOT.
        for (final String name : preferences.getStringSet(PHYSICAL_ACTIVITIES_TO_KSO_PREFERENCE, Collections.<String>emptySet())) {
            result.add(ActivityType.valueOf(name));
        }
        return result;
    }

    public void setPhysicalActivitiesToKSO(final Set<ActivityType> activityTypes) {
        // Stored as constant names in a new set, so later changes to the caller's set do not reach
        // the preferences.
        final Set<String> names = new HashSet<>();
        for (final ActivityType activityType : activityTypes) {
            names.add(activityType.name());
        }
        preferences.edit().putStringSet(PHYSICAL_ACTIVITIES_TO_KSO_PREFERENCE, names).apply();
    }

    public Observable<Integer> getNumberOfPhysicalActivitiesToKSO() {
        // defer postpones the read to subscription time, so each subscriber sees the count as
        // stored when it subscribes, not when this method was called.
        return Observable.defer(new rx.functions.Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                return Observable.just(getPhysicalActivitiesToKSO().size());
            }
        });
    }

    public boolean areTherePhysicalActivitiesToKSO() {
        return !getPhysicalActivitiesToKSO().isEmpty();
    }

    public boolean isKSOFor(final ActivityType activityType) {
        return getPhysicalActivitiesToKSO().contains(activityType);
    }

    /**
     * The old multi-select setting (CommonConstants.KSOConditions values), which the start-up update converts.
     */
    public Set<String> getKeepingScreenOnConditions() {
        // An absent key yields an empty set, so with nothing stored there is nothing to convert.
        return preferences.getStringSet("keeping_screen_on_conditions_preference", Collections.<String>emptySet());
    }

    public Set<String> getAppliedUpdates() {
        // Copied because the set SharedPreferences returns must not be modified, and
        // markUpdateApplied adds to the result.
        return new HashSet<>(preferences.getStringSet(APPLIED_UPDATES_PREFERENCE, Collections.<String>emptySet()));
    }

    public void markUpdateApplied(final String code) {
        final Set<String> applied = getAppliedUpdates();
        // Adding a code that is already present leaves the set unchanged, so marking the same
        // update twice is harmless; for example {'A'} plus 'B' is written back as {'A','B'}.
        applied.add(code);
        // commit() has the code on disk when this returns, instead of the delayed write apply()
        // would schedule.
        preferences.edit().putStringSet(APPLIED_UPDATES_PREFERENCE, applied).commit();
    }

    private static String conditionKey(final KSOCondition ksoCondition) {
        // LOOKING_AT_THE_SCREEN and PHYSICAL_ACTIVITY_IS_DETECTED use keys declared in
        // PreferenceUtils; the other two keys are declared here.
        switch (ksoCondition) {
            case CHARGING:
                return KSO_WHILE_CHARGING_PREFERENCE;
            case LOOKING_AT_THE_SCREEN:
                return PreferenceUtils.KSO_WHILE_LOOKING_AT_THE_SCREEN_PREFERENCE;
            case SELECTED_APP_IS_IN_THE_FOREGROUND:
                return KSO_WHILE_SELECTED_APP_PREFERENCE;
            case PHYSICAL_ACTIVITY_IS_DETECTED:
                return PreferenceUtils.KSO_WHILE_PHYSICAL_ACTIVITY_IS_DETECTED_PREFERENCE;
        }
        // Reached only for a KSOCondition constant the switch does not list, so a new condition
        // needs a case here and in lockLevelKey.
        throw KSOCondition.unsupportedKSOCondition(ksoCondition);
    }

    private static String lockLevelKey(final KSOCondition ksoCondition) {
        switch (ksoCondition) {
            case CHARGING:
                return "while_charging_lock_level_preference";
            case LOOKING_AT_THE_SCREEN:
                return "when_user_is_present_lock_level_preference";
            case SELECTED_APP_IS_IN_THE_FOREGROUND:
                return "lock_level_preference";
            case PHYSICAL_ACTIVITY_IS_DETECTED:
                return "when_activity_is_detected_lock_level_preference";
        }
        throw KSOCondition.unsupportedKSOCondition(ksoCondition);
    }
}
