/*
 * Queries the PackageManager and ActivityManager about installed packages, activities and running
 * services, and builds Play Store web links. Lookups go through the protected getPackageManager
 * hook, except the label load in getAppName, which calls the context directly. A missing package
 * is handled in three ways: getAppName and isPackageInstalled absorb the failure, the metadata
 * getters propagate NameNotFoundException, and the version getters rethrow it unchecked.
 */
package com.elrinia.android.commons.system.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * True when at least one activity resolves the intent, which lets callers avoid starting an
     * intent nothing can handle.
     */
    public static boolean areThereActivitiesToHandleIntent(final Context context, final Intent intent) {
        final List<ActivityInfo> foundedActivities = findActivities(context, intent);
        return !foundedActivities.isEmpty();
    }

    public static List<ActivityInfo> findActivities(final Context context, final Intent intent) {
        final List<ActivityInfo> activities = new ArrayList<>();
        final PackageManager packageManager = getPackageManager(context);
        final List<ResolveInfo> infos = packageManager
                .queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            activities.add(info.activityInfo);
        }
        return activities;
    }

    /**
     * Reads the calling activity's own manifest entry with GET_META_DATA. The result is null when
     * the activity declares no meta-data.
     */
    public static Bundle getActivityMetaData(final Activity activity) throws NameNotFoundException {
        final PackageManager packageManager = getPackageManager(activity);
        final ComponentName componentName = activity.getComponentName();
        final ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
        return activityInfo.metaData;
    }

    /**
     * Get application name by its package
     *
     * @param context Context object
     * @param pckg    package by which need to get application name
     * @return application name or package name if application name was failed to retrieve
     */
    public static String getAppName(Context context, final String pckg) {
        // Starts as the package name, so every failure path falls back to it: unknown package,
        // missing APK file, null label or any exception.
        String label = pckg;
        try {
            final PackageManager packageManager = getPackageManager(context);
            final ApplicationInfo packageInfo = packageManager.getApplicationInfo(pckg, 0);

            if (packageInfo != null) {
                // The label is loaded only while the APK path still exists on disk; otherwise the
                // package name is kept.
                if (new File(packageInfo.sourceDir).exists()) {
                    CharSequence seq = packageInfo.loadLabel(context.getPackageManager());
                    if (seq != null) {
                        label = seq.toString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return label;
    }

    public static Bundle getApplicationMetaData(Context context, String packageName) throws NameNotFoundException {
        final PackageManager packageManager = getPackageManager(context);
        final ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        return info.metaData;
    }

    public static String getOwnPlayStoreUrl() {
        return getPublisherPlayStoreUrl("Sample Publisher");
    }

    /**
     * Single access point for the PackageManager. Because it is static, a subclass can only hide
     * it, and calls inside this class still use this version.
     */
    protected static PackageManager getPackageManager(final Context context) {
        return context.getPackageManager();
    }

    public static String getPlayStoreUrl(Context packageContext) {
        return getPlayStoreUrl(packageContext.getPackageName());
    }

    public static String getPlayStoreUrl(final String packageName) {
        // The package name is appended verbatim, so com.example.app gives
        // ...details?id=com.example.app.
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static String getPublisherPlayStoreUrl(final String publisherName) {
        return "https://play.google.com/store/search?q=pub:" + publisherName;
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            final PackageInfo packageInfo = getPackageManager(context).getPackageInfo(packageName, 0);
            return packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            // Turns the checked lookup failure into an unchecked one, so callers need no try
            // block, but a missing package crashes unless the exception is caught.
            throw new RuntimeException("Failed to determine " + packageName + " version code", e);
        }
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            final PackageInfo packageInfo = getPackageManager(context).getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (NameNotFoundException e) {
            throw new RuntimeException("Failed to determine " + packageName + " version name", e);
        }
    }

    public static boolean isPackageInstalled(final Context context, final String packageName) {
        boolean installed;
        final PackageManager packageManager = getPackageManager(context);
        try {
            // Installation is inferred only from whether this call throws; the returned info is
            // discarded.
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public static boolean isServiceRunning(final Context context, final String serviceClassName) {
        final ActivityManager manager = SystemUtils.getActivityManager(context);
        // Integer.MAX_VALUE asks for all running services. Matching compares only the class name,
        // not the package.
        for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (serviceClassName.equals(service.service.getClassName()))
                return true;
        return false;
    }

}
