/*
 * Reacts to removal of a plugin package by clearing that plugin's error notifications. When the
 * removal is not part of an update, it also switches off the preference that depends on the
 * plugin. It overrides only the plugin-specific hook of the package listener base, so it sees just
 * plugin packages routed there.
 */
package com.elrinia.android.screenmanager.system;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elrinia.android.commons.droid.utils.SystemUtils;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.notification.NotificationManager;
import com.elrinia.android.screenmanager.plugins.PluginsManager;
import com.elrinia.android.screenmanager.preference.PreferenceManager;

public class PluginRemovedListener extends PluginsAndGooglePlayServicesPackageListener {

    @Override
    protected void handlePluginPackageAction(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Only removals are handled. Error notifications are cleared even during an update, while
        // the preference stays on in that case.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            final String packageName = getPackageName(intent);
            final PluginsManager.Plugin plugin = PluginsManager.Plugin.of(packageName);
            cancelErrors(context, plugin);
            // An update sends the removal too, flagged as replacing; the plugin then stays installed.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                turnOffKeepingScreenOn(context, plugin);
            }
        }
    }

    /**
     * Cancels the not-supported and incompatible errors for the plugin. On Android M or newer it
     * also removes the plugin's required permissions from the missing-permissions notification,
     * since runtime permissions exist only from M on.
     */
    private void cancelErrors(final Context context, final PluginsManager.Plugin plugin) {
        final PluginsManager pluginManager = ScreenManagerApplication.getAppComponent(context).getPluginsManager();
        final NotificationManager notificationManager = ScreenManagerApplication.getAppComponent(context).getNotificationManager();

        notificationManager.cancelError(NotificationManager.Errors.pluginIsNotSupported(plugin));
        notificationManager.cancelError(NotificationManager.Errors.pluginIsIncompatible(plugin));

        if (SystemUtils.isBuildVersionGreaterOrEquals(Build.VERSION_CODES.M)) {
            notificationManager.updateMissingPermissionsNotification(NotificationManager.MissingPermissionsTreatmentMode.REMOVE, pluginManager.getPluginRequiredPermissions(plugin));
        }
    }

    private void turnOffKeepingScreenOn(final Context context, final PluginsManager.Plugin plugin) {
        final PreferenceManager preferenceManager = ScreenManagerApplication.getAppComponent(context).getPreferenceManager();

        // Only face detection and activity recognition have a linked preference; any other plugin
        // leaves the switch with no change.
        switch (plugin) {
            case FACE_DETECTION:
                preferenceManager.setKSOWhileUserIsLookingAtTheScreen(false);
                break;
            case ACTIVITY_RECOGNITION:
                preferenceManager.setKSOWhilePhysicalActivityIsDetected(false);
                break;
        }
    }
}
