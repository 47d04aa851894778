/*
 * Receives the callbacks for when device-admin rights are granted or removed. Both callbacks log,
 * and disabling also switches off the preference for turning the screen off with the proximity
 * sensor.
 */
package com.elrinia.android.screenmanager.system;

import static com.elrinia.android.commons.droid.logging.LogUtils.logd;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrinia.android.screenmanager.utils.PreferenceUtils;

public class ScreenManagerDeviceAdminReceiver extends DeviceAdminReceiver {

    private static final String LOG_TAG = "SMDeviceAdminReceiver";

    @Override
    public void onEnabled(Context context, Intent intent) {
        logd(LOG_TAG, "Admin device enabled.");
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        logd(LOG_TAG, "Admin device disabled.");
        // Turned off here so the setting does not stay on after the admin rights have been
        // removed.
        PreferenceUtils.setTurnScreenOffUsingProximitySensor(context, false);
    }
}
