/*
 * Adds one app-specific helper to the shared alarm utilities: it schedules the screen manager
 * service to start after the given delay in milliseconds.
 */
package com.elrinia.android.screenmanager.utils;

import android.content.Context;

import com.elrinia.android.screenmanager.Intents;

public class AlarmUtils extends com.elrinia.android.commons.droid.utils.AlarmUtils {

    public static void scheduleScreenManagerService(Context context, int delayMillis) {
        scheduleService(context, Intents.startScreenManagerService(context), delayMillis);
    }
}
