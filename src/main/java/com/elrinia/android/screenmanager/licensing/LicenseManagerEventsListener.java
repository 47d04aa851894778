/*
 * Handles two trial-period broadcasts. When the trial starts it schedules the license monitor
 * alarm. When it finishes it cancels that alarm, grants full-version features and shows a
 * notification that the trial is over. Any other action matches no case and does nothing.
 */
package com.elrinia.android.screenmanager.licensing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elrinia.android.commons.system.logging.LogUtils;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.utils.AlarmUtils;

public class LicenseManagerEventsListener extends BroadcastReceiver {

    private static final String LOG_TAG = "LicenseMgrEventsListener";

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.elrinia.android.screenmanager.intent.action.TRIAL_PERIOD_STARTED":
                LogUtils.logd(LOG_TAG, "Received trial period started event.");

                AlarmUtils.scheduleLicenseMonitor(context);
                break;
            case "com.elrinia.android.screenmanager.intent.action.TRIAL_PERIOD_FINISHED":
                LogUtils.logd(LOG_TAG, "Received trial period finished event.");

                // The finish path stops the monitor alarm first, then grants features, then
                // notifies the user.
                AlarmUtils.cancelLicenseMonitor(context);

                LicenseManager.permitFullVersionFeatures(context);

                ScreenManagerApplication.getNotificationComponent(context).getNotificationManager()
                        .showTrialPeriodIsFinishedNotification();
                break;
        }
    }
}
