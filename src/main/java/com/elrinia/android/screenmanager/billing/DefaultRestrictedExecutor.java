/*
 * Gates a feature so it runs while the app is full version or still in its trial. Otherwise the
 * upgrade dialog offers buy, try and cancel. RestrictedExecutorFactory picks this executor only
 * while the trial period has not finished.
 */
package com.elrinia.android.screenmanager.billing;

import android.app.Activity;
import android.app.Fragment;

import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.commons.billing.fragments.UpgradePropositionDialogFragment;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.licensing.LicenseManager;

/**
 * Default restricted executor to allow to use feature in trial period
 */
public class DefaultRestrictedExecutor extends RestrictedExecutor {
    private final LicenseManager licenseManager;

    public DefaultRestrictedExecutor(final LicenseManager licenseManager, final Activity activity, final Fragment fragment) {
        super(activity, fragment);
        this.licenseManager = licenseManager;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isInRestrictedMode() {
        // The feature is blocked only when there is neither a full version nor an active trial.
        return !licenseManager.isFullVersionOrInTrial();
    }

    @Override
    protected void buildUpgradePropositionDialog(final UpgradePropositionDialogFragment.UpgradePropositionDialogFragmentBuilder builder) {
        builder.setPositiveButtonText(R.string.buy);
        // UpgradeRequestHandler treats a neutral click on request 100001 as a request to start the
        // trial.
        builder.setNeutralButtonText(R.string._try);
        builder.setNegativeButtonText(android.R.string.cancel);
    }
}
