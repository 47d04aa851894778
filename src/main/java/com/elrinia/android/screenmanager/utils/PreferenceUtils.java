/*
 * Each accessor reads one key from the default shared preferences, fetched again on every call.
 * Several numeric settings are stored as strings and parsed with Integer.parseInt or
 * Long.parseLong, so a stored value that is not a number throws NumberFormatException. A missing
 * key falls back to the default written in its call. Writes use apply, which updates the values in
 * memory at once and saves them asynchronously.
 */
package com.elrinia.android.screenmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.common.CommonConstants;

import java.util.Date;

import static com.elrinia.android.screenmanager.CommonConstants.ServiceStatus;

/**
 * Static access to the settings that the preference screens write in the default shared preferences.
 */
public class PreferenceUtils {

    public static final String KSO_WHILE_LOOKING_AT_THE_SCREEN_PREFERENCE = "kso_while_looking_at_the_screen_preference";
    public static final String KSO_WHILE_PHYSICAL_ACTIVITY_IS_DETECTED_PREFERENCE = "kso_while_physical_activity_is_detected_preference";

    private static final String LAST_SERVICE_STATUS = "last_service_status";
    private static final String LICENSE_MONITOR_LAST_START_TIME = "license_monitor_last_start_time";
    private static final String TURN_SCREEN_OFF_USING_PROXIMITY_SENSOR = "turn_screen_off_using_proximity_sensor_preference";
    private static final int MAX_FAILED_SCANS = 5;

    private PreferenceUtils() {
    }

    public static ServiceStatus getLastServiceStatus(Context context) {
        // An unset key yields UNKNOWN, but a stored name that matches no ServiceStatus constant
        // makes valueOf throw IllegalArgumentException.
        return ServiceStatus.valueOf(prefs(context).getString(LAST_SERVICE_STATUS, ServiceStatus.UNKNOWN.name()));
    }

    public static void setLastServiceStatus(Context context, ServiceStatus status) {
        // Stores the enum's name, the form that getLastServiceStatus parses back.
        prefs(context).edit().putString(LAST_SERVICE_STATUS, status.name()).apply();
    }

    public static boolean isTurnScreenOffUsingProximitySensor(Context context) {
        return prefs(context).getBoolean(TURN_SCREEN_OFF_USING_PROXIMITY_SENSOR, false);
    }

    public static void setTurnScreenOffUsingProximitySensor(Context context, boolean value) {
        prefs(context).edit().putBoolean(TURN_SCREEN_OFF_USING_PROXIMITY_SENSOR, value).apply();
    }

    public static boolean isTurningScreenOffDisabledWhenFacingDown(Context context) {
        // The keys written inline here have no constants, unlike the two public keys above.
        return prefs(context).getBoolean("disable_screen_turning_off_when_facing_down_preference", false);
    }

    public static boolean isTurningScreenOffDisabledInPortraitOrientation(Context context) {
        return prefs(context).getBoolean("disable_screen_turning_off_in_portrait_orientation_preference", false);
    }

    public static boolean isTurningScreenOffDisabledInLandscapeOrientation(Context context) {
        return prefs(context).getBoolean("disable_screen_turning_off_in_landscape_orientation_preference", false);
    }

    public static int getScreenOffDelay(Context context) {
        // Stored as a string; an unset key gives 0.
        return Integer.parseInt(prefs(context).getString("screen_off_delay_preference", "0"));
    }

    public static int getFaceDetectionPeriodMillis(Context context) {
        // The default period comes from CommonConstants and is turned into a string, because the
        // setting is stored as one.
        return Integer.parseInt(prefs(context).getString("face_detection_period_preference",
                String.valueOf(CommonConstants.DEFAULT_FACE_DETECTION_PERIOD_MILLIS)));
    }

    /**
     * Always within 1..5: the notification has an icon for each number of attempts left.
     */
    public static int getNumberOfFailedScans(Context context) {
        final int value = Integer.parseInt(prefs(context).getString("number_of_failed_scans_preference", "3"));
        // Clamps the parsed value, so a stored 0 becomes 1 and a 9 becomes 5, while the default 3
        // passes through unchanged.
        return Math.max(1, Math.min(MAX_FAILED_SCANS, value));
    }

    public static long getContinueKsoMillis(Context context) {
        // An unset key gives 60000 ms, one minute.
        return Long.parseLong(prefs(context).getString("time_to_continue_kso_preference", "60000"));
    }

    /**
     * The setting holds an index into R.array.low_battery_levels; this is the level in percent.
     */
    public static int getLowBatteryLevel(Context context) {
        final int[] levels = context.getResources().getIntArray(R.array.low_battery_levels);
        // The stored index is an int, not a string: index 0 picks the first entry of the array,
        // and an index past its end throws ArrayIndexOutOfBoundsException.
        return levels[prefs(context).getInt("low_battery_level_preference", 0)];
    }

    /**
     * 0 means no timeout.
     */
    public static long getKsoTimeoutMillis(Context context) {
        return Long.parseLong(prefs(context).getString("kso_timeout_preference", "0"));
    }

    public static Date getLicenseMonitorLastStartTime(Context context) {
        // -1 marks a time that was never stored, so any negative stored value also reads as null.
        final long time = prefs(context).getLong(LICENSE_MONITOR_LAST_START_TIME, -1);
        return time < 0 ? null : new Date(time);
    }

    public static void setLicenseMonitorLastStartTime(Context context, Date time) {
        // Stores epoch milliseconds, which getLicenseMonitorLastStartTime reads back.
        prefs(context).edit().putLong(LICENSE_MONITOR_LAST_START_TIME, time.getTime()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
