/*
 * Picks the usage-events monitor on Lollipop or newer and the running-tasks monitor on older
 * releases.
 */
package com.elrinia.android.screenmanager.system;

import android.content.Context;

import com.elrinia.android.screenmanager.utils.SystemUtils;

public class AppUsageMonitorFactory {
    public static AppUsageMonitor create(final Context context) {
        return SystemUtils.isLollipopOrGreater() ? new LollipopAppUsageMonitor(context) : new PreLollipopAppUsageMonitor(context);
    }
}
