/*
 * Finds the foreground app on releases before Lollipop by asking the activity manager for the
 * single most recent running task and returning its top activity's package.
 */
package com.elrinia.android.screenmanager.system;

import android.app.ActivityManager;
import android.content.Context;

import com.elrinia.android.commons.droid.utils.SystemUtils;

import java.util.List;

public class PreLollipopAppUsageMonitor implements AppUsageMonitor {
    private final Context context;

    PreLollipopAppUsageMonitor(final Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("deprecation")
    public String getForegroundAppPackageName() {
        List<ActivityManager.RunningTaskInfo> runningTasks =
                SystemUtils.getActivityManager(context).getRunningTasks(1);

        // A null or empty task list yields null.
        if (runningTasks != null && !runningTasks.isEmpty()) {
            return runningTasks.get(0).topActivity.getPackageName();
        } else {
            return null;
        }
    }
}
