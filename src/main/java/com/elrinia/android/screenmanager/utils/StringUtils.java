/*
 * Turns lock levels and keeping-screen-on strategies into localized strings through fixed
 * enum-to-resource tables, and builds a localized duration label from hour, minute and second
 * counts. Both lookups throw the enum's own unsupported exception when a constant has no entry, so
 * a new LockLevel or strategy constant needs a mapping here before it can be shown. The private
 * constructor keeps the class static-only.
 */
package com.elrinia.android.screenmanager.utils;

import static com.elrinia.android.screenmanager.model.KeepingScreenOnStrategyType.BASED_ON_WAKE_LOCKS;
import static com.elrinia.android.screenmanager.model.KeepingScreenOnStrategyType.DISABLING_SCREEN_TIMEOUT;
import static com.elrinia.android.screenmanager.model.LockLevel.FULL_LOCK;
import static com.elrinia.android.screenmanager.model.LockLevel.SCREEN_BRIGHT_LOCK;
import static com.elrinia.android.screenmanager.model.LockLevel.SCREEN_DIM_LOCK;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.model.KeepingScreenOnStrategyType;
import com.elrinia.android.screenmanager.model.LockLevel;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class StringUtils extends com.elrinia.android.commons.lang.StringUtils {

    private StringUtils() {
    }

    /**
     * Each map is assigned before the static block below it runs, because static initializers run
     * in textual order.
     */
    private static final Map<LockLevel, Integer> LOCK_LEVEL_ABBREVIATIONS =
            new EnumMap<LockLevel, Integer>(LockLevel.class);

    static {
        LOCK_LEVEL_ABBREVIATIONS.put(FULL_LOCK, R.string.full_lock_abbr);
        LOCK_LEVEL_ABBREVIATIONS.put(SCREEN_DIM_LOCK, R.string.screen_dim_lock_abbr);
        LOCK_LEVEL_ABBREVIATIONS.put(SCREEN_BRIGHT_LOCK, R.string.screen_bright_lock_abbr);
    }

    private static final Map<KeepingScreenOnStrategyType, Integer> KSO_STRATEGY_DESCRIPTIONS =
            new EnumMap<KeepingScreenOnStrategyType, Integer>(KeepingScreenOnStrategyType.class);

    static {
        KSO_STRATEGY_DESCRIPTIONS.put(BASED_ON_WAKE_LOCKS, R.string.based_on_wake_lock_strategy_description);
        KSO_STRATEGY_DESCRIPTIONS.put(DISABLING_SCREEN_TIMEOUT, R.string.disabling_screen_timeout_strategy_description);
    }

    public static String getKsoStrategyDescription(final Context context, final KeepingScreenOnStrategyType ksoStrategy) {
        final Integer descriptionResId = KSO_STRATEGY_DESCRIPTIONS.get(ksoStrategy);
        // A null argument reaches this branch too, since EnumMap.get(null) returns null.
        if (descriptionResId == null) {
            throw KeepingScreenOnStrategyType.unsupportedKSOStrategy(ksoStrategy);
        }
        return context.getString(descriptionResId);
    }

    public static String getLockLevelAbbreviation(final Context context, final LockLevel lockLevel) {
        final Integer lockLevelAbbrResId = LOCK_LEVEL_ABBREVIATIONS.get(lockLevel);
        if (lockLevelAbbrResId == null) {
            throw LockLevel.unsupportedLockLevel(lockLevel);
        }
        return context.getString(lockLevelAbbrResId);
    }

    /**
     * Adds only positive parts, in hours, minutes, seconds order, joined by single spaces, so zero
     * or negative parts are dropped and all zeros give an empty string. For example, (1, 0, 30)
     * yields the hours string for 1 and the seconds string for 30, with no minutes part.
     */
    public static String getDurationLabel(final Context context,
                                          final int hours,
                                          final int minutes,
                                          final int seconds) {
        final List<String> labelParts = new ArrayList<String>();
        final Resources resources = context.getResources();
        if (hours > 0) {
            // The count both selects the plural form and fills the format placeholder.
            labelParts.add(resources.getQuantityString(R.plurals.hours, hours, hours));
        }

        if (minutes > 0) {
            labelParts.add(resources.getQuantityString(R.plurals.minutes, minutes, minutes));
        }

        if (seconds > 0) {
            labelParts.add(resources.getQuantityString(R.plurals.seconds, seconds, seconds));
        }

        return TextUtils.join(" ", labelParts);
    }
}
