/*
 * Adds a check for API level 21 (Lollipop) or higher to the shared system utilities.
 */
package com.elrinia.android.screenmanager.utils;

import android.os.Build;

public class SystemUtils extends com.elrinia.android.commons.droid.utils.SystemUtils {

    public static boolean isLollipopOrGreater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
