/*
 * Extends the shared package utilities with a query for the packages that can be launched.
 */
package com.elrinia.android.screenmanager.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.HashSet;
import java.util.Set;

public class PackageUtils extends com.elrinia.android.commons.droid.utils.PackageUtils {

    /**
     * The packages that have an activity in the launcher.
     */
    public static Set<String> getPackagesWithLauncherActivity(Context context) {
        // An activity that answers MAIN with the LAUNCHER category is one listed in the launcher.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A set, because one package can declare several launcher activities and should appear
        // only once.
        Set<String> packages = new HashSet<>();
        for (ResolveInfo resolveInfo : getPackageManager(context).queryIntentActivities(intent, 0)) {
            packages.add(resolveInfo.activityInfo.packageName);
        }
        return packages;
    }
}
