/*
 * Extends the shared Permissions helper with an enum of the permissions this app checks and
 * requests. Its overloads take an enum constant and hand that constant's permission string to the
 * inherited string-based methods.
 */
package com.elrinia.android.screenmanager.common.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

public class Permissions extends com.elrinia.android.commons.droid.utils.Permissions {

    /**
     * Each constant carries the exact permission string: three come from android.Manifest, and
     * ACTIVITY_RECOGNITION is a Google Play services permission literal.
     */
    public enum Permission {
        WRITE_EXTERNAL_STORAGE(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
        READ_PHONE_STATE(android.Manifest.permission.READ_PHONE_STATE),
        CAMERA(android.Manifest.permission.CAMERA),
        ACTIVITY_RECOGNITION("com.google.android.gms.permission.ACTIVITY_RECOGNITION");

        private String code;

        Permission(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    public static boolean hasPermission(Context context, Permission permission) {
        return hasPermission(context, permission.getCode());
    }

    /**
     * Same check, with the package name passed through to the inherited method.
     */
    public static boolean hasPermission(Context context, String packageName, Permission permission) {
        return hasPermission(context, packageName, permission.getCode());
    }

    /**
     * Wraps the single permission in a one-element array, so each request asks for exactly one
     * permission.
     */
    public static void requestPermission(Activity activity,
                                         Permission permission, int requestCode) {
        requestPermissions(activity, new String[]{permission.getCode()}, requestCode);
    }

    public static void requestPermission(Fragment fragment,
                                         Permission permission, int requestCode) {
        requestPermissions(fragment, new String[]{permission.getCode()}, requestCode);
    }

}
