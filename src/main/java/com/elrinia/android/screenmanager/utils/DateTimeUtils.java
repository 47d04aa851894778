/*
 * Converts both ways between a millisecond duration and its hour, minute and second parts.
 */
package com.elrinia.android.screenmanager.utils;

/**
 * Splits a duration into parts, e.g. 5400000 ms is 1 h 30 min 0 s.
 */
public class DateTimeUtils {

    private static final long MILLIS_IN_SECOND = 1000;
    private static final long MILLIS_IN_MINUTE = 60 * MILLIS_IN_SECOND;
    private static final long MILLIS_IN_HOUR = 60 * MILLIS_IN_MINUTE;

    private DateTimeUtils() {
    }

    public static int getDurationHoursPart(long durationMillis) {
        return (int) (durationMillis / MILLIS_IN_HOUR);
    }

    public static int getDurationMinutesPart(long durationMillis) {
        // The hour remainder is taken first, so 3725000 ms leaves 125000 ms past the hour, which
        // is 2 minutes; seconds take the minute remainder, which gives 5.
        return (int) (durationMillis % MILLIS_IN_HOUR / MILLIS_IN_MINUTE);
    }

    public static int getDurationSecondsPart(long durationMillis) {
        return (int) (durationMillis % MILLIS_IN_MINUTE / MILLIS_IN_SECOND);
    }

    public static long getDurationMillis(int hours, int minutes, int seconds) {
        // Each int is multiplied by a long constant, so the arithmetic runs in long and large hour
        // counts do not overflow int.
        return hours * MILLIS_IN_HOUR + minutes * MILLIS_IN_MINUTE + seconds * MILLIS_IN_SECOND;
    }
}
