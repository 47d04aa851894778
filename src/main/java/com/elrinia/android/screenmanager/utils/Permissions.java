/*
 * Adds read-phone-state helpers to the shared permission utilities: a check through a context, and
 * a request from a fragment with the fixed request code READ_PHONE_STATE_RQ.
 */
package com.elrinia.android.screenmanager.utils;

import android.app.Fragment;
import android.content.Context;

public class Permissions extends com.elrinia.android.screenmanager.common.utils.Permissions {

    /**
     * The request code of requestReadPhoneStatePermission.
     */
    public static final int READ_PHONE_STATE_RQ = 1;

    public static boolean hasReadPhoneStatePermission(Context context) {
        return hasPermission(context, Permission.READ_PHONE_STATE);
    }

    public static void requestReadPhoneStatePermission(Fragment fragment) {
        requestPermission(fragment, Permission.READ_PHONE_STATE, READ_PHONE_STATE_RQ);
    }
}
