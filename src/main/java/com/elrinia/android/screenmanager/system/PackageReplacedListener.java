/*
 * Restarts the screen manager service after this app's package is replaced, but only when the last
 * recorded service status was STARTED.
 */
package com.elrinia.android.screenmanager.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.screenmanager.CommonConstants;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

public class PackageReplacedListener extends BroadcastReceiver {
    private static final String LOG_TAG = "PackageReplacedListener";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtils.logd(LOG_TAG, String.format("Received %s intent", intent.getAction()));
        // Other actions are only logged and otherwise ignored.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            final CommonConstants.ServiceStatus status = PreferenceUtils.getLastServiceStatus(context);
            LogUtils.logd(LOG_TAG, String.format("Last service status: %s", status));
            // Comparing with the constant first means a null status is handled too; any status
            // other than STARTED leaves the service stopped.
            if (CommonConstants.ServiceStatus.STARTED == status) {
                context.startService(Intents.startScreenManagerService(context));
            }
        }
    }
}
