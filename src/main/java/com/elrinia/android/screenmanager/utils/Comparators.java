/*
 * Provides shared comparators that order KSO conditions and physical activity types by fixed
 * weight tables rather than by enum declaration order. Each public comparator has a private
 * constructor and a single instance, returned by a static accessor. Both delegate to the private
 * generic EnumComparator, which looks up each constant's weight and subtracts. A constant missing
 * from a table gets Integer.MAX_VALUE, so it sorts after every weighted constant and ties with
 * other missing ones.
 */
package com.elrinia.android.screenmanager.utils;

import static com.elrinia.android.commons.lang.Preconditions.checkNotNull;
import static com.elrinia.android.screenmanager.CommonConstants.KSOCondition.CHARGING;
import static com.elrinia.android.screenmanager.CommonConstants.KSOCondition.LOOKING_AT_THE_SCREEN;
import static com.elrinia.android.screenmanager.CommonConstants.KSOCondition.PHYSICAL_ACTIVITY_IS_DETECTED;
import static com.elrinia.android.screenmanager.CommonConstants.KSOCondition.SELECTED_APP_IS_IN_THE_FOREGROUND;
import static com.elrinia.android.screenmanager.common.activityrecognition.ActivityType.IN_VEHICLE;
import static com.elrinia.android.screenmanager.common.activityrecognition.ActivityType.ON_BICYCLE;
import static com.elrinia.android.screenmanager.common.activityrecognition.ActivityType.ON_FOOT;

import com.elrinia.android.screenmanager.CommonConstants.KSOCondition;
import com.elrinia.android.screenmanager.common.activityrecognition.ActivityType;

import java.util.Comparator;
import java.util.EnumMap;
import java.util.Map;

public class Comparators extends com.elrinia.android.commons.lang.Comparators {

    private static final KSOConditionsComparator ksoConditionsComparator = new KSOConditionsComparator();
    private static final PhysicalActivitiesComparator physicalActivitiesComparator = new PhysicalActivitiesComparator();

    public static KSOConditionsComparator ksoConditionsComparator() {
        return ksoConditionsComparator;
    }

    public static PhysicalActivitiesComparator physicalActivitiesComparator() {
        return physicalActivitiesComparator;
    }

    private static class EnumComparator<E extends Enum<E>> implements Comparator<E> {

        private final Map<E, Integer> weights;

        private EnumComparator(final Map<E, Integer> weights) {
            this.weights = checkNotNull(weights);
        }

        @Override
        public int compare(final E lhs, final E rhs) {
            // The subtraction stays within int range only because every weight is non-negative.
            // For example, 15 - Integer.MAX_VALUE is still negative, and two unweighted constants
            // give 0.
            return getWeight(lhs) - getWeight(rhs);
        }

        private int getWeight(final E entry) {
            // A constant that is not in the table sorts last.
            return weights.containsKey(entry) ? weights.get(entry) : Integer.MAX_VALUE;
        }
    }

    public static class KSOConditionsComparator implements Comparator<KSOCondition> {

        /**
         * Lower weight sorts first: CHARGING, then SELECTED_APP_IS_IN_THE_FOREGROUND,
         * LOOKING_AT_THE_SCREEN and PHYSICAL_ACTIVITY_IS_DETECTED.
         */
        private static final Map<KSOCondition, Integer> WEIGHTS =
                new EnumMap<KSOCondition, Integer>(KSOCondition.class);

        static {
            WEIGHTS.put(CHARGING, 0);
            WEIGHTS.put(SELECTED_APP_IS_IN_THE_FOREGROUND, 5);
            WEIGHTS.put(LOOKING_AT_THE_SCREEN, 10);
            WEIGHTS.put(PHYSICAL_ACTIVITY_IS_DETECTED, 15);
        }

        private final Comparator<KSOCondition> delegate;

        /**
         * Private, so the static field in the outer class holds the only instance. This class's
         * static block has filled WEIGHTS before this constructor can run.
         */
        private KSOConditionsComparator() {
            this.delegate = new EnumComparator<KSOCondition>(WEIGHTS);
        }

        @Override
        public int compare(final KSOCondition lhs, final KSOCondition rhs) {
            return delegate.compare(lhs, rhs);
        }
    }

    public static class PhysicalActivitiesComparator implements Comparator<ActivityType> {

        /**
         * ON_FOOT sorts before ON_BICYCLE, which sorts before IN_VEHICLE; any other ActivityType
         * sorts after all three.
         */
        private static final Map<ActivityType, Integer> WEIGHTS =
                new EnumMap<ActivityType, Integer>(ActivityType.class);

        static {
            WEIGHTS.put(ON_FOOT, 0);
            WEIGHTS.put(ON_BICYCLE, 5);
            WEIGHTS.put(IN_VEHICLE, 10);
        }


        private final Comparator<ActivityType> delegate;

        private PhysicalActivitiesComparator() {
            this.delegate = new EnumComparator<ActivityType>(WEIGHTS);
        }

        @Override
        public int compare(final ActivityType lhs, final ActivityType rhs) {
            return delegate.compare(lhs, rhs);
        }
    }
}
