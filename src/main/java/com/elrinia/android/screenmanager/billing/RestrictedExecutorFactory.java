package com.elrinia.android.screenmanager.billing;

import android.app.Activity;
import android.app.Fragment;

import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.screenmanager.licensing.LicenseManager;

/**
 * Creates default restricted executor if possible to allow to use feature in trial mode,
 * otherwise fully restricted executor
 */
public class RestrictedExecutorFactory {
    public static RestrictedExecutor defaultIfPossible(final LicenseManager licenseManager, final Activity activity, final Fragment fragment) {
        // After the trial has finished, the trial option is no longer offered and the fully
        // restricted executor is used.
        return licenseManager.isTrialPeriodFinished() ? new FullyRestrictedExecutor(licenseManager, activity, fragment) :
                new DefaultRestrictedExecutor(licenseManager, activity, fragment);
    }
}
