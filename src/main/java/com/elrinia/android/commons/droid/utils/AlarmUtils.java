/*
 * Schedules a single service start timeout milliseconds from now on the elapsed-realtime clock,
 * which does not wake a sleeping device, using a fixed request code.
 */
package com.elrinia.android.commons.droid.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmUtils {

    public static void scheduleService(Context context, Intent serviceIntent, int timeout) {
        AlarmManager alarmManager = SystemUtils.getAlarmManager(context);
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + timeout,
                PendingIntent.getService(context, 1, serviceIntent, PendingIntent.FLAG_ONE_SHOT));
    }

}
