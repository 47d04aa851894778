/*
 * Reports whether ScreenManagerService is running by passing its fully qualified class name to
 * PackageUtils.isServiceRunning.
 */
package com.elrinia.android.screenmanager.utils;

import static com.elrinia.android.screenmanager.utils.PackageUtils.isServiceRunning;

import android.content.Context;

import com.elrinia.android.screenmanager.service.ScreenManagerService;

public class ScreenManagerUtils {

    public static boolean isScreenManagerServiceRunning(final Context context) {
        return isServiceRunning(context, ScreenManagerService.class.getName());
    }
}
