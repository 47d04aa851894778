/*
 * Wraps PackageManager and ActivityManager queries about installed apps and builds Play Store web
 * URLs. A missing package is handled differently per method. Version lookups turn it into an
 * unchecked RuntimeException, isPackageInstalled into false, and getAppName into the package name
 * itself. The metadata getters pass NameNotFoundException on to the caller. Every PackageManager
 * access goes through the protected getPackageManager helper, except the label load in getAppName.
 */
package com.elrinia.android.commons.droid.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String packageName) {
        try {
            return getPackageManager(context).getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException nnfe) {
            // Callers get an unchecked exception that names the package, with the original
            // NameNotFoundException kept as its cause.
            throw new RuntimeException("Failed to determine " + packageName + " version code", nnfe);
        }
    }

    public static String getVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            return getPackageManager(context).getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            throw new RuntimeException("Failed to determine " + packageName + " version name", nnfe);
        }
    }

    public static String getPlayStoreUrl(Context context) {
        return getPlayStoreUrl(context.getPackageName());
    }

    public static String getPlayStoreUrl(String packageName) {
        // Appends the package name as the id parameter of the store's app details page.
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static String getOwnPlayStoreUrl() {
        // Uses a fixed publisher name, so every caller gets the same result.
        return getPublisherPlayStoreUrl("Example Publisher");
    }

    public static String getPublisherPlayStoreUrl(String publisherName) {
        return "https://play.google.com/store/search?q=pub:" + publisherName;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = getPackageManager(context);
        // Starts as true, and only a NameNotFoundException from the lookup turns it false.
        boolean result = true;
        try {
            packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    public static boolean isServiceRunning(Context context, String serviceIntentClass) {
        boolean serviceRunning = false;
        final ActivityManager activityManager = SystemUtils.getActivityManager(context);
        // Integer.MAX_VALUE asks for all running services rather than a capped number. The loop
        // compares only the component class name, not its package.
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (final ActivityManager.RunningServiceInfo service : services) {
            if (serviceIntentClass.equals(service.service.getClassName())) {
                serviceRunning = true;
                break;
            }
        }
        return serviceRunning;
    }

    public static String getAppName(Context context, String appPackageName) {
        // The package name is the fallback result for an unknown package, a missing APK file, a
        // null label or any exception during lookup.
        String appName = appPackageName;
        try {
            ApplicationInfo ai = getPackageManager(context).getApplicationInfo(appPackageName, 0);
            // The label is loaded only while the APK at sourceDir still exists on disk.
            if (ai != null && new File(ai.sourceDir).exists()) {
                CharSequence appNameCs = ai.loadLabel(context.getPackageManager());
                if (appNameCs != null) {
                    appName = appNameCs.toString();
                }
            }
        } catch (Exception e) {
            // unknown package
        }

        return appName;
    }

    public static List<ActivityInfo> findActivities(Context context, Intent intent) {
        final List<ActivityInfo> activityInfos = new ArrayList<ActivityInfo>();
        // Flags 0 apply no MATCH_DEFAULT_ONLY filter, so activities without CATEGORY_DEFAULT are
        // also counted.
        final List<ResolveInfo> resolveInfos = getPackageManager(context).queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : resolveInfos) {
            activityInfos.add(resolveInfo.activityInfo);
        }

        return activityInfos;
    }

    public static boolean areThereActivitiesToHandleIntent(Context context, Intent intent) {
        // True when at least one activity resolves the Intent.
        return !findActivities(context, intent).isEmpty();
    }

    public static Bundle getActivityMetaData(Activity activity) throws PackageManager.NameNotFoundException {
        // GET_META_DATA is needed for metaData to be filled in. The result is still null when the
        // activity declares no meta-data.
        return getPackageManager(activity).getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).metaData;
    }

    public static Bundle getApplicationMetaData(Context context, String packageName)
        throws PackageManager.NameNotFoundException {
        return getPackageManager(context).getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
    }

    protected static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

}
