/*
 * Schedules a one-shot service start delay milliseconds from now on the elapsed-realtime clock,
 * which ignores wall-clock changes and does not wake a sleeping device.
 */
package com.elrinia.android.commons.system.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmUtils {

    public static void scheduleService(Context context, Intent intent, int delay) {
        AlarmManager alarmMgr = SystemUtils.getAlarmManager(context);
        alarmMgr.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delay,
                PendingIntent.getService(context, 1, intent, PendingIntent.FLAG_ONE_SHOT));
    }

}
