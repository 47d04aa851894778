/*
 * Reports the package name of the app now in the foreground.
 */
package com.elrinia.android.screenmanager.system;

public interface AppUsageMonitor {
    String getForegroundAppPackageName();
}
