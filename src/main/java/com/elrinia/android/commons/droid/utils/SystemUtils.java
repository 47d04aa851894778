/*
 * Thin static accessors. Three methods compare the running SDK_INT with a given API level, and the
 * rest cast Context.getSystemService to the matching manager type. Nothing is cached, so each call
 * asks the given Context again. Whatever getSystemService returns, including null for a service
 * the device lacks, is cast and handed back unchanged.
 */
package com.elrinia.android.commons.droid.utils;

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

public class SystemUtils {

    /**
     * Passed to getSystemService as a literal string in place of a Context constant.
     */
    private static final String USAGE_STATS_SERVICE = "usagestats";

    public static boolean isBuildVersionLower(int versionCode) {
        // Strictly lower, so isBuildVersionLower(21) on API 21 is false.
        return Build.VERSION.SDK_INT < versionCode;
    }

    public static boolean isBuildVersionLowerOrEquals(int versionCode) {
        // Includes the equal case, so isBuildVersionLowerOrEquals(21) on API 21 is true.
        return Build.VERSION.SDK_INT <= versionCode;
    }

    public static boolean isBuildVersionGreaterOrEquals(int versionCode) {
        // For example, on API 23 both isBuildVersionGreaterOrEquals(23) and
        // isBuildVersionGreaterOrEquals(19) are true.
        return Build.VERSION.SDK_INT >= versionCode;
    }

    public static boolean isSensorAvailable(Context context, int sensorType) {
        List<Sensor> list = getSensorManager(context).getSensorList(sensorType);
        // A null list and an empty list both count as no sensor of that type.
        return list != null && !list.isEmpty();
    }

    public static LayoutInflater getInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static PowerManager getPowerManager(Context context) {
        return (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    public static WifiManager getWiFiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static SearchManager getSearchManager(Context context) {
        return (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
    }

    public static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static KeyguardManager getKeyguardManager(Context context) {
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public static ActivityManager getActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static UsageStatsManager getUsageStatsManager(Context context) {
        return (UsageStatsManager) context.getSystemService(USAGE_STATS_SERVICE);
    }

    public static DevicePolicyManager getDevicePolicyManager(Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    public static SensorManager getSensorManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static AppOpsManager getAppOpsManager(Context context) {
        return (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
    }

    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

}
