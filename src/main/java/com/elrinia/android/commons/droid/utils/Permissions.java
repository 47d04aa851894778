/*
 * Checks and requests Android runtime permissions. The two checks compare a PackageManager result
 * against PERMISSION_GRANTED, one for the calling context and one for a named package. The two
 * requests hand off to the support-library compat classes, one for an Activity and one for a
 * framework Fragment.
 */
package com.elrinia.android.commons.droid.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class Permissions {

    public static boolean hasPermission(Context context, final String permission) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike the one-argument check, the answer is about the package named by pckg, not the
     * caller's own identity.
     */
    public static boolean hasPermission(Context context, final String pckg, final String permission) {
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.checkPermission(permission, pckg) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The outcome is delivered later to the activity's permission-result callback, tagged with
     * requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        FragmentCompat.requestPermissions(fragment, permissions, requestCode);
    }

}
