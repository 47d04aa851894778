/*
 * Typed accessors for Android system services, plus SDK-level and sensor checks. Each getter
 * passes a service name to Context.getSystemService and casts the result to the matching manager
 * class. A service unavailable on the device or API level gives null, and the TargetApi annotation
 * only silences lint without guarding calls. AlarmUtils, DisplayUtils and PackageUtils obtain
 * their managers here.
 */
package com.elrinia.android.commons.system.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.admin.DevicePolicyManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

@SuppressWarnings("ResourceType")
public class SystemUtils
{

    /**
     * Passed as a plain string rather than a Context constant; on API levels without this service
     * the lookup yields null.
     */
    private static final String USAGE_STATS_SERVICE = "usagestats";

    public static ActivityManager getActivityManager(Context context)
    {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static AlarmManager getAlarmManager(Context context)
    {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * AppOpsManager exists from KitKat on, so callers must check the level themselves, for example
     * with isBuildVersionGreaterOrEquals(Build.VERSION_CODES.KITKAT).
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static AppOpsManager getAppOpsManager(Context context)
    {
        return (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    }

    public static DevicePolicyManager getDevicePolicyManager(Context context)
    {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public static LayoutInflater getInflater(Context context)
    {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static InputMethodManager getInputMethodManager(Context context)
    {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static KeyguardManager getKeyguardManager(Context context)
    {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static NotificationManager getNotificationManager(Context context)
    {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static PowerManager getPowerManager(Context context)
    {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public static SearchManager getSearchManager(Context context)
    {
        return (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
    }

    public static SensorManager getSensorManager(Context context)
    {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static TelephonyManager getTelephonyManager(Context context)
    {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static UsageStatsManager getUsageStatsManager(Context context)
    {
        return (UsageStatsManager) context.getSystemService(USAGE_STATS_SERVICE);
    }

    public static WifiManager getWiFiManager(Context context)
    {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WindowManager getWindowManager(Context context)
    {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Example on API 23 with version 23: this gives true, isBuildVersionLower gives false, and
     * isBuildVersionLowerOrEquals gives true.
     */
    public static boolean isBuildVersionGreaterOrEquals(final int version)
    {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isBuildVersionLower(final int version)
    {
        return Build.VERSION.SDK_INT < version;
    }

    public static boolean isBuildVersionLowerOrEquals(final int version)
    {
        return Build.VERSION.SDK_INT <= version;
    }

    /**
     * sensor is a Sensor type constant. The null check guards the list before isEmpty, and true
     * means at least one sensor of that type is listed.
     */
    public static boolean isSensorAvailable(final Context context, final int sensor)
    {
        final SensorManager sensorManager = getSensorManager(context);
        final List<Sensor> sensors = sensorManager.getSensorList(sensor);
        return null != sensors && !sensors.isEmpty();
    }

}
