package com.elrinia.android.screenmanager.presentation.upgrade;

import com.android.vending.billing.util.IabResult;
import com.google.android.gms.analytics.Tracker;
import com.elrinia.android.commons.analytics.ui.components.TrackingComponent;
import com.elrinia.android.commons.analytics.utils.TrackingHelper;
import com.elrinia.android.commons.ui.components.RequiresComponents;
import com.elrinia.android.screenmanager.R;
import com.elrinia.android.screenmanager.utils.BillingUtils;
import com.elrinia.android.screenmanager.utils.PreferenceUtils;

/**
 * Needs TrackingComponent because billing failures are reported through its tracker.
 */
@RequiresComponents(
        components = {
                TrackingComponent.class
        }
)
public class UpgradeActivity extends com.elrinia.android.commons.billing.activities.UpgradeActivity {

    private static final String LOG_TAG = "UpgradeActivity";

    public UpgradeActivity() {
        // The app name and billing public key are fixed at construction, before any lifecycle
        // callback.
        super(R.string.app_name, BillingUtils.getPublicKey());
    }

    // Needs the component cache to be set up, so it is only valid after the activity is created.
    private Tracker getTracker() {
        return getComponent(TrackingComponent.class).getTracker();
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected boolean isEnableDebugLogging() {
        return false;
    }

    @Override
    protected void onIabSetupFailed(IabResult result) {
        super.onIabSetupFailed(result);
        TrackingHelper.sendError(getTracker(), "Failed to initialize billing subsystem: " + result);
    }

    // Marks the full version locally. ScreenManagerFragmentActivity reads this on resume to
    // disable ads.
    @Override
    protected void onLicenseObtained() {
        PreferenceUtils.setFullVersion(this, true);
    }

    @Override
    protected void onLicensePurchaseFailed(IabResult result) {
        // The base handling runs first, then the failure is reported with the SKU and result text.
        super.onLicensePurchaseFailed(result);
        TrackingHelper.sendError(getTracker(), "Failed to purchase " + getPurchaseItemSku() + ": " + result);
    }
}
