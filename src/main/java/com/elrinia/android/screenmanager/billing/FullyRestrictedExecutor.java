/*
 * Gates a feature so it runs only with the full version, and an active trial does not count.
 * RestrictedExecutorFactory returns this executor once the trial period has finished. Its dialog
 * therefore offers just buy and cancel, with no try button.
 */
package com.elrinia.android.screenmanager.billing;

import android.app.Activity;
import android.app.Fragment;

import com.elrinia.android.commons.billing.RestrictedExecutor;
import com.elrinia.android.commons.billing.fragments.UpgradePropositionDialogFragment;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.licensing.LicenseManager;

/**
 * Restricted executor that allows to use feature in full version only
 */
public class FullyRestrictedExecutor extends RestrictedExecutor {
    private final LicenseManager licenseManager;

    public FullyRestrictedExecutor(final LicenseManager licenseManager, final Activity activity, final Fragment fragment) {
        super(activity, fragment);
        this.licenseManager = licenseManager;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isInRestrictedMode() {
        // Unlike the default executor, trial status is ignored here.
        return !licenseManager.isFullVersion();
    }

    @Override
    protected void buildUpgradePropositionDialog(final UpgradePropositionDialogFragment.UpgradePropositionDialogFragmentBuilder builder) {
        // No neutral button is set, since starting a trial no longer applies.
        builder.setPositiveButtonText(R.string.buy);
        builder.setNegativeButtonText(android.R.string.cancel);
    }
}
