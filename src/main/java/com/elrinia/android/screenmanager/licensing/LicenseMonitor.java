/*
 * IntentService that, on each start through run(), records the start time, refreshes the signed-in
 * Parse user from the server and ends that user's trial once it is stored as in trial with no days
 * left. onHandleIntent runs on the service's worker thread, so the blocking fetch stays off the
 * main thread.
 */
package com.elrinia.android.screenmanager.licensing;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.elrinia.android.commons.droid.logging.LogUtils;
import com.elrinia.android.screenmanager.Intents;
import com.elrinia.android.screenmanager.app.ScreenManagerApplication;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.Date;

/**
 * Refreshes the signed-in user and ends a trial whose days have run out.
 */
public class LicenseMonitor extends IntentService {

    private static final String LOG_TAG = "LicenseMonitor";

    public LicenseMonitor() {
        super(LOG_TAG);
    }

    public static void run(Context context) {
        context.startService(Intents.licenseMonitor(context));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Recorded before the user check, so a start with nobody signed in still counts.
        PreferenceUtils.setLicenseMonitorLastStartTime(this, new Date());

        ParseUser user = ParseUser.getCurrentUser();
        if (user == null) {
            return;
        }
        try {
            user.fetch();
        } catch (ParseException e) {
            // A failed refresh is only logged; the check below then works on the trial fields
            // already held locally.
            LogUtils.logw(LOG_TAG, "Failed to refresh the user", e);
        }

        LicenseManager licenseManager = ScreenManagerApplication.getAppComponent(this).getLicenseManager();
        if (licenseManager.isInTrial() && licenseManager.getTrialDaysLeft(licenseManager.getTrialPeriodState()) == 0) {
            licenseManager.finishTrialPeriod();
        }
    }
}
